/*
 * Declares a runtime-retained Dagger qualifier annotation for telling injected bindings apart.
 */
package com.valvivik.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
