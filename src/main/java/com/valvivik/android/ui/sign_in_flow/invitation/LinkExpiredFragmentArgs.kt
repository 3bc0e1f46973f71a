/*
 * Converts the single deeplinkType navigation argument between this data class, a Bundle and a
 * SavedStateHandle, always under the key "deeplinkType". In both read paths a missing key yields
 * 0, matching the constructor default and therefore the first DeeplinkType ordinal.
 */
package com.valvivik.android.ui.sign_in_flow.invitation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class LinkExpiredFragmentArgs(
    val deeplinkType: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("deeplinkType", this.deeplinkType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("deeplinkType", this.deeplinkType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LinkExpiredFragmentArgs {
            bundle.classLoader = LinkExpiredFragmentArgs::class.java.classLoader
            val __deeplinkType : Int
            // An absent key gives 0 rather than an error, so a caller that omits the argument gets
            // the first DeeplinkType entry's text.
            if (bundle.containsKey("deeplinkType")) {
                __deeplinkType = bundle.getInt("deeplinkType")
            } else {
                __deeplinkType = 0
            }
            return LinkExpiredFragmentArgs(__deeplinkType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LinkExpiredFragmentArgs {
            val __deeplinkType : Int?
            if (savedStateHandle.contains("deeplinkType")) {
                __deeplinkType = savedStateHandle["deeplinkType"]
                // A SavedStateHandle can hold null under the key, unlike an int in a Bundle, so a
                // present but null value throws instead of falling back to 0.
                if (__deeplinkType == null) {
                    throw IllegalArgumentException("Argument \"deeplinkType\" of type integer does not support null values")
                }
            } else {
                __deeplinkType = 0
            }
            return LinkExpiredFragmentArgs(__deeplinkType)
        }
    }
}
