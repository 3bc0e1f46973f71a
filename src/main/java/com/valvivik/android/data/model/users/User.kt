/*
 * Holds one user's profile as an immutable value that kotlinx.serialization decodes and encodes.
 */
package com.valvivik.android.data.model.users

import com.valvivik.android.data.model.icon.IconUrl
import kotlinx.serialization.Serializable

/**
 * Only status and type have defaults and may be absent from input; every other property, even a
 * nullable one, must be present or decoding fails.
 */
@Serializable
data class User(
    val birthDay : String?,

    val customFields: Map<String, String?>?,

    val email : String,
    val id : Long,

    val language : Language,

    val location : String?,

    val mobilePhone : String?,

    val name : String,

    val newEmail : String?,

    val phone : String?,

    val photoBackgroundColor : String?,

    val photoUrls : IconUrl?,

    val skype : String?,

    val status : UserStatus? = null,

    val timeZone : String?,

    val title : String?,

    val type : UserType? = null,

    val workAnniversary : String?,

    val emailVerified : Boolean?,

    val deleted : Boolean?,

    val banned : Boolean?
)
