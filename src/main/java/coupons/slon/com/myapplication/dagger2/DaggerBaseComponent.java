/*
 * Builds the object graph for BaseActivity. The Builder collects four modules, initialize wraps
 * each module's factory in a DoubleCheck provider, and inject copies one value from each provider
 * into the activity's fields. Because of DoubleCheck, each dependency is created on first request
 * and then reused for every later injection through the same component instance.
 * OffersNotification is built from the same cached TinyDB that activities receive.
 */
package coupons.slon.com.myapplication.dagger2;

import com.beust.klaxon.Parser;

import coupons.slon.com.myapplication.BaseActivity;
import coupons.slon.com.myapplication.BaseActivity_MembersInjector;
import coupons.slon.com.myapplication.libs.OffersNotification;
import coupons.slon.com.myapplication.libs.TinyDB;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerBaseComponent implements BaseComponent {
  private Provider<TinyDB> tinyDBProvideProvider;

  private Provider<OffersNotification> offersNotificationProvideProvider;

  private Provider<Parser> jsonParserProvideProvider;

  private Provider<OkHttpClient> okHttpClientProvideProvider;

  /**
   * Private, so instances come only from Builder.build(), after the module checks there.
   */
  private DaggerBaseComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // This field must be assigned first, because the OffersNotification factory below takes it as
    // input; reordering would hand that factory a null provider.
    this.tinyDBProvideProvider = DoubleCheck.provider(TinyDBModule_TinyDBProvideFactory.create(builder.tinyDBModule));

    this.offersNotificationProvideProvider = DoubleCheck.provider(NotificationModule_OffersNotificationProvideFactory.create(builder.notificationModule, tinyDBProvideProvider));

    this.jsonParserProvideProvider = DoubleCheck.provider(JsonParserModule_JsonParserProvideFactory.create(builder.jsonParserModule));

    this.okHttpClientProvideProvider = DoubleCheck.provider(OkHttpClientModule_OkHttpClientProvideFactory.create(builder.okHttpClientModule));

  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Calls the static setters directly instead of building a BaseActivity_MembersInjector, and
   * returns the same instance it was given.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectMTinyDB(instance, tinyDBProvideProvider.get());
    BaseActivity_MembersInjector.injectMOffersNotification(instance, offersNotificationProvideProvider.get());
    BaseActivity_MembersInjector.injectJsonParser(instance, jsonParserProvideProvider.get());
    BaseActivity_MembersInjector.injectOkHttpClient(instance, okHttpClientProvideProvider.get());
    return instance;
  }

  public static final class Builder {
    private TinyDBModule tinyDBModule;

    private NotificationModule notificationModule;

    private JsonParserModule jsonParserModule;

    private OkHttpClientModule okHttpClientModule;

    private Builder() {
    }

    /**
     * Only TinyDBModule is mandatory; the other three modules fall back to their no-argument
     * constructors when not supplied. For example, builder().build() with no modules throws
     * IllegalStateException, while builder().tinyDBModule(m).build() succeeds.
     */
    public BaseComponent build() {
      if (tinyDBModule == null) {
        throw new IllegalStateException(TinyDBModule.class.getCanonicalName() + " must be set");
      }
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (jsonParserModule == null) {
        this.jsonParserModule = new JsonParserModule();
      }
      if (okHttpClientModule == null) {
        this.okHttpClientModule = new OkHttpClientModule();
      }
      return new DaggerBaseComponent(this);
    }

    /**
     * Rejects null at once via Preconditions.checkNotNull, so a module field is null at build()
     * only when its setter was never called.
     */
    public Builder tinyDBModule(TinyDBModule tinyDBModule) {
      this.tinyDBModule = Preconditions.checkNotNull(tinyDBModule);
      return this;
    }

    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    public Builder jsonParserModule(JsonParserModule jsonParserModule) {
      this.jsonParserModule = Preconditions.checkNotNull(jsonParserModule);
      return this;
    }

    public Builder okHttpClientModule(OkHttpClientModule okHttpClientModule) {
      this.okHttpClientModule = Preconditions.checkNotNull(okHttpClientModule);
      return this;
    }
  }
}
