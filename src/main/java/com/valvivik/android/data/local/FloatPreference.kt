/*
 * Property delegate that stores a Float under a fixed key in SharedPreferences and returns 1 when
 * the key is absent.
 */
package com.valvivik.android.data.local

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.Lazy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: Float = 1f
) : ReadWriteProperty<Any, Float> {

    override fun getValue(thisRef: Any, property: KProperty<*>) =
        preferences.value.getFloat(name, defaultValue)

    /**
     * The androidx edit helper applies the change asynchronously by default.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) = preferences.value.edit {
        putFloat(name, value)
    }
}
