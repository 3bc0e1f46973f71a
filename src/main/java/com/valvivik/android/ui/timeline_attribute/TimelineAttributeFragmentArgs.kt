/*
 * Carries the six navigation arguments of the timeline attribute screen and converts them to and
 * from a Bundle and a SavedStateHandle. Both writers store each property under a key identical to
 * its property name, and both readers look up those same string keys, so a round trip such as
 * fromBundle(args.toBundle()) yields an equal instance. The readers check the keys in a fixed
 * order. They throw IllegalArgumentException at the first key that is absent or, where a null
 * check follows, holds null. No argument has a default, so every caller must supply all six.
 */
package com.valvivik.android.ui.timeline_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All four Long ids and both Strings are non-null types, so each reader must reject a null value
 * rather than substitute one.
 */
data class TimelineAttributeFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
) : NavArgs {
    /**
     * Each property is written with a typed put so fromBundle can read the longs back with
     * getLong; a key renamed here must be renamed in fromBundle as well, or reading fails.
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
     * Values go into the handle boxed, and fromSavedStateHandle reads them back with get<Long> and
     * get<String>, so the key strings here and there must stay identical.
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
        fun fromBundle(bundle: Bundle): TimelineAttributeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = TimelineAttributeFragmentArgs::class.java.classLoader
            // containsKey is checked before each getLong because getLong returns 0 for an absent
            // key, which would otherwise pass silently as an id of zero.
            if (!bundle.containsKey("spaceId")) {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            } else {
                val spaceId = bundle.getLong("spaceId")
                // Checks run in declaration order, so the exception names the first missing key: a
                // bundle holding only spaceId and itemId fails on boardId and never reaches the
                // itemId check.
                return if (!bundle.containsKey("boardId")) {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                } else {
                    val boardId = bundle.getLong("boardId")
                    if (!bundle.containsKey("itemId")) {
                        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                    } else {
                        val itemId = bundle.getLong("itemId")
                        if (!bundle.containsKey("itemAttributeId")) {
                            throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
                        } else {
                            val itemAttributeId = bundle.getLong("itemAttributeId")
                            if (!bundle.containsKey("itemAttributeName")) {
                                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
                            } else {
                                // A key can be present while mapped to a null string, so presence
                                // alone is not enough; the elvis throw reports that case with the
                                // same exception type as a missing key.
                                val itemAttributeName = bundle.getString("itemAttributeName")
                                    ?: throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
                                if (!bundle.containsKey("itemAttributeKey")) {
                                    throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                                } else {
                                    val itemAttributeKey = bundle.getString("itemAttributeKey")
                                        ?:
                                            throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                                    // Reached only after all six keys have passed their checks.
                                    TimelineAttributeFragmentArgs(
                                        spaceId,
                                        boardId,
                                        itemId,
                                        itemAttributeId,
                                        itemAttributeName,
                                        itemAttributeKey
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Unlike fromBundle, no class loader is set here. Each long is read as a nullable value,
         * so every key gets a null check after its presence check.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TimelineAttributeFragmentArgs {
            if (!savedStateHandle.contains("spaceId")) {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            } else {
                // contains is true for a key stored with a null value, hence the elvis throw after
                // it; for example, spaceId stored as null passes contains and fails here.
                val spaceId = savedStateHandle.get<Long>("spaceId") ?:
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                return if (!savedStateHandle.contains("boardId")) {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                } else {
                    val boardId = savedStateHandle.get<Long>("boardId") ?:
                        throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                    if (!savedStateHandle.contains("itemId")) {
                        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
                    } else {
                        val itemId = savedStateHandle.get<Long>("itemId") ?:
                            throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                        if (!savedStateHandle.contains("itemAttributeId")) {
                            throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
                        } else {
                            val itemAttributeId = savedStateHandle.get<Long>("itemAttributeId") ?:
                                throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
                            if (!savedStateHandle.contains("itemAttributeName")) {
                                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
                            } else {
                                val itemAttributeName = savedStateHandle.get<String>("itemAttributeName") ?:
                                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                                if (!savedStateHandle.contains("itemAttributeKey")) {
                                    throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                                } else {
                                    val itemAttributeKey = savedStateHandle.get<String>("itemAttributeKey") ?:
                                        throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                                    TimelineAttributeFragmentArgs(
                                        spaceId,
                                        boardId,
                                        itemId,
                                        itemAttributeId,
                                        itemAttributeName,
                                        itemAttributeKey
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
