/*
 * Gives the theme screen its action to the auth graph by returning the home graph's shared action.
 */
package com.valvivik.android.ui.settings.theme

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections

class ThemeFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
