/*
 * Declares two constants, STATUS and TAG, as dialog type values.
 */
package com.valvivik.android.ui.dialogs

enum class ItemsConfigurationDialogType {
    STATUS, TAG
}
