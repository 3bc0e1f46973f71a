/*
 * Holds the four navigation arguments of the subitems screen and converts them to and from a
 * Bundle or a SavedStateHandle. The readers look up the same string keys that the writers use. So
 * toBundle followed by fromBundle, or toSavedStateHandle followed by fromSavedStateHandle,
 * rebuilds an equal object. spaceId, boardId and itemId are required, and the readers throw
 * IllegalArgumentException when any of them is absent. viewId falls back to 0L.
 */
package com.valvivik.android.ui.task.subitems

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SubitemsFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val viewId: Long = 0L,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubitemsFragmentArgs {
            bundle.classLoader = SubitemsFragmentArgs::class.java.classLoader
            return SubitemsFragmentArgs(
                if (bundle.containsKey("spaceId")) {
                    // getLong is only reached after containsKey succeeds. A missing required key
                    // therefore throws instead of being read as getLong's default of 0.
                    bundle.getLong("spaceId")
                } else {
                    throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
                },
                if (bundle.containsKey("boardId")) {
                    bundle.getLong("boardId")
                } else {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                },
                if (bundle.containsKey("itemId")) {
                    bundle.getLong("itemId")
                } else {
                    throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                },
                if (bundle.containsKey("viewId")) {
                    bundle.getLong("viewId")
                } else {
                    // viewId is optional. A missing key gives 0L, which matches the constructor
                    // default.
                    0L
                },
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubitemsFragmentArgs =
            SubitemsFragmentArgs(
                if (savedStateHandle.contains("spaceId")) {
                    // The stored value is read as Long? because of the parameter type. A key that
                    // is present but holds null throws rather than being accepted.
                    savedStateHandle["spaceId"]
                        ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                } else {
                    throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
                },
                if (savedStateHandle.contains("boardId")) {
                    savedStateHandle["boardId"]
                        ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                } else {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                },
                if (savedStateHandle.contains("itemId")) {
                    savedStateHandle["itemId"]
                        ?: throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                } else {
                    throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                },
                if (savedStateHandle.contains("viewId")) {
                    // Unlike a missing viewId, a viewId key that holds null throws instead of
                    // becoming 0L.
                    savedStateHandle["viewId"]
                        ?: throw IllegalArgumentException("Argument \"viewId\" of type long does not support null values")
                } else {
                    0L
                },
            )
    }

    /**
     * All four keys are always written, including viewId when it is 0L, so fromBundle never needs
     * its default for a bundle built here.
     */
    fun toBundle() =
        Bundle().apply {
            putLong("spaceId", this@SubitemsFragmentArgs.spaceId)
            putLong("boardId", this@SubitemsFragmentArgs.boardId)
            putLong("itemId", this@SubitemsFragmentArgs.itemId)
            putLong("viewId", this@SubitemsFragmentArgs.viewId)
        }

    /**
     * Writes the same keys as toBundle, so fromSavedStateHandle reads back the same values.
     */
    fun toSavedStateHandle() =
        SavedStateHandle().apply {
            this["spaceId"] = this@SubitemsFragmentArgs.spaceId
            this["boardId"] = this@SubitemsFragmentArgs.boardId
            this["itemId"] = this@SubitemsFragmentArgs.itemId
            this["viewId"] = this@SubitemsFragmentArgs.viewId
        }
}
