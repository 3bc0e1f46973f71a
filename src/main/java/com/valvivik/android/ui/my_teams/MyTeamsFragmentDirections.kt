/*
 * Gives the my-teams screen its navigation action to the auth graph by delegating to the home
 * graph's shared directions.
 */
package com.valvivik.android.ui.my_teams

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class MyTeamsFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
