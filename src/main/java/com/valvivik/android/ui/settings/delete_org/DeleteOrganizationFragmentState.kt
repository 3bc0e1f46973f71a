/*
 * Immutable snapshot of the delete screen's loading, success and error status.
 */
package com.valvivik.android.ui.settings.delete_org

import com.valvivik.android.data.error.ErrorType

data class DeleteOrganizationFragmentState(
    val isLoading: Boolean = false,
    val deleted: Boolean = false,
    val errorType: ErrorType? = null
)
