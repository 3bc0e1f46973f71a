/*
 * Carries one page of notifications in content, plus its page index, size, totals and first, last
 * and empty flags.
 */
package com.valvivik.android.data.model.notification

data class NotificationsResp(
    val content: List<Notification>,
    val empty: Boolean,
    val first: Boolean,
    val last: Boolean,
    val number: Int,
    val numberOfElements: Int,
    val pageable: Pageable,
    val size: Int,
    val totalElements: Int,
    val totalPages: Int
)
