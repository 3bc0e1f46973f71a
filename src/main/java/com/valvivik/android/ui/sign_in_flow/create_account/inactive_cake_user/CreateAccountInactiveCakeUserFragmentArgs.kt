/*
 * Carries the one required navigation argument, code, in and out of a Bundle or a SavedStateHandle
 * under the key "code". Both writers store the value as given. Both readers throw
 * IllegalArgumentException when the key is missing or holds null, so every instance they return
 * has a non-null code.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The exchange token ("code") is required and has no default.
 */
data class CreateAccountInactiveCakeUserFragmentArgs(
    val code: String
) : NavArgs {
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("code", code)
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountInactiveCakeUserFragmentArgs {
            // The class loader is set before any read so the bundle unparcels its values with this
            // class's loader.
            bundle.setClassLoader(CreateAccountInactiveCakeUserFragmentArgs::class.java.classLoader)
            val code: String
            // Checking the key first keeps the two errors apart: a key that is absent, versus a
            // key stored as null, e.g. putString("code", null), which passes here and then fails
            // at the elvis throw.
            if (bundle.containsKey("code")) {
                code = bundle.getString("code") ?: throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            return CreateAccountInactiveCakeUserFragmentArgs(code)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateAccountInactiveCakeUserFragmentArgs {
            val code: String?
            if (savedStateHandle.contains("code")) {
                code = savedStateHandle.get<String?>("code")
                if (code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            return CreateAccountInactiveCakeUserFragmentArgs(code)
        }
    }
}
