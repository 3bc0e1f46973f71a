/*
 * Merges a websocket user change into an existing User and returns a new User; the receiver itself
 * is not altered. Each field of the result comes from either the change or the receiver, by one of
 * two rules. Plain fields fall back to the current value when the change is null. Checked fields
 * fall back only when the change is empty.
 */
@file:JvmName("OrgUserUpdateKt")

package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.icon.isEmpty
import com.valvivik.android.data.model.users.User

// For the checked fields an empty changed value keeps the current one; otherwise the changed value is taken as is.
fun User.createNewUser(changedUser: UserWS) =
    User(
        birthDay = if (changedUser.birthDay?.isEmpty() == true) birthDay else changedUser.birthDay,
        customFields = changedUser.customFields ?: customFields,
        email = changedUser.email ?: email,
        id = changedUser.id ?: id,
        language = changedUser.language ?: language,
        location = if (changedUser.location?.isEmpty() == true) location else changedUser.location,
        mobilePhone = if (changedUser.mobilePhone?.isEmpty() == true) mobilePhone else changedUser.mobilePhone,
        name = changedUser.name ?: name,
        newEmail = changedUser.newEmail ?: newEmail,
        phone = if (changedUser.phone?.isEmpty() == true) phone else changedUser.phone,
        photoBackgroundColor = changedUser.photoBackgroundColor ?: photoBackgroundColor,
        photoUrls =
            if (changedUser.photoUrls?.isEmpty() == true) {
                // A null photoUrls change is not empty, so it passes through as null and replaces
                // the current photoUrls. The same holds for every other checked field, for example
                // a null title clears the current title.
                photoUrls
            } else changedUser.photoUrls,
        skype = if (changedUser.skype?.isEmpty() == true) skype else changedUser.skype,
        status = changedUser.status ?: status,
        timeZone = changedUser.timeZone ?: timeZone,
        type = changedUser.type ?: type,
        workAnniversary =
            if (changedUser.workAnniversary?.isEmpty() == true) workAnniversary
                else changedUser.workAnniversary,
        title = if (changedUser.title?.isEmpty() == true) title else changedUser.title,
        emailVerified = changedUser.emailVerified ?: emailVerified,
        deleted = changedUser.deleted ?: deleted,
    )
