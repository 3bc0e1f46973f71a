/*
 * Carries the three Long identifiers and an optional entity name handed to the duplicate-item
 * dialog, and converts them to and from a Bundle or a SavedStateHandle. The writers and readers
 * share the same string keys, so a key renamed on one side must be renamed on the other. Each
 * reader rebuilds the data class. A missing spaceId, boardId or itemId throws
 * IllegalArgumentException, while a missing entityName falls back to the empty string.
 */
package com.valvivik.android.ui.dialogs.duplicate_item

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Only entityName has a default, which lets callers build the args from the three ids alone.
 */
data class DuplicateItemDialogFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val entityName: String = ""
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("BundleParcelableAndSerializable")
    fun toBundle(): Bundle {
        // These keys are the ones fromBundle looks up, so each write here pairs with a read there.
        val __result = Bundle()
        __result.putLong("spaceId", this.spaceId)
        __result.putLong("boardId", this.boardId)
        __result.putLong("itemId", this.itemId)
        __result.putString("entityName", this.entityName)
        return __result
    }

    @SuppressLint("RestrictedApi")
    @Suppress("UNCHECKED_CAST")
    fun toSavedStateHandle(): SavedStateHandle {
        // This mirrors toBundle key for key, so a handle built here passes every presence and null
        // check in fromSavedStateHandle.
        val __result = SavedStateHandle()
        __result.set("spaceId", this.spaceId)
        __result.set("boardId", this.boardId)
        __result.set("itemId", this.itemId)
        __result.set("entityName", this.entityName)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DuplicateItemDialogFragmentArgs {
            bundle.classLoader = DuplicateItemDialogFragmentArgs::class.java.classLoader
            val __spaceId : Long
            if (bundle.containsKey("spaceId")) {
                // Only presence is checked, because Bundle.getLong returns 0 rather than failing
                // when the key holds some other type.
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
            val __itemId : Long
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getLong("itemId")
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            // entityName is the single optional argument. An absent key gives "", but a key
            // present with a null value throws instead of falling back.
            val __entityName : String?
            if (bundle.containsKey("entityName")) {
                __entityName = bundle.getString("entityName")
                if (__entityName == null) {
                    throw IllegalArgumentException("Argument \"entityName\" is marked as non-null but was passed a null value.")
                }
            } else {
                __entityName = ""
            }
            // Each branch above either assigned its local or threw, so all four values are set
            // here.
            return DuplicateItemDialogFragmentArgs(__spaceId, __boardId, __itemId, __entityName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DuplicateItemDialogFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                // Reading into a Long? lets an explicitly stored null be caught, which the Bundle
                // path cannot do for longs.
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
            val __itemId : Long?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle["itemId"]
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            val __entityName : String?
            if (savedStateHandle.contains("entityName")) {
                // As in fromBundle, only a stored null is rejected, and an absent key still
                // defaults to "".
                __entityName = savedStateHandle["entityName"]
                if (__entityName == null) {
                    throw IllegalArgumentException("Argument \"entityName\" is marked as non-null but was passed a null value")
                }
            } else {
                __entityName = ""
            }
            // Every null branch above threw, so the three ids are smart-cast to non-null Long
            // here.
            return DuplicateItemDialogFragmentArgs(__spaceId, __boardId, __itemId, __entityName)
        }
    }
}
