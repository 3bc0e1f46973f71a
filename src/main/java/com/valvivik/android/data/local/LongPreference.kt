/*
 * Property delegate that keeps a Long under a fixed key in SharedPreferences and returns -1 when
 * nothing is stored.
 */
package com.valvivik.android.data.local

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.Lazy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPreference (
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: Long = -1
) : ReadWriteProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>) =
        preferences.value.getLong(name, defaultValue)

    /**
     * The write goes through the androidx edit helper, which by default applies without blocking.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) = preferences.value.edit {
        putLong(name, value)
    }
}
