/*
 * Dagger singleton component that builds the app-wide object graph from four modules and injects
 * its bindings into BaseActivity.
 */
package coupons.slon.com.myapplication.dagger2

import coupons.slon.com.myapplication.BaseActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [TinyDBModule::class, NotificationModule::class, JsonParserModule::class, OkHttpClientModule::class])
interface BaseComponent {
    fun inject(baseActivity: BaseActivity)
}
