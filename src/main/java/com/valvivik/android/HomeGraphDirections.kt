/*
 * Gives an action, identified by id alone with no arguments, that navigates from the base fragment
 * into the auth graph.
 */
package com.valvivik.android

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class HomeGraphDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_baseFragment_to_auth_graph)
  }
}
