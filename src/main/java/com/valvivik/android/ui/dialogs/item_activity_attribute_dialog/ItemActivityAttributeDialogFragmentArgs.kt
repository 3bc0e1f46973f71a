/*
 * Holds the dialog's six navigation arguments and converts them to and from a Bundle and a
 * SavedStateHandle, using the property names as keys. itemAttributeType and itemAttributeName must
 * be non-null. The two value and two link fields may be null, but their keys must still be
 * present. toBundle and fromBundle reverse each other, as do toSavedStateHandle and
 * fromSavedStateHandle, so an instance survives either round trip unchanged. The fragment obtains
 * its instance through navArgs, which reads the arguments Bundle through fromBundle.
 */
package com.valvivik.android.ui.dialogs.item_activity_attribute_dialog

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Equality, hashCode and copy cover all six fields. itemAttributeType is free text here; the
 * fragment only distinguishes "TIMELINE", "DATE_TIME" and "LINK".
 */
data class ItemActivityAttributeDialogFragmentArgs(
    val itemAttributeType: String,
    val itemAttributeName: String,
    val itemAttributeOldValue: String?,
    val itemAttributeNewValue: String?,
    val itemAttributeOldLink: String?,
    val itemAttributeNewLink: String?,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    @SuppressWarnings("MagicNumber")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("itemAttributeType", this.itemAttributeType)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeOldValue", this.itemAttributeOldValue)
        result.putString("itemAttributeNewValue", this.itemAttributeNewValue)
        result.putString("itemAttributeOldLink", this.itemAttributeOldLink)
        result.putString("itemAttributeNewLink", this.itemAttributeNewLink)
        return result
    }

    @Suppress("CyclomaticComplexMethod")
    @SuppressWarnings("MagicNumber")
    fun toSavedStateHandle(): SavedStateHandle {
        // Null fields are stored under their keys as well, so contains() is true for every key and
        // fromSavedStateHandle accepts the result.
        val result = SavedStateHandle()
        result["itemAttributeType"] = this.itemAttributeType
        result["itemAttributeName"] = this.itemAttributeName
        result["itemAttributeOldValue"] = this.itemAttributeOldValue
        result["itemAttributeNewValue"] = this.itemAttributeNewValue
        result["itemAttributeOldLink"] = this.itemAttributeOldLink
        result["itemAttributeNewLink"] = this.itemAttributeNewLink
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod", "LongMethod")
        @SuppressWarnings("MagicNumber")
        fun fromBundle(bundle: Bundle): ItemActivityAttributeDialogFragmentArgs {
            // Sets the class loader on the Bundle before any get call, so values unparcelled from
            // it resolve with this class's loader.
            bundle.classLoader = ItemActivityAttributeDialogFragmentArgs::class.java.classLoader
            // Non-null argument: an absent key and a present key holding null both throw
            // IllegalArgumentException, with distinct messages. getString also yields null when
            // the stored value is not a String, so such a value fails the null check.
            val __itemAttributeType: String?
            if (bundle.containsKey("itemAttributeType")) {
                __itemAttributeType = bundle.getString("itemAttributeType")
                if (__itemAttributeType == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeType\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeName: String?
            if (bundle.containsKey("itemAttributeName")) {
                __itemAttributeName = bundle.getString("itemAttributeName")
                if (__itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }
            // Nullable argument with no default: the key must exist, but its value may be null.
            // Example: a Bundle from toBundle with itemAttributeOldValue = null passes, while a
            // Bundle lacking the key throws.
            val __itemAttributeOldValue: String?
            if (bundle.containsKey("itemAttributeOldValue")) {
                __itemAttributeOldValue = bundle.getString("itemAttributeOldValue")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeOldValue\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeNewValue: String?
            if (bundle.containsKey("itemAttributeNewValue")) {
                __itemAttributeNewValue = bundle.getString("itemAttributeNewValue")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeNewValue\" is missing and does not have an android:defaultValue")
            }
            // The link fields follow the same present-but-nullable rule as the value fields.
            val __itemAttributeOldLink: String?
            if (bundle.containsKey("itemAttributeOldLink")) {
                __itemAttributeOldLink = bundle.getString("itemAttributeOldLink")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeOldLink\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeNewLink: String?
            if (bundle.containsKey("itemAttributeNewLink")) {
                __itemAttributeNewLink = bundle.getString("itemAttributeNewLink")
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeNewLink\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed in declaration order: type, name, old value, new value, old
            // link, new link. The two non-null fields are smart-cast to String because the null
            // checks above throw first.
            return ItemActivityAttributeDialogFragmentArgs(__itemAttributeType, __itemAttributeName, __itemAttributeOldValue, __itemAttributeNewValue, __itemAttributeOldLink, __itemAttributeNewLink)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod", "LongMethod")
        @SuppressWarnings("MagicNumber")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ItemActivityAttributeDialogFragmentArgs {
            // Applies the same validation rules as fromBundle, but needs no class loader step
            // because SavedStateHandle holds the values directly.
            val __itemAttributeType: String?
            if (savedStateHandle.contains("itemAttributeType")) {
                __itemAttributeType = savedStateHandle["itemAttributeType"]
                if (__itemAttributeType == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeType\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeName: String?
            if (savedStateHandle.contains("itemAttributeName")) {
                __itemAttributeName = savedStateHandle["itemAttributeName"]
                if (__itemAttributeName == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
            }
            // contains() checks only the key, so an entry explicitly set to null passes and yields
            // null.
            val __itemAttributeOldValue: String?
            if (savedStateHandle.contains("itemAttributeOldValue")) {
                __itemAttributeOldValue = savedStateHandle["itemAttributeOldValue"]
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeOldValue\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeNewValue: String?
            if (savedStateHandle.contains("itemAttributeNewValue")) {
                __itemAttributeNewValue = savedStateHandle["itemAttributeNewValue"]
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeNewValue\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeOldLink: String?
            if (savedStateHandle.contains("itemAttributeOldLink")) {
                __itemAttributeOldLink = savedStateHandle["itemAttributeOldLink"]
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeOldLink\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeNewLink: String?
            if (savedStateHandle.contains("itemAttributeNewLink")) {
                __itemAttributeNewLink = savedStateHandle["itemAttributeNewLink"]
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeNewLink\" is missing and does not have an android:defaultValue")
            }
            // Constructor order must match the data class declaration; swapping two String?
            // arguments would compile but mix up the fields.
            return ItemActivityAttributeDialogFragmentArgs(__itemAttributeType, __itemAttributeName, __itemAttributeOldValue, __itemAttributeNewValue, __itemAttributeOldLink, __itemAttributeNewLink)
        }
    }
}
