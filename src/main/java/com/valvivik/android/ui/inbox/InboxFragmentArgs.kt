/*
 * Holds the inbox screen's single required navigation argument, richText, and converts it to and
 * from a Bundle or a SavedStateHandle under the same "richText" key. Both read paths throw
 * IllegalArgumentException for a missing key or a null value, so a built instance always holds a
 * non-null string.
 */
package com.valvivik.android.ui.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class InboxFragmentArgs(
    val richText: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("richText", this.richText)
        return result
    }

    /**
     * Writes the same key that fromSavedStateHandle reads, so the two calls round-trip the value.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("richText", this.richText)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InboxFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = InboxFragmentArgs::class.java.classLoader
            val __richText : String?
            if (bundle.containsKey("richText")) {
                __richText = bundle.getString("richText")
                // A key that is present but holds null is rejected on its own, apart from an
                // absent key, so the message shows which case failed.
                if (__richText == null) {
                    throw IllegalArgumentException("Argument \"richText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"richText\" is missing and does not have an android:defaultValue")
            }
            return InboxFragmentArgs(__richText)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InboxFragmentArgs {
            val __richText : String?
            if (savedStateHandle.contains("richText")) {
                __richText = savedStateHandle["richText"]
                if (__richText == null) {
                    throw IllegalArgumentException("Argument \"richText\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"richText\" is missing and does not have an android:defaultValue")
            }
            return InboxFragmentArgs(__richText)
        }
    }
}
