/*
 * Dagger module that exposes a single default-configured OkHttpClient, shared by every injection
 * site of the component.
 */
package coupons.slon.com.myapplication.dagger2

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class OkHttpClientModule() {
    @Provides
    @Singleton
    fun okHttpClientProvide(): OkHttpClient {
        return OkHttpClient()
    }
}
