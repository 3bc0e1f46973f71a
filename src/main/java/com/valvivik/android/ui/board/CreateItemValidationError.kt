/*
 * Reasons a typed item name is rejected; null means valid.
 */
package com.valvivik.android.ui.board

sealed interface CreateItemValidationError {
    data object Blank : CreateItemValidationError
    data object TooLong : CreateItemValidationError
}
