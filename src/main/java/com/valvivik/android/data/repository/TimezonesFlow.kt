/*
 * Emits Loading, then the cached timezone Resource, first fetching and storing a fresh one when
 * refresh is set.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TimezonesFlow(
    private val repository: UsersRepository,
    private val refresh: Boolean
){
    suspend operator fun invoke(
        flow: FlowCollector<Resource<TimeZoneResponse>>
    ){
        flow.emit(Resource.Loading())
        if(refresh){
            val result = repository.doApiBackgroundWork {
                TimezonesRequest(repository).invoke()
            }
            // The result is stored whatever its state, so a failed fetch also replaces the cached
            // value.
            repository.usersLocalDataSource.timezonesList = result
        }
        // Always emit the locally cached list, refreshed or not
        flow.emit(repository.usersLocalDataSource.timezonesList)
    }
}
