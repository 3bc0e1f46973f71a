/*
 * Declares the method that injects fields into an ImmediateUpdateActivity instance.
 */
package com.valvivik.android.ui.app_update;

public interface ImmediateUpdateActivity_GeneratedInjector {
  void injectImmediateUpdateActivity(ImmediateUpdateActivity immediateUpdateActivity);
}
