/*
 * Declares the method that injects fields into a PushNotificationService instance.
 */
package com.valvivik.android.firebase;

public interface PushNotificationService_GeneratedInjector {
  void injectPushNotificationService(PushNotificationService pushNotificationService);
}
