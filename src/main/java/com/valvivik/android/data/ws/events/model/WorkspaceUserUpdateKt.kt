/*
 * Merges a partial user change from a socket event into an existing User. It builds a new User
 * field by field, taking each changed value or falling back to the current one.
 */
@file:JvmName("WorkspaceUserUpdateKt")

package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.icon.isEmpty
import com.valvivik.android.data.model.users.Language
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType

/**
 * Builds a copy of this user with the changed properties applied. Some fields keep the
 * current value when the change is null, others when the change is empty.
 */
fun User.createNewUser(
    changedUser: UserWS,
) = User(
    birthDay = when {
        // Only an empty change keeps the current value here. A null change makes the isEmpty check
        // null, which falls to false, so the else branch writes null and clears the field. For
        // example, an empty birthDay keeps the old birthDay, while a null birthDay gives null.
        changedUser.birthDay?.isEmpty() ?: false -> birthDay
        else -> changedUser.birthDay
    },
    customFields = changedUser.customFields
        ?: customFields,
    email = changedUser.email
        ?: email,
    id = changedUser.id
        ?: id,
    language = changedUser.language
        ?: language,
    location = when {
        changedUser.location?.isEmpty() ?: false -> location
        else -> changedUser.location
    },
    mobilePhone = when {
        changedUser.mobilePhone?.isEmpty() ?: false -> mobilePhone
        else -> changedUser.mobilePhone
    },
    name = changedUser.name
        ?: name,
    newEmail = changedUser.newEmail
        ?: newEmail,
    phone = when {
        changedUser.phone?.isEmpty() ?: false -> phone
        else -> changedUser.phone
    },
    photoBackgroundColor = changedUser.photoBackgroundColor
        ?: photoBackgroundColor,
    photoUrls = when {
        // photoUrls follows the same rule: empty keeps the current value, and null clears it.
        changedUser.photoUrls?.isEmpty() ?: false -> photoUrls
        else -> changedUser.photoUrls
    },
    skype = when {
        changedUser.skype?.isEmpty() ?: false -> skype
        else -> changedUser.skype
    },
    status = changedUser.status
        ?: status,
    timeZone = changedUser.timeZone
        ?: timeZone,
    type = changedUser.type
        ?: type,
    workAnniversary = when {
        changedUser.workAnniversary?.isEmpty() ?: false -> workAnniversary
        else -> changedUser.workAnniversary
    },
    title = when {
        // Title follows the same rule. Fields written with the elvis operator work the other way:
        // they keep the current value only on null, so an empty change replaces them.
        changedUser.title?.isEmpty() ?: false -> title
        else -> changedUser.title
    },
    emailVerified = changedUser.emailVerified
        ?: emailVerified,
    deleted = changedUser.deleted
        ?: deleted,
    banned = changedUser.banned
        ?: banned,
)
