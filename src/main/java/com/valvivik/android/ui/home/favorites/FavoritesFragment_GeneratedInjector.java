/*
 * Declares the method the Hilt component implements to inject dependencies into a
 * FavoritesFragment.
 */
package com.valvivik.android.ui.home.favorites;

public interface FavoritesFragment_GeneratedInjector {
  void injectFavoritesFragment(FavoritesFragment favoritesFragment);
}
