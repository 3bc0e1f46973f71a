/*
 * Declares the method the Hilt component implements to inject dependencies into a HomeFragment.
 */
package com.valvivik.android.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
