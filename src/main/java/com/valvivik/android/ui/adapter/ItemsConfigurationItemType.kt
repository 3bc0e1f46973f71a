/*
 * Names the two configurable kinds of item values: statuses and tags.
 */
package com.valvivik.android.ui.adapter

enum class ItemsConfigurationItemType {
    STATUS,
    TAG,
}
