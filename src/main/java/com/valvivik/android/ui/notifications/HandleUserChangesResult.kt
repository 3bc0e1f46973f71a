/*
 * Calls updateUserChanges on a successful user-list result, but only while the fragment is active
 * and its state shows neither loading nor an error.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.User

internal fun NotificationsViewModel.handleUserChangesResult(result: Resource<List<User>>) {
    if (isNotificationFragmentActive && result is Resource.Success &&
        !_notificationsFragmentStateFlow.value.isLoading &&
        _notificationsFragmentStateFlow.value.errorType == null
    ) {
        updateUserChanges()
    }
}
