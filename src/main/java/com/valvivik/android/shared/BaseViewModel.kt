package com.valvivik.android.shared

import androidx.lifecycle.ViewModel
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource

/**
 * Base of the app's view models.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * A board that was deleted answers not found.
     */
    fun checkIsBoardDeletedException(resource: Resource<*>): Boolean =
        resource is Resource.Error && resource.errorType is ErrorType.ErrorNotFound
}
