/*
 * Holds the five navigation arguments of the configuration screen and converts them to and from a
 * Bundle and a SavedStateHandle under the same string keys. The view model reads these keys
 * straight from its SavedStateHandle, so renaming a key here must be matched there. Both factory
 * methods check each argument in declaration order. They throw IllegalArgumentException at the
 * first one that is missing or null, so a partly filled source never yields an instance.
 */
package com.valvivik.android.ui.status_attribute.configuration

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All five arguments are required and non-null, and none has a default, so every caller must
 * supply each one.
 */
data class StatusAttributeConfigurationFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String
) : NavArgs {
    /**
     * Writes each field under its property name; fromBundle reads the same keys back, so a round
     * trip gives an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
    }

    /**
     * Mirrors toBundle for a SavedStateHandle; the Long fields are stored boxed, and
     * fromSavedStateHandle reads them back as Long?.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("itemAttributeId", this.itemAttributeId)
        result.set("itemAttributeName", this.itemAttributeName)
        result.set("itemAttributeKey", this.itemAttributeKey)
        return result
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke this as a static method on the class itself.
         */
        @JvmStatic
        public fun fromBundle(bundle: Bundle): StatusAttributeConfigurationFragmentArgs {
            // Sets the class loader the bundle uses if it has to unparcel its contents during the
            // reads below.
            bundle.setClassLoader(StatusAttributeConfigurationFragmentArgs::class.java.classLoader)
            val _spaceId : Long
            val _boardId : Long
            val _itemAttributeId : Long
            val _itemAttributeName : String?
            val _itemAttributeKey : String?
            if (bundle.containsKey("spaceId")) {
                // containsKey is checked first because getLong returns 0 for an absent key, which
                // would pass as an ordinary id.
                _spaceId = bundle.getLong("spaceId")
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("boardId")) {
                _boardId = bundle.getLong("boardId")
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("itemAttributeId")) {
                _itemAttributeId = bundle.getLong("itemAttributeId")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("itemAttributeName")) {
                _itemAttributeName = bundle.getString("itemAttributeName")
                // getString can still return null when the key is present but holds null, so
                // presence alone is not enough for the non-null String fields.
                if (_itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("itemAttributeKey")) {
                _itemAttributeKey = bundle.getString("itemAttributeKey")
                if (_itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            // Reached only when all five checks passed, so both strings are smart-cast to non-null
            // here.
            return StatusAttributeConfigurationFragmentArgs(_spaceId, _boardId, _itemAttributeId,
                    _itemAttributeName, _itemAttributeKey)
        }

        /**
         * Unlike fromBundle, every value here, the Longs included, is read as nullable and checked
         * for null, because a SavedStateHandle can hold null under a present key.
         */
        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                StatusAttributeConfigurationFragmentArgs {
            val _spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                // The typed get returns Long?; the null check below smart-casts it to Long for the
                // constructor.
                _spaceId = savedStateHandle["spaceId"]
                if (_spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }

            val _boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                _boardId = savedStateHandle["boardId"]
                if (_boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }

            val _itemAttributeId : Long?
            if (savedStateHandle.contains("itemAttributeId")) {
                _itemAttributeId = savedStateHandle["itemAttributeId"]
                if (_itemAttributeId == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
            }

            val _itemAttributeName : String?
            if (savedStateHandle.contains("itemAttributeName")) {
                _itemAttributeName = savedStateHandle["itemAttributeName"]
                if (_itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }

            val _itemAttributeKey : String?
            if (savedStateHandle.contains("itemAttributeKey")) {
                _itemAttributeKey = savedStateHandle["itemAttributeKey"]
                if (_itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }

            // Same argument order as the constructor, and all five values were checked, so no
            // nulls reach it.
            return StatusAttributeConfigurationFragmentArgs(_spaceId, _boardId, _itemAttributeId,
                    _itemAttributeName, _itemAttributeKey)
        }
    }
}
