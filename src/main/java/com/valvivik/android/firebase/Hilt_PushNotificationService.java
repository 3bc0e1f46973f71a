/*
 * Injects PushNotificationService's dependencies through Hilt when the service is created:
 * onCreate calls inject, which casts the service component to the injector and fills the
 * subclass's fields once.
 */
package com.valvivik.android.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin would write for @AndroidEntryPoint PushNotificationService (tools/hilt_x.py, BUILD.md 5).
 */
public abstract class Hilt_PushNotificationService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private ServiceComponentManager componentManager;
  private boolean injected;

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so fields are ready before the messaging base class
    // starts.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Built lazily on first use and reused after that.
    if (componentManager == null) componentManager = new ServiceComponentManager(this);
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag makes repeated calls inject only once.
    if (!injected) {
      injected = true;
      ((PushNotificationService_GeneratedInjector) generatedComponent()).injectPushNotificationService(UnsafeCasts.<PushNotificationService>unsafeCast(this));
    }
  }
}
