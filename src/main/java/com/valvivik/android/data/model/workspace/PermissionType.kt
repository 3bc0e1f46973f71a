/*
 * Names the two permission kinds a Permission entry can carry: invite and modify.
 */
package com.valvivik.android.data.model.workspace

enum class PermissionType {
    INVITE,
    MODIFY,
}
