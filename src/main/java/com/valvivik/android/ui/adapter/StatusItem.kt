/*
 * Holds a status key, an optional display name and a mutable selection flag.
 */
package com.valvivik.android.ui.adapter

data class StatusItem(val statusKey: String, val statusName: String?, var selected: Boolean)
