/*
 * Two singleton outcomes of checking an item name: blank or too long.
 */
package com.valvivik.android.ui.dialogs

sealed interface CreateItemValidationError {
    object Blank : CreateItemValidationError

    object TooLong : CreateItemValidationError
}
