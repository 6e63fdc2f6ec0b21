/*
 * Qualifier annotation, kept at runtime, that marks the application-wide Context binding.
 */
package coupons.slon.com.myapplication.dagger2

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
