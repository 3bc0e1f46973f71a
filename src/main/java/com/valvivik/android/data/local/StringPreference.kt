/*
 * Property delegate that reads and writes one String entry, opening the SharedPreferences only on
 * the first access of the property.
 */
package com.valvivik.android.data.local

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.Lazy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Unset keys read as null by default; writing null removes the key.
 */
class StringPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: String? = null
) : ReadWriteProperty<Any, String?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String? =
        preferences.value.getString(name, defaultValue)

    /**
     * androidx's edit defaults to apply, so the new value is seen in memory at once and written to
     * disk later.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) = preferences.value.edit {
        putString(name, value)
    }
}
