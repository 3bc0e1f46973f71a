/*
 * Holds the create-account screen's two navigation arguments, code and flowType, and converts them
 * to and from a Bundle and a SavedStateHandle under the same keys "code" and "flowType". Both
 * readers check each key in turn and throw IllegalArgumentException when a key is absent or holds
 * null, so a caller gets a complete object or an exception. The writers store both values
 * unconditionally, so their output always satisfies the matching reader.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateAccountFragmentArgs(
    val code: String,
    val flowType: Int
) : NavArgs {
    /**
     * @return [SavedStateHandle] with mapping of properties with related keys
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("code", code)
        set("flowType", flowType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.setClassLoader(CreateAccountFragmentArgs::class.java.classLoader)
            val code: String
            if (bundle.containsKey("code")) {
                code = bundle.getString("code") ?: throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            val flowType: Int
            // Presence is checked first because getInt returns 0 for a missing key, which could
            // not be told apart from a real 0.
            if (bundle.containsKey("flowType")) {
                flowType = bundle.getInt("flowType")
            } else {
                throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
            }
            return CreateAccountFragmentArgs(code, flowType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            CreateAccountFragmentArgs {
            val code: String?
            if (savedStateHandle.contains("code")) {
                code = savedStateHandle.get<String?>("code")
                if (code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            val flowType: Int?
            if (savedStateHandle.contains("flowType")) {
                // Read as nullable because a SavedStateHandle can hold null under a present key,
                // so contains alone does not guarantee a value.
                flowType = savedStateHandle.get<Int?>("flowType")
                if (flowType == null) {
                    throw IllegalArgumentException("Argument \"flowType\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
            }
            return CreateAccountFragmentArgs(code, flowType)
        }
    }

    /**
     * @return A [Bundle] with mapping of properties with related keys
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        result.putInt("flowType", this.flowType)
        return result
    }
}
