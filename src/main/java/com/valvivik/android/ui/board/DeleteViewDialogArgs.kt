/*
 * Carries the single nullable viewName argument for DeleteViewDialog. It converts that argument to
 * and from a Bundle or a SavedStateHandle, always under the "viewName" key.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeleteViewDialogArgs(
    val viewName: String?,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("viewName", this.viewName)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["viewName"] = this.viewName
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeleteViewDialogArgs {
            // Sets the bundle's class loader to this class's loader before any values are read
            // from it.
            bundle.classLoader = DeleteViewDialogArgs::class.java.classLoader
            val __viewName: String?
            if (bundle.containsKey("viewName")) {
                __viewName = bundle.getString("viewName")
            } else {
                throw IllegalArgumentException("Required argument \"viewName\" is missing and does not have an android:defaultValue")
            }
            return DeleteViewDialogArgs(__viewName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeleteViewDialogArgs {
            val __viewName: String?
            if (savedStateHandle.contains("viewName")) {
                // Like fromBundle, this accepts a stored null and rejects only a missing key.
                __viewName = savedStateHandle["viewName"]
            } else {
                throw IllegalArgumentException("Required argument \"viewName\" is missing and does not have an android:defaultValue")
            }
            return DeleteViewDialogArgs(__viewName)
        }
    }
}
