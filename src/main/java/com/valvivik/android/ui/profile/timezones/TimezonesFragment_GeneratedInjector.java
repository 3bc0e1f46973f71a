/*
 * Declares the method Hilt calls to inject dependencies into a TimezonesFragment instance.
 */
package com.valvivik.android.ui.profile.timezones;

public interface TimezonesFragment_GeneratedInjector {
  void injectTimezonesFragment(TimezonesFragment timezonesFragment);
}
