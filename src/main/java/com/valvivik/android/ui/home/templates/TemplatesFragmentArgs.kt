/*
 * Carries the spaceId navigation argument for the templates screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "spaceId". On both read paths a missing key gives -1,
 * the same as the constructor default.
 */
package com.valvivik.android.ui.home.templates

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TemplatesFragmentArgs(
    val spaceId: Long = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TemplatesFragmentArgs {
            bundle.classLoader = TemplatesFragmentArgs::class.java.classLoader
            val __spaceId: Long
            // Bundle.getLong returns 0 for an absent key, so this check is what makes a missing
            // argument read as -1 rather than 0.
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getLong("spaceId")
            } else {
                __spaceId = -1
            }
            return TemplatesFragmentArgs(__spaceId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TemplatesFragmentArgs {
            val __spaceId: Long?
            if (savedStateHandle.contains("spaceId")) {
                // A key that is present but holds null fails here, unlike an absent key, which
                // falls back to -1.
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                __spaceId = -1
            }
            return TemplatesFragmentArgs(
                __spaceId
            )
        }
    }
}
