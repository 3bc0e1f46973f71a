/*
 * Describes a user record as a kotlinx.serialization class; every property is nullable, so decoded
 * values may be null.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.Language
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import kotlinx.serialization.Serializable

/**
 * Under default decoding settings, properties without a default, such as id, email and deleted,
 * must appear in the input even if null. Missing defaulted ones fall back to empty strings, null,
 * or an IconUrl of three empty strings.
 */
@Serializable
data class UserWS(
  val birthDay: String? = "",
  val customFields: Map<String, String?>?,
  val email: String?,
  val id: Long?,
  val language: Language?,
  val location: String? = "",
  val mobilePhone: String? = "",
  val name: String?,
  val newEmail: String?,
  val phone: String? = "",
  val photoBackgroundColor: String?,
  val photoUrls: IconUrl? = IconUrl("", "", ""),
  val skype: String? = "",
  val status: UserStatus? = null,
  val timeZone: String?,
  val title: String? = "",
  val type: UserType? = null,
  val workAnniversary: String? = "",
  val emailVerified: Boolean?,
  val deleted: Boolean?,
  val banned: Boolean?,
)
