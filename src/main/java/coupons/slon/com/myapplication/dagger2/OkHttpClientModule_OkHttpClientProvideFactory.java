package coupons.slon.com.myapplication.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientModule_OkHttpClientProvideFactory implements Factory<OkHttpClient> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_OkHttpClientProvideFactory(OkHttpClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.okHttpClientProvide();
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(OkHttpClientModule module) {
    return new OkHttpClientModule_OkHttpClientProvideFactory(module);
  }
}
