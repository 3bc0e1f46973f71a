/*
 * Carries one navigation argument, parentItemId, and converts it to and from a Bundle or a
 * SavedStateHandle under the key "parentItemId". Both from-methods throw IllegalArgumentException
 * when the key is absent, and fromSavedStateHandle also throws when the stored value is null.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddSubitemDialogFragmentArgs(
    val parentItemId: Long
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putLong("parentItemId", this.parentItemId)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        savedStateHandle.set("parentItemId", this.parentItemId)
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddSubitemDialogFragmentArgs {
            bundle.classLoader = AddSubitemDialogFragmentArgs::class.java.classLoader
            val __parentItemId : Long
            if (bundle.containsKey("parentItemId")) {
                // getLong returns 0 for an absent key, so the containsKey check is what turns a
                // missing id into an error instead of parent id 0.
                __parentItemId = bundle.getLong("parentItemId")
            } else {
                throw IllegalArgumentException("Required argument \"parentItemId\" is missing and does not have an android:defaultValue")
            }
            return AddSubitemDialogFragmentArgs(__parentItemId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddSubitemDialogFragmentArgs {
            val __parentItemId : Long?
            if (savedStateHandle.contains("parentItemId")) {
                // The value is read as Long? because the handle may hold null under a present key.
                // Null is then rejected, since the constructor takes a non-null Long.
                __parentItemId = savedStateHandle["parentItemId"]
                if (__parentItemId == null) {
                    throw IllegalArgumentException("Argument \"parentItemId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parentItemId\" is missing and does not have an android:defaultValue")
            }
            return AddSubitemDialogFragmentArgs(__parentItemId)
        }
    }
}
