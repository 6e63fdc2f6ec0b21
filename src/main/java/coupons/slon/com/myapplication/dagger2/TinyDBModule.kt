/*
 * Dagger module that holds the Application passed to its constructor and provides it as the
 * ForApplication-qualified Context, along with one TinyDB built on it.
 */
package coupons.slon.com.myapplication.dagger2

import android.app.Application
import android.content.Context
import coupons.slon.com.myapplication.libs.TinyDB
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TinyDBModule(private val application : Application) {
    @ForApplication
    @Provides
    @Singleton
    fun context() : Context {
        return application
    }

    @Provides
    @Singleton
    fun tinyDBProvide(): TinyDB {
        return TinyDB(application)
    }


}
