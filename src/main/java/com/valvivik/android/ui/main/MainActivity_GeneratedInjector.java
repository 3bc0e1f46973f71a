/*
 * Declares the method a component calls to fill the dependency fields of a MainActivity.
 */
package com.valvivik.android.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
