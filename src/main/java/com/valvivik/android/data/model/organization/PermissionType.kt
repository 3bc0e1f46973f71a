/*
 * Names the two permission kinds a Permission entry can hold, INVITE and MODIFY.
 */
package com.valvivik.android.data.model.organization

enum class PermissionType {
    INVITE,
    MODIFY
}
