/*
 * Adapts JsonParserModule's provide method to Dagger's Factory so the component can request a
 * klaxon Parser; every get() calls the module again.
 */
package coupons.slon.com.myapplication.dagger2;

import com.beust.klaxon.Parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonParserModule_JsonParserProvideFactory implements Factory<Parser> {
  private final JsonParserModule module;

  public JsonParserModule_JsonParserProvideFactory(JsonParserModule module) {
    this.module = module;
  }

  @Override
  public Parser get() {
    Parser provided = module.jsonParserProvide();
    // A null result fails here with a NullPointerException instead of reaching the activity.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Parser> create(JsonParserModule module) {
    return new JsonParserModule_JsonParserProvideFactory(module);
  }
}
