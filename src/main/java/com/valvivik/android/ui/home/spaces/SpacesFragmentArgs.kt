/*
 * Carries the spaceId navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "spaceId"; a missing key yields -1L on both paths.
 */
package com.valvivik.android.ui.home.spaces

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpacesFragmentArgs(
	val spaceId: Long = -1L
) : NavArgs {
	fun toBundle(): Bundle = Bundle().apply {
		putLong("spaceId", this@SpacesFragmentArgs.spaceId)
	}

	fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
		set("spaceId", this@SpacesFragmentArgs.spaceId)
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): SpacesFragmentArgs {
			bundle.classLoader = SpacesFragmentArgs::class.java.classLoader
			val __spaceId : Long
			// So an empty Bundle gives SpacesFragmentArgs(-1L), the same as the constructor
			// default.
			if (bundle.containsKey("spaceId")) {
				__spaceId = bundle.getLong("spaceId")
			} else {
				__spaceId = -1L
			}
			return SpacesFragmentArgs(__spaceId)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpacesFragmentArgs {
			val __spaceId : Long?
			if (savedStateHandle.contains("spaceId")) {
				__spaceId = savedStateHandle["spaceId"]
				// A key that is present but holds null throws instead of falling back to -1L.
				if (__spaceId == null) {
					throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
				}
			} else {
				__spaceId = -1L
			}
			return SpacesFragmentArgs(__spaceId)
		}
	}
}
