/*
 * Fetches the timezone list from the API; TimezonesFlow calls it only when refreshing.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.timezone.TimeZoneResponse

internal class TimezonesRequest(
    private val repository: UsersRepository
){
    suspend operator fun invoke(): TimeZoneResponse {
        return repository.apiInterface.getTimezones()
    }
}
