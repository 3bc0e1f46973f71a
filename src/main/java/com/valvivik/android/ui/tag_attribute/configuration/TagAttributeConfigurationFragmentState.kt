/*
 * Immutable screen state, all flags off by default; handleBackPress reads edited to decide whether
 * to confirm discarding.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import com.valvivik.android.data.error.ErrorType

data class TagAttributeConfigurationFragmentState(
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
    val edited : Boolean = false,
    val isMaxNumberReached: Boolean = false
)
