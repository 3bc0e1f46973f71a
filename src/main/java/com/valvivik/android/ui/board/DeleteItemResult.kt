/*
 * Applies the result of deleting an item: an error clears loading and stores the error type.
 * Success shows a trashed message with entityName when it is set, and a generic message when it is
 * null.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

internal fun BoardViewModel.deleteItemResult(resource: Resource<Unit>) {
    when (resource) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(
                    isLoading = false,
                    errorType = resource.errorType,
                )
            }
        }
        is Resource.Loading -> {
        }
        is Resource.Success -> {
            entityName?.let {
                // Only the first character is uppercased, so "task" becomes "Task"; an empty name
                // is passed through unchanged.
                val s = if (it.isNotEmpty()) {
                    val firstChar = it[0].toString().uppercase()
                    val remainingChars = it.substring(1)
                    firstChar + remainingChars
                } else {
                    it
                }
                setMessage(UIText.StringResource(R.string.item_trashed_snack, s))
            } ?: setMessage(UIText.StringResource(R.string.item_trashed_snack_default))
        }
    }
}
