/*
 * Holds the three navigation arguments of the archive boards filter screen and converts them to
 * and from a Bundle or a SavedStateHandle under the keys "key", "title" and "categoryIconRes".
 * Both reading methods require all three keys and have no defaults; they throw
 * IllegalArgumentException when a key is absent or when a string value is null. The writing
 * methods use the same keys, so toBundle pairs with fromBundle and toSavedStateHandle pairs with
 * fromSavedStateHandle.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ArchiveBoardsFilterFragmentArgs(
    val key: String,
    val title: String,
    val categoryIconRes: Int
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle() = Bundle().apply {
        putString("key", key)
        putString("title", title)
        putInt("categoryIconRes", categoryIconRes)
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["key"] = key
        it["title"] = title
        it["categoryIconRes"] = categoryIconRes
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArchiveBoardsFilterFragmentArgs {
            // The class loader is set before any value is read, so the bundle uses this class's
            // loader when it unparcels its contents.
            bundle.classLoader = ArchiveBoardsFilterFragmentArgs::class.java.classLoader
            val __key : String
            if (bundle.containsKey("key")) {
                // A key that is present but holds null is rejected with a different message than a
                // missing key.
                __key = bundle.getString("key") ?:
                    throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
            }
            val __title : String
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title") ?:
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __categoryIconRes : Int
            if (bundle.containsKey("categoryIconRes")) {
                // Presence has already been checked, but Bundle.getInt still returns 0 if the
                // stored value is not an Int.
                __categoryIconRes = bundle.getInt("categoryIconRes")
            } else {
                throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
            }
            return ArchiveBoardsFilterFragmentArgs(__key, __title, __categoryIconRes)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArchiveBoardsFilterFragmentArgs {
            val __key : String?
            if (savedStateHandle.contains("key")) {
                // The typed get is read into a nullable local, so the explicit null check below is
                // what enforces the non-null constructor parameter.
                __key = savedStateHandle["key"]
                if (__key == null) {
                    throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __categoryIconRes : Int?
            if (savedStateHandle.contains("categoryIconRes")) {
                // The value is read as a boxed Int?, because a SavedStateHandle can hold null even
                // for an integer argument.
                __categoryIconRes = savedStateHandle["categoryIconRes"]
                if (__categoryIconRes == null) {
                    throw IllegalArgumentException("Argument \"categoryIconRes\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
            }
            // After the null checks, smart casts let the nullable locals be passed as the non-null
            // String and Int parameters.
            return ArchiveBoardsFilterFragmentArgs(__key, __title, __categoryIconRes)
        }
    }
}
