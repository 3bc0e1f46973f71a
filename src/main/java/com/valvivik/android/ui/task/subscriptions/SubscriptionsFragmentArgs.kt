/*
 * Holds three required Long ids for the subscriptions screen and converts them to and from a
 * Bundle or a SavedStateHandle, always under the keys spaceId, boardId and itemId. The two readers
 * check those keys in that order and throw IllegalArgumentException naming the first one missing.
 * A value written by toBundle or toSavedStateHandle therefore reads back as an equal object.
 */
package com.valvivik.android.ui.task.subscriptions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SubscriptionsFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        return result
    }

    /**
     * Stores the ids as boxed Long values, which fromSavedStateHandle reads back with get<Long>.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemId"] = this.itemId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionsFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = SubscriptionsFragmentArgs::class.java.classLoader
            val spaceId: Long
            if (bundle.containsKey("spaceId")) {
                spaceId = bundle.getLong("spaceId")
                val boardId: Long
                // Checked only after spaceId is found; a bundle holding spaceId and itemId but no
                // boardId fails with the boardId message.
                if (bundle.containsKey("boardId")) {
                    boardId = bundle.getLong("boardId")
                    val itemId: Long
                    if (bundle.containsKey("itemId")) {
                        itemId = bundle.getLong("itemId")
                        return SubscriptionsFragmentArgs(spaceId, boardId, itemId)
                    }

                    throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                }

                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubscriptionsFragmentArgs {
            val spaceId: Long
            if (savedStateHandle.contains("spaceId")) {
                // A key that is present but maps to null fails with its own message rather than
                // the missing-key one, since the field cannot hold null.
                spaceId = savedStateHandle.get<Long>("spaceId")
                    ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                val boardId: Long
                if (savedStateHandle.contains("boardId")) {
                    boardId = savedStateHandle.get<Long>("boardId")
                        ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                    val itemId: Long
                    if (savedStateHandle.contains("itemId")) {
                        itemId = savedStateHandle.get<Long>("itemId")
                            ?: throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                        return SubscriptionsFragmentArgs(spaceId, boardId, itemId)
                    }

                    throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                }

                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
        }
    }
}
