/*
 * Holds the subitems preview screen's navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle. Both directions use the same string keys, and each reader applies the
 * same defaults as the constructor. Those defaults are -1 for spaceId, boardId and itemId, 0 for
 * viewId, true for applyFilterToSubitems and null for the strings. viewType is the only required
 * argument: if it is absent or null, either reader throws IllegalArgumentException. The key
 * strings must stay identical across all four methods, or a value silently reverts to its default
 * on the way back.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The readers call this constructor positionally with viewType first, so reordering parameters
 * would swap values without a compile error when types match.
 */
data class SubitemsPreviewFragmentArgs(
    val viewType: String,
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val viewId: Long = 0L,
    val itemId: Long = -1L,
    val searchQuery: String? = null,
    val message: String? = null,
    val applyFilterToSubitems: Boolean = true,
) : NavArgs {
    @Suppress("CREATION_BY_CONSTRUCTOR_WARNING")
    fun toBundle(): Bundle {
        // Every field is written, including null strings and default values, so a fromBundle round
        // trip finds every key and returns an equal object.
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("viewId", this.viewId)
        result.putLong("itemId", this.itemId)
        result.putString("searchQuery", this.searchQuery)
        result.putString("viewType", this.viewType)
        result.putString("message", this.message)
        result.putBoolean("applyFilterToSubitems", this.applyFilterToSubitems)
        return result
    }

    @Suppress("CREATION_BY_CONSTRUCTOR_WARNING")
    fun toSavedStateHandle(): SavedStateHandle {
        // A null searchQuery or message is stored as a key mapped to null, which
        // fromSavedStateHandle accepts for those two keys.
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["viewId"] = this.viewId
        result["itemId"] = this.itemId
        result["searchQuery"] = this.searchQuery
        result["viewType"] = this.viewType
        result["message"] = this.message
        result["applyFilterToSubitems"] = this.applyFilterToSubitems
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubitemsPreviewFragmentArgs {
            // The class loader is set before any read, so anything unparceled from this bundle
            // resolves classes through this class's loader.
            bundle.classLoader = SubitemsPreviewFragmentArgs::class.java.classLoader
            // An absent key yields the default and a present one is read as stored. For example, a
            // bundle without spaceId gives -1L, the same as the constructor default.
            val spaceId: Long = if (bundle.containsKey("spaceId")) {
                bundle.getLong("spaceId")
            } else {
                -1L
            }
            val boardId: Long = if (bundle.containsKey("boardId")) {
                bundle.getLong("boardId")
            } else {
                -1L
            }
            val viewId: Long = if (bundle.containsKey("viewId")) {
                bundle.getLong("viewId")
            } else {
                0L
            }
            val itemId: Long = if (bundle.containsKey("itemId")) {
                bundle.getLong("itemId")
            } else {
                -1L
            }
            val searchQuery: String? = if (bundle.containsKey("searchQuery")) {
                bundle.getString("searchQuery")
            } else {
                null
            }
            // A missing key and a present-but-null viewType throw with different messages, so
            // callers can tell the two cases apart.
            if (bundle.containsKey("viewType")) {
                val viewType: String? = bundle.getString("viewType")
                if (viewType != null) {
                    val message: String? = if (bundle.containsKey("message")) {
                        bundle.getString("message")
                    } else {
                        null
                    }
                    // The default is true when the key is absent, so a caller must store false
                    // explicitly to turn off subitem filtering.
                    val applyFilterToSubitems: Boolean =
                        if (bundle.containsKey("applyFilterToSubitems")) {
                            bundle.getBoolean("applyFilterToSubitems")
                        } else {
                            true
                        }
                    return SubitemsPreviewFragmentArgs(viewType, spaceId, boardId, viewId,
                            itemId, searchQuery, message, applyFilterToSubitems)
                } else {
                    throw IllegalArgumentException(
                            "Argument \"viewType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubitemsPreviewFragmentArgs {
            val spaceId: Long = if (savedStateHandle.contains("spaceId")) {
                // contains() is true even for a key mapped to null, so the elvis operator throws
                // instead of letting null reach a non-null Long.
                savedStateHandle["spaceId"] ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
            } else {
                -1L
            }
            val boardId: Long = if (savedStateHandle.contains("boardId")) {
                savedStateHandle["boardId"] ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
            } else {
                -1L
            }
            val viewId: Long = if (savedStateHandle.contains("viewId")) {
                savedStateHandle["viewId"] ?: throw IllegalArgumentException("Argument \"viewId\" of type long does not support null values")
            } else {
                0L
            }
            val itemId: Long = if (savedStateHandle.contains("itemId")) {
                savedStateHandle["itemId"] ?: throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
            } else {
                -1L
            }
            // Unlike the Long keys, a stored null is accepted here and returned as null.
            val searchQuery: String? = if (savedStateHandle.contains("searchQuery")) {
                savedStateHandle["searchQuery"]
            } else {
                null
            }
            // Mirrors fromBundle: both an absent key and an explicit null throw, each with its own
            // message.
            val viewType : String = if (savedStateHandle.contains("viewType")) {
                savedStateHandle["viewType"] ?: throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
            }
            val message: String? = if (savedStateHandle.contains("message")) {
                savedStateHandle["message"]
            } else {
                null
            }
            val applyFilterToSubitems: Boolean =
                if (savedStateHandle.contains("applyFilterToSubitems")) {
                    // A stored null throws rather than falling back to true, which only applies
                    // when the key is absent.
                    savedStateHandle["applyFilterToSubitems"] ?: throw IllegalArgumentException("Argument \"applyFilterToSubitems\" of type boolean does not support null values")
                } else {
                    true
                }
            return SubitemsPreviewFragmentArgs(viewType, spaceId, boardId, viewId, itemId,
                    searchQuery, message, applyFilterToSubitems)
        }
    }
}
