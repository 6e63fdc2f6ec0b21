/*
 * Creates an OffersNotification by asking the module to build one from a TinyDB taken from the
 * supplied provider. The component passes its cached TinyDB provider, so the notification and the
 * activity work with the same TinyDB.
 */
package coupons.slon.com.myapplication.dagger2;

import coupons.slon.com.myapplication.libs.OffersNotification;
import coupons.slon.com.myapplication.libs.TinyDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_OffersNotificationProvideFactory implements Factory<OffersNotification> {
  private final NotificationModule module;

  private final Provider<TinyDB> tinyDBProvider;

  public NotificationModule_OffersNotificationProvideFactory(NotificationModule module, Provider<TinyDB> tinyDBProvider) {
    this.module = module;
    this.tinyDBProvider = tinyDBProvider;
  }

  @Override
  public OffersNotification get() {
    // The TinyDB provider is resolved on every get(); any reuse of the result comes from the
    // DoubleCheck wrapper in the component, not from this class.
    OffersNotification provided = module.offersNotificationProvide(tinyDBProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OffersNotification> create(NotificationModule module, Provider<TinyDB> tinyDBProvider) {
    return new NotificationModule_OffersNotificationProvideFactory(module, tinyDBProvider);
  }
}
