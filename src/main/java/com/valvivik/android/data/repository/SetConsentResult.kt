/*
 * Forwards the ConsentUpdateRequest unchanged to apiInterface.setConsent and returns its User;
 * failures propagate because nothing here catches them.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.ConsentUpdateRequest
import com.valvivik.android.data.model.users.User

suspend fun UsersRepository.setConsentResult(request: ConsentUpdateRequest): User {
    return apiInterface.setConsent(request)
}
