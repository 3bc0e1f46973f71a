/*
 * Reads and writes the user's notification settings and this device's push settings through the
 * API, with no cache. flowOn moves everything upstream, both the preference read and the API call,
 * onto the IO dispatcher. Collection stays on the caller's context.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification_settings.NotificationSettings
import com.valvivik.android.data.model.notification_settings.PushNotificationSettings
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each call emits Loading, then the API result. Push settings belong to this device, which the
 * server knows by the installation id.
 */
class NotificationSettingsRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val preferences: Preferences
) : BaseDataSource() {

    fun getNotificationSettings(): Flow<Resource<NotificationSettings>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.getNotificationSettings() })
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the settings object the update call returns, not the request that was sent.
     */
    fun updateNotificationSettings(request: NotificationSettings): Flow<Resource<NotificationSettings>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.updateNotificationSettings(request) })
    }.flowOn(Dispatchers.IO)

    fun getPushNotificationSettings(): Flow<Resource<PushNotificationSettings>> = flow {
        emit(Resource.Loading())
        // A null installation id is sent as an empty string; the call is still made, not skipped.
        val deviceId = preferences.installationId.orEmpty()
        emit(doApiBackgroundWork { apiInterface.gePushNotificationSettings(deviceId) })
    }.flowOn(Dispatchers.IO)

    fun updatePushNotificationSettings(request: PushNotificationSettings): Flow<Resource<PushNotificationSettings>> = flow {
        emit(Resource.Loading())
        // The id is read when the flow is collected, so an id set after the flow was built is
        // still used.
        val deviceId = preferences.installationId.orEmpty()
        emit(doApiBackgroundWork { apiInterface.updatePushNotificationSettings(request, deviceId) })
    }.flowOn(Dispatchers.IO)
}
