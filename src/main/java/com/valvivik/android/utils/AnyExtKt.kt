/*
 * Extension helpers that read a Double or numeric String as a number, format it for display, and
 * copy any object into another class through a Gson JSON round trip.
 */
package com.valvivik.android.utils

import com.google.gson.Gson
import java.text.DecimalFormat
import kotlin.text.toDoubleOrNull

fun Any.toNumberAttributeDoubleOrNull(): Double? {
    return when (this) {
        is Double -> this
        is String -> toDoubleOrNull()
        else -> null
    }
}

/**
 * Gives an empty string when the receiver is neither a Double nor a parseable String; otherwise
 * 1234.5678 formats as "1,234.568" under comma-grouping locale symbols.
 */
fun Any.toFormattedNumberString(): String {
    return when (this) {
        is Double -> this.toDouble()
        is String -> toDoubleOrNull()
        else -> null
    }.let { inputNumber ->
        // Drops the minus sign from a formatted negative zero
        inputNumber?.let {
            decimalFormat.format(inputNumber)
        }?.replace("^-(?=0(\\\\.0*)?\$)".toRegex(), "") ?: ""
    }
}

/**
 * Groups digits in threes and keeps at most three decimals, dropping trailing zeros, so 2.50
 * prints as "2.5".
 */
private val decimalFormat = DecimalFormat("###,###,###,###,##0.###")

/**
 * Serializes the receiver and parses it back as classOfT, so only fields Gson can write and read
 * survive the copy.
 */
fun <T> Any.convert(classOfT: Class<T>): T? =
    Gson().fromJson(Gson().toJson(this), classOfT)
