/*
 * Enumerates seven access kinds, from READ through DELETE, as plain constants.
 */
package com.valvivik.android.data.model.authorization

enum class AccessType {
    READ,
    UPDATE,
    WRITE,
    MANAGE,
    OWNER,
    ADMIN_ACTION,
    DELETE,
}
