/*
 * Exposes the home graph's action to the auth graph through HomeGraphDirections; the private
 * constructor blocks instances.
 */
package com.valvivik.android.ui.home.spaces

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections

class SpacesFragmentDirections private constructor() {
	companion object {
		fun actionBaseFragmentToAuthGraph(): NavDirections =
				HomeGraphDirections.actionBaseFragmentToAuthGraph()
	}
}
