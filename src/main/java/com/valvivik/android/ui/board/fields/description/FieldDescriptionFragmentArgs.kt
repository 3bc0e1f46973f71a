/*
 * Holds the four navigation arguments for the field description screen and converts them to and
 * from a Bundle or a SavedStateHandle. Writing and reading use the same fixed string keys, so a
 * round trip such as toBundle followed by fromBundle gives back an equal instance. Both readers
 * fail fast with IllegalArgumentException when any key is absent or holds null, and none of the
 * arguments has a fallback value.
 */
package com.valvivik.android.ui.board.fields.description

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FieldDescriptionFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String,
    val canEdit: Boolean
) : NavArgs {
    /**
     * Puts every field into a new Bundle under the keys that fromBundle reads back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        result.putBoolean("canEdit", this.canEdit)
        return result
    }

    /**
     * Mirrors toBundle for a SavedStateHandle, using the keys that fromSavedStateHandle expects.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("itemAttributeKey", this.itemAttributeKey)
        result.set("canEdit", this.canEdit)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FieldDescriptionFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = FieldDescriptionFragmentArgs::class.java.classLoader
            val spaceId: Long
            // The containsKey check is needed because getLong returns 0 for an absent key, so a
            // missing spaceId would otherwise quietly become 0.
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

            val itemAttributeKey: String
            if (bundle.containsKey("itemAttributeKey")) {
                // A key can exist yet map to null, so presence alone does not guarantee a usable
                // string.
                val rawItemAttributeKey = bundle.getString("itemAttributeKey")
                if (rawItemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }

                itemAttributeKey = rawItemAttributeKey
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            val canEdit: Boolean
            // getBoolean returns false for an absent key, so this check tells a missing canEdit
            // apart from a stored false.
            if (bundle.containsKey("canEdit")) {
                canEdit = bundle.getBoolean("canEdit")
            } else {
                throw IllegalArgumentException("Required argument \"canEdit\" is missing and does not have an android:defaultValue")
            }

            return FieldDescriptionFragmentArgs(spaceId, boardId, itemAttributeKey, canEdit)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FieldDescriptionFragmentArgs {
            val spaceId: Long
            if (savedStateHandle.contains("spaceId")) {
                // get returns null both for a stored null and for an absent key, so contains is
                // checked first. The cast throws ClassCastException if a different type, such as
                // an Int, was stored under this key.
                val rawSpaceId = savedStateHandle.get("spaceId") as Long?
                if (rawSpaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }

                spaceId = rawSpaceId
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }

            val boardId: Long
            if (savedStateHandle.contains("boardId")) {
                val rawBoardId = savedStateHandle.get("boardId") as Long?
                if (rawBoardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }

                boardId = rawBoardId
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            val itemAttributeKey: String
            if (savedStateHandle.contains("itemAttributeKey")) {
                val rawItemAttributeKey = savedStateHandle.get("itemAttributeKey") as String?
                if (rawItemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }

                itemAttributeKey = rawItemAttributeKey
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            val canEdit: Boolean
            if (savedStateHandle.contains("canEdit")) {
                // A stored null is rejected here because canEdit is a non-null Boolean. For
                // example, a handle holding canEdit = null throws, not defaulting to false.
                val rawCanEdit = savedStateHandle.get("canEdit") as Boolean?
                if (rawCanEdit == null) {
                    throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
                }

                canEdit = rawCanEdit
            } else {
                throw IllegalArgumentException("Required argument \"canEdit\" is missing and does not have an android:defaultValue")
            }

            // The four values are only reached after all checks pass, so the result never carries
            // a placeholder.
            return FieldDescriptionFragmentArgs(spaceId, boardId, itemAttributeKey, canEdit)
        }
    }
}
