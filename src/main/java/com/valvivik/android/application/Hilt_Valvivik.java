package com.valvivik.android.application;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin would write for @HiltAndroidApp Valvivik (BUILD.md 5): it builds the
 * singleton component that dagger-compiler generates from Valvivik_HiltComponents, and injects
 * Valvivik before its onCreate runs.
 */
public abstract class Hilt_Valvivik extends Application implements GeneratedComponentManagerHolder {
  /**
   * The component is built on the first generatedComponent call, with this Application as its
   * application context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerValvivik_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(this))
          .build());

  private boolean injected;

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injects at most once even if onCreate runs again. It happens before Application.onCreate, so
    // Valvivik's fields are set once its super.onCreate call returns.
    if (!injected) {
      injected = true;
      ((Valvivik_GeneratedInjector) generatedComponent()).injectValvivik(UnsafeCasts.<Valvivik>unsafeCast(this));
    }
    super.onCreate();
  }
}
