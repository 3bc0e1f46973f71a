/*
 * Holds the navigation arguments for the tag configuration fragment and converts them to and from
 * a Bundle or a SavedStateHandle under the same six keys. Five arguments are required;
 * skipConfigFragment is optional and falls back to false. Both readers check every key in
 * declaration order and throw IllegalArgumentException at the first missing or null required
 * value. Because toBundle writes every field, passing its result to fromBundle gives back an equal
 * object.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Being a data class, two instances with the same six values are equal, and copy can change single
 * arguments.
 */
data class TagAttributeConfigurationFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
    val skipConfigFragment: Boolean = false
) : NavArgs {
    @SuppressLint("RestrictedApi")
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putLong("spaceId", this.spaceId)
        __outBundle.putLong("boardId", this.boardId)
        __outBundle.putLong("itemAttributeId", this.itemAttributeId)
        __outBundle.putString("itemAttributeName", this.itemAttributeName)
        __outBundle.putString("itemAttributeKey", this.itemAttributeKey)
        __outBundle.putBoolean("skipConfigFragment", this.skipConfigFragment)
        return __outBundle
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun toSavedStateHandle(): SavedStateHandle {
        // The Long and Boolean values are stored boxed under the same keys that
        // fromSavedStateHandle reads.
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("spaceId", this.spaceId)
        __outSavedStateHandle.set("boardId", this.boardId)
        __outSavedStateHandle.set("itemAttributeId", this.itemAttributeId)
        __outSavedStateHandle.set("itemAttributeName", this.itemAttributeName)
        __outSavedStateHandle.set("itemAttributeKey", this.itemAttributeKey)
        __outSavedStateHandle.set("skipConfigFragment", this.skipConfigFragment)
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        @SuppressLint("RestrictedApi")
        fun fromBundle(bundle: Bundle): TagAttributeConfigurationFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.setClassLoader(TagAttributeConfigurationFragmentArgs::class.java.getClassLoader())
            val __spaceId : Long
            // The containsKey check is needed because getLong returns 0 for a missing key, which
            // would look like a real id of 0.
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getLong("spaceId")
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId : Long
            if (bundle.containsKey("boardId")) {
                __boardId = bundle.getLong("boardId")
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeId : Long
            if (bundle.containsKey("itemAttributeId")) {
                __itemAttributeId = bundle.getLong("itemAttributeId")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeName : String?
            if (bundle.containsKey("itemAttributeName")) {
                // getString also yields null for a key stored with a null value, so an explicit
                // null gets its own message, separate from a missing key.
                __itemAttributeName = bundle.getString("itemAttributeName")
                if (__itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeKey : String?
            if (bundle.containsKey("itemAttributeKey")) {
                __itemAttributeKey = bundle.getString("itemAttributeKey")
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            val __skipConfigFragment : Boolean
            // An absent key means false, the same as the constructor default.
            if (bundle.containsKey("skipConfigFragment")) {
                __skipConfigFragment = bundle.getBoolean("skipConfigFragment")
            } else {
                __skipConfigFragment = false
            }
            return TagAttributeConfigurationFragmentArgs(__spaceId, __boardId, __itemAttributeId,
                    __itemAttributeName, __itemAttributeKey, __skipConfigFragment)
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TagAttributeConfigurationFragmentArgs {
            // Nullable, because the handle's get returns a nullable value even for a long; a key
            // present with null is rejected below.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle["boardId"]
                if (__boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeId : Long?
            if (savedStateHandle.contains("itemAttributeId")) {
                __itemAttributeId = savedStateHandle["itemAttributeId"]
                if (__itemAttributeId == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeName : String?
            if (savedStateHandle.contains("itemAttributeName")) {
                // After the contains check, a null here can only be a stored null, which the
                // non-null name does not allow.
                __itemAttributeName = savedStateHandle["itemAttributeName"]
                if (__itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeKey : String?
            if (savedStateHandle.contains("itemAttributeKey")) {
                __itemAttributeKey = savedStateHandle["itemAttributeKey"]
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            val __skipConfigFragment : Boolean?
            if (savedStateHandle.contains("skipConfigFragment")) {
                // Unlike fromBundle, a key present with a null value throws here instead of
                // reading as false.
                __skipConfigFragment = savedStateHandle["skipConfigFragment"]
                if (__skipConfigFragment == null) {
                    throw IllegalArgumentException("Argument \"skipConfigFragment\" of type boolean does not support null values")
                }
            } else {
                __skipConfigFragment = false
            }
            // Every nullable local has passed its null check above, so each is smart-cast to the
            // non-null constructor type.
            return TagAttributeConfigurationFragmentArgs(__spaceId, __boardId, __itemAttributeId,
                    __itemAttributeName, __itemAttributeKey, __skipConfigFragment)
        }
    }
}
