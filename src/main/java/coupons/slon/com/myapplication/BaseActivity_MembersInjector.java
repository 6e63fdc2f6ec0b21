/*
 * Fills the four dependency fields of a BaseActivity (a TinyDB, an OffersNotification, a klaxon
 * Parser and an OkHttpClient) from Dagger providers. injectMembers pulls one value from each
 * provider and hands it to the matching static setter. The static setters can also be called on
 * their own, which is how DaggerBaseComponent uses them. The fields are assigned directly, so they
 * must be reachable from this package.
 */
package coupons.slon.com.myapplication;

import com.beust.klaxon.Parser;

import coupons.slon.com.myapplication.libs.OffersNotification;
import coupons.slon.com.myapplication.libs.TinyDB;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<TinyDB> mTinyDBProvider;
    private final Provider<OffersNotification> mOffersNotificationProvider;
    private final Provider<Parser> jsonParserProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public BaseActivity_MembersInjector(Provider<TinyDB> mTinyDBProvider, Provider<OffersNotification> mOffersNotificationProvider, Provider<Parser> jsonParserProvider, Provider<OkHttpClient> okHttpClientProvider) {
        this.mTinyDBProvider = mTinyDBProvider;
        this.mOffersNotificationProvider = mOffersNotificationProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<TinyDB> mTinyDBProvider, Provider<OffersNotification> mOffersNotificationProvider, Provider<Parser> jsonParserProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new BaseActivity_MembersInjector(
                 mTinyDBProvider,  mOffersNotificationProvider,  jsonParserProvider,  okHttpClientProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // Each provider's get() is called once per injection, so whether activities share
        // instances depends on the providers passed in, not on this class.
        injectMTinyDB(instance, mTinyDBProvider.get());
        injectMOffersNotification(instance, mOffersNotificationProvider.get());
        injectJsonParser(instance, jsonParserProvider.get());
        injectOkHttpClient(instance, okHttpClientProvider.get());
    }

    /**
     * Plain field assignment with no null check, so a null argument is stored as is; the same
     * holds for the three setters below.
     */
    public static void injectMTinyDB(BaseActivity instance, TinyDB mTinyDB) {
        instance.mTinyDB = mTinyDB;
    }

    public static void injectMOffersNotification(BaseActivity instance, OffersNotification mOffersNotification) {
        instance.mOffersNotification = mOffersNotification;
    }

    public static void injectJsonParser(BaseActivity instance, Parser jsonParser) {
        instance.jsonParser = jsonParser;
    }

    public static void injectOkHttpClient(BaseActivity instance, OkHttpClient okHttpClient) {
        instance.okHttpClient = okHttpClient;
    }
}
