/*
 * Gives the search screen one navigation action that hands back the home graph's shared action to
 * the auth graph.
 */
package com.valvivik.android.ui.search

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class SearchFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
