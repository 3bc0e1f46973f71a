package com.valvivik.android.ui.board.filters.person_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PersonFilterTopFragmentArgs(
    val key: String,
    val title: String
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("key", key)
        putString("title", title)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["key"] = key
        it["title"] = title
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonFilterTopFragmentArgs {
            bundle.classLoader = PersonFilterTopFragmentArgs::class.java.classLoader
            val __key : String
            if (bundle.containsKey("key")) {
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
            return PersonFilterTopFragmentArgs(__key, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PersonFilterTopFragmentArgs {
            val __key : String?
            if (savedStateHandle.contains("key")) {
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
            return PersonFilterTopFragmentArgs(__key, __title)
        }
    }
}
