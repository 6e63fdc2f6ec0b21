/*
 * Dagger module that supplies one shared Klaxon Parser per component, created with its default
 * constructor.
 */
package coupons.slon.com.myapplication.dagger2

import com.beust.klaxon.Parser
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class JsonParserModule() {

    @Provides
    @Singleton
    fun jsonParserProvide(): Parser {
        return Parser()

    }
}
