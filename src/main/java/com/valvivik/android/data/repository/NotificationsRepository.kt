/*
 * Wraps four notification calls as cold flows. Each API call runs only when its flow is collected,
 * and collecting again repeats the call. flowOn runs all of them upstream on the IO dispatcher.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification.Notification
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationsResp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The notification list calls; each emits Loading, then the API result. Nothing is cached here.
 */
class NotificationsRepository @Inject constructor(val apiInterface: ApiInterface) : BaseDataSource() {

    /**
     * page and size are passed to the API as given; size defaults to null and is passed on as
     * null.
     */
    fun getNotifications(group: NotificationGroup, page: Int, size: Int? = null): Flow<Resource<NotificationsResp>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.getNotifications(group, page, size) })
    }.flowOn(Dispatchers.IO)

    /**
     * Reading and unreading each return one Notification, the result of that call, not a list.
     */
    fun readNotification(notificationId: Long): Flow<Resource<Notification>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.readNotification(notificationId) })
    }.flowOn(Dispatchers.IO)

    fun unreadNotification(notificationId: Long): Flow<Resource<Notification>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.unreadNotification(notificationId) })
    }.flowOn(Dispatchers.IO)

    /**
     * A successful delete yields Unit, with no data.
     */
    fun deleteNotification(notificationId: Long): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.deleteNotification(notificationId) })
    }.flowOn(Dispatchers.IO)
}
