/*
 * Declares the one method that injects dependencies into a NotificationsTabFragment.
 */
package com.valvivik.android.ui.notifications;

public interface NotificationsTabFragment_GeneratedInjector {
  void injectNotificationsTabFragment(NotificationsTabFragment notificationsTabFragment);
}
