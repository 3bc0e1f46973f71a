/*
 * Enumerates field kinds: nine SYSTEM_ entries for specific fields, then four general value kinds.
 */
package com.valvivik.android.data.model.users

enum class UserFieldType {
    SYSTEM_TITLE,
    SYSTEM_EMAIL,
    SYSTEM_PHONE,
    SYSTEM_MOBILE_PHONE,
    SYSTEM_SKYPE,
    SYSTEM_LOCATION,
    SYSTEM_TIMEZONE,
    SYSTEM_BIRTHDAY,
    SYSTEM_WORK_ANNIVERSARY,
    STRING,
    NUMBER,
    DATE,
    DATE_TIME
}
