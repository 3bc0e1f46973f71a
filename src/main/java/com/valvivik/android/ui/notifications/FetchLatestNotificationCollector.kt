/*
 * Passes each successful fetch result for one notification group to the view model's
 * addLatestNotificationsToTheFlow, together with that group; Loading and Error results are ignored
 * and leave all state unchanged.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationsResp

import kotlinx.coroutines.flow.FlowCollector

internal class FetchLatestNotificationCollector(
    private val model: NotificationsViewModel,
    private val group: NotificationGroup,
) : FlowCollector<Resource<NotificationsResp>> {
    override suspend fun emit(result: Resource<NotificationsResp>) {
        if (result is Resource.Success) {
            model.addLatestNotificationsToTheFlow(result, group)
        }
    }
}
