/*
 * Carries the required commentId navigation argument. It converts the argument to and from a
 * Bundle or a SavedStateHandle, both under the key "commentId". Both factory methods throw
 * IllegalArgumentException when the key is absent, because there is no default value.
 */
package com.valvivik.android.ui.task.reactions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReactionsFragmentArgs(
    val commentId: Long,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("commentId", this.commentId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("commentId", this.commentId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReactionsFragmentArgs {
            // The class loader is set before reading so that the bundle unparcels its contents
            // with this class's loader.
            bundle.classLoader = ReactionsFragmentArgs::class.java.classLoader
            val __commentId : Long
            if (bundle.containsKey("commentId")) {
                __commentId = bundle.getLong("commentId")
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }
            return ReactionsFragmentArgs(__commentId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            ReactionsFragmentArgs {
            val __commentId : Long?
            if (savedStateHandle.contains("commentId")) {
                __commentId = savedStateHandle["commentId"]
                // A key that is present but holds null passes the contains check and still cannot
                // become a non-null Long. It is therefore rejected with its own message, separate
                // from the missing-key case.
                if (__commentId == null) {
                    throw IllegalArgumentException("Argument \"commentId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }
            return ReactionsFragmentArgs(__commentId)
        }
    }
}
