/*
 * Dagger module that provides one OffersNotification per component, built on the TinyDB singleton
 * that TinyDBModule supplies to this graph.
 */
package coupons.slon.com.myapplication.dagger2

import coupons.slon.com.myapplication.libs.OffersNotification
import coupons.slon.com.myapplication.libs.TinyDB
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationModule() {

    @Provides
    @Singleton
    fun offersNotificationProvide(tinyDB: TinyDB): OffersNotification {
        return OffersNotification(tinyDB)
    }

}
