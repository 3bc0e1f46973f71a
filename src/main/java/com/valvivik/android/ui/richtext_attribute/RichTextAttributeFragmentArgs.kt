/*
 * Holds six required navigation arguments, four Long ids and two non-null Strings, and converts
 * them to and from a Bundle and a SavedStateHandle. Writers and readers share the same six key
 * strings, so a value written by toBundle reads back through fromBundle unchanged, and the same
 * holds for the SavedStateHandle pair. Both readers check the keys in one fixed order and throw
 * IllegalArgumentException at the first missing key or null value, so no instance is ever built
 * from partial input. No field has a default, so every key must be present.
 */
package com.valvivik.android.ui.richtext_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Implements NavArgs, and as a data class two instances with the same six values are equal, so a
 * round trip such as fromBundle(args.toBundle()) == args holds.
 */
data class RichTextAttributeFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String
) : NavArgs {
    /**
     * Writes each field under a key matching its property name. fromBundle reads the same keys, so
     * renaming a key on only one side breaks the round trip with a missing-argument exception.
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
     * Mirrors toBundle with the same six keys for use by fromSavedStateHandle. A fresh handle is
     * built on each call, so later changes to it do not touch this instance.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemId"] = this.itemId
        result["itemAttributeId"] = this.itemAttributeId
        result["itemAttributeName"] = this.itemAttributeName
        result["itemAttributeKey"] = this.itemAttributeKey
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): RichTextAttributeFragmentArgs {
            var spaceId: Long
            var boardId: Long
            var itemId: Long
            var itemAttributeId: Long
            var itemAttributeName: String
            var itemAttributeKey: String
            // Set before any read so that values unparcelled from the bundle are loaded with this
            // class's loader.
            bundle.classLoader = RichTextAttributeFragmentArgs::class.java.classLoader
            // Keys are checked in declaration order, one nested level per key, so if both spaceId
            // and itemId are absent only the spaceId error is thrown. containsKey is needed
            // because getLong returns 0 for a missing key, which would otherwise pass silently as
            // an id.
            if (bundle.containsKey("spaceId")) {
                spaceId = bundle.getLong("spaceId")
                if (bundle.containsKey("boardId")) {
                    boardId = bundle.getLong("boardId")
                    if (bundle.containsKey("itemId")) {
                        itemId = bundle.getLong("itemId")
                        if (bundle.containsKey("itemAttributeId")) {
                            itemAttributeId = bundle.getLong("itemAttributeId")
                            if (bundle.containsKey("itemAttributeName")) {
                                // A key that is present but holds null gets its own non-null
                                // error, separate from the missing-key error, because getString
                                // returns null in both cases.
                                val string = bundle.getString("itemAttributeName")
                                if (string != null) {
                                    val str = string
                                    if (bundle.containsKey("itemAttributeKey")) {
                                        val string2 = bundle.getString("itemAttributeKey")
                                        if (string2 != null) {
                                            itemAttributeKey = string2
                                            itemAttributeName = str
                                        } else {
                                            throw java.lang.IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                                        }
                                    } else {
                                        throw java.lang.IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                                    }
                                } else {
                                    throw java.lang.IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
                                }
                            } else {
                                throw java.lang.IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw java.lang.IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw java.lang.IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw java.lang.IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all six checks pass, since every other branch above throws, which
            // is why each var is definitely assigned here.
            return RichTextAttributeFragmentArgs(spaceId, boardId, itemId, itemAttributeId, itemAttributeName, itemAttributeKey)
        }

        /**
         * Uses the same key order and error rules as fromBundle, but reads from a
         * SavedStateHandle.
         */
        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RichTextAttributeFragmentArgs {
            var spaceId: Long
            var boardId: Long
            var itemId: Long
            var itemAttributeId: Long
            var itemAttributeName: String
            var itemAttributeKey: String?
            if (savedStateHandle.contains("spaceId")) {
                // The elvis throw covers a key that exists but holds null, since a Long field
                // cannot take null.
                spaceId = savedStateHandle["spaceId"] ?: throw java.lang.IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                if (savedStateHandle.contains("boardId")) {
                    boardId = savedStateHandle["boardId"] ?: throw java.lang.IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                    if (savedStateHandle.contains("itemId")) {
                        itemId = savedStateHandle["itemId"] ?: throw java.lang.IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                        if (savedStateHandle.contains("itemAttributeId")) {
                            itemAttributeId = savedStateHandle["itemAttributeId"] ?: throw java.lang.IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
                            if (savedStateHandle.contains("itemAttributeName")) {
                                val str: String? = savedStateHandle["itemAttributeName"]
                                if (str != null) {
                                    itemAttributeName = str
                                    if (savedStateHandle.contains("itemAttributeKey")) {
                                        itemAttributeKey = savedStateHandle["itemAttributeKey"]
                                        // The null check lets itemAttributeKey, which is declared
                                        // String?, be smart-cast to String when it is passed to
                                        // the constructor below.
                                        if (itemAttributeKey == null) {
                                            throw java.lang.IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                                        }
                                    } else {
                                        throw java.lang.IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                                    }
                                } else {
                                    throw java.lang.IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                                }
                            } else {
                                throw java.lang.IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw java.lang.IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw java.lang.IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw java.lang.IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            return RichTextAttributeFragmentArgs(spaceId, boardId, itemId, itemAttributeId, itemAttributeName, itemAttributeKey)
        }
    }
}
