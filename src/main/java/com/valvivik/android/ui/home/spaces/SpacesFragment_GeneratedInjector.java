/*
 * Declares one method that takes a SpacesFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.home.spaces;

public interface SpacesFragment_GeneratedInjector {
  void injectSpacesFragment(SpacesFragment spacesFragment);
}
