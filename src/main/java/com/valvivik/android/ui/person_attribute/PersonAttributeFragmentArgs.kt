/*
 * Converts the six navigation arguments of the person-attribute screen between this data class and
 * either a Bundle or a SavedStateHandle, in both directions. toBundle and toSavedStateHandle write
 * each property under a key equal to its name. fromBundle and fromSavedStateHandle read those same
 * keys back and rebuild the object. Both readers throw IllegalArgumentException when any key is
 * absent or a string value is null. The key strings must agree across all four methods, so
 * renaming one in a single place breaks the round trip.
 */
package com.valvivik.android.ui.person_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * All six values are required and non-null, and as a data class its equality and copy cover all
 * six, so two instances with the same ids and strings compare equal.
 */
data class PersonAttributeFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
) : NavArgs {
    /**
     * Builds a fresh Bundle with the four ids as longs and the two names as strings, which is
     * exactly the shape fromBundle accepts; spaceId 5, for example, comes back as 5 through the
     * key "spaceId".
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
    }

    /**
     * Uses the same keys as toBundle but stores them in a new SavedStateHandle; the longs go in
     * boxed, which is why fromSavedStateHandle reads them back with an as Long? cast.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemId"] = this.itemId
        result["itemAttributeId"] = this.itemAttributeId
        result["itemAttributeName"] = this.itemAttributeName
        result["itemAttributeKey"] = this.itemAttributeKey
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonAttributeFragmentArgs {
            // Sets this class's loader on the bundle before any key is read, so that unparcelling
            // goes through it.
            bundle.setClassLoader(PersonAttributeFragmentArgs::class.java.classLoader)
            val spaceId: Long
            // The containsKey check is needed because getLong returns 0 for an absent key, which
            // would otherwise let a missing argument pass silently as id 0.
            if (bundle.containsKey("spaceId")) {
                spaceId = bundle.getLong("spaceId")
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }

            val boardId: Long
            if (bundle.containsKey("boardId")) {
                boardId = bundle.getLong("boardId")
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            val itemId: Long
            if (bundle.containsKey("itemId")) {
                itemId = bundle.getLong("itemId")
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeId: Long
            if (bundle.containsKey("itemAttributeId")) {
                itemAttributeId = bundle.getLong("itemAttributeId")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeName: String
            if (bundle.containsKey("itemAttributeName")) {
                // A key that is present but holds null still passes containsKey, so the elvis
                // operator catches that case separately from the missing-key branch below.
                itemAttributeName = bundle.getString("itemAttributeName") ?: throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeKey: String
            if (bundle.containsKey("itemAttributeKey")) {
                itemAttributeKey = bundle.getString("itemAttributeKey") ?: throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            // This line is reached only when all six checks have passed, and the arguments are
            // given in the constructor's parameter order.
            return PersonAttributeFragmentArgs(spaceId, boardId, itemId, itemAttributeId, itemAttributeName, itemAttributeKey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PersonAttributeFragmentArgs {
            val spaceId: Long
            if (savedStateHandle.contains("spaceId")) {
                // The as Long? cast throws ClassCastException rather than IllegalArgumentException
                // if the stored value has another type, such as a boxed Int.
                val spaceIdValue = savedStateHandle["spaceId"] as Long?
                if (spaceIdValue == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }

                spaceId = spaceIdValue
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }

            val boardId: Long
            if (savedStateHandle.contains("boardId")) {
                val boardIdValue = savedStateHandle["boardId"] as Long?
                if (boardIdValue == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }

                boardId = boardIdValue
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            val itemId: Long
            if (savedStateHandle.contains("itemId")) {
                val itemIdValue = savedStateHandle["itemId"] as Long?
                if (itemIdValue == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                }

                itemId = itemIdValue
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeId: Long
            if (savedStateHandle.contains("itemAttributeId")) {
                val itemAttributeIdValue = savedStateHandle["itemAttributeId"] as Long?
                if (itemAttributeIdValue == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
                }

                itemAttributeId = itemAttributeIdValue
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeName: String
            if (savedStateHandle.contains("itemAttributeName")) {
                val itemAttributeNameValue = savedStateHandle["itemAttributeName"] as String?
                if (itemAttributeNameValue == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                }

                itemAttributeName = itemAttributeNameValue
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeKey: String
            if (savedStateHandle.contains("itemAttributeKey")) {
                val itemAttributeKeyValue = savedStateHandle["itemAttributeKey"] as String?
                if (itemAttributeKeyValue == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }

                itemAttributeKey = itemAttributeKeyValue
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            // The handle is only read here and never cleared, so the same keys remain available to
            // anything else holding this handle.
            return PersonAttributeFragmentArgs(spaceId, boardId, itemId, itemAttributeId, itemAttributeName, itemAttributeKey)
        }
    }
}
