/*
 * Wraps TinyDBModule.tinyDBProvide as a Dagger Factory. The component builder requires this
 * module, so module is set whenever the factory is created through it.
 */
package coupons.slon.com.myapplication.dagger2;

import coupons.slon.com.myapplication.libs.TinyDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TinyDBModule_TinyDBProvideFactory implements Factory<TinyDB> {
  private final TinyDBModule module;

  public TinyDBModule_TinyDBProvideFactory(TinyDBModule module) {
    this.module = module;
  }

  @Override
  public TinyDB get() {
    TinyDB provided = module.tinyDBProvide();
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TinyDB> create(TinyDBModule module) {
    return new TinyDBModule_TinyDBProvideFactory(module);
  }
}
