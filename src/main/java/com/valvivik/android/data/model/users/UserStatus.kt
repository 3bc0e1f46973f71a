/*
 * Lists the three user states that getUserStatusStringRes maps to string resources.
 */
package com.valvivik.android.data.model.users

enum class UserStatus { ACTIVE, PENDING, INACTIVE }
