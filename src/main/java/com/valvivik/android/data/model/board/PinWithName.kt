/*
 * Pin creator data plus the creator's name, status and deletion flag, without serialization
 * support.
 */
package com.valvivik.android.data.model.board

import com.valvivik.android.data.model.users.UserStatus

data class PinWithName(
    val createdById : Long?,
    val createdAt : String?,
    val createdByName : String?,
    val createdByStatus: UserStatus?,
    val createdByDeleted : Boolean? = false,
)
