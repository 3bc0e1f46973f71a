/*
 * Property delegate that keeps an Int under a fixed key in SharedPreferences and returns -1 when
 * the key has never been written.
 */
package com.valvivik.android.data.local

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.Lazy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPreference (
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: Int = -1
) : ReadWriteProperty<Any, Int> {

    /**
     * The lazy preferences object is first resolved here or on the first write.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>) =
        preferences.value.getInt(name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = preferences.value.edit {
        putInt(name, value)
    }
}
