/*
 * Enumerates authorization outcomes: OK means success, and every other constant names why access
 * was refused.
 */
package com.valvivik.android.data.model.authorization

enum class AuthorizationReason {
    OK,
    NOT_PERMITTED,
    NOT_LOGGED_IN,
    NOT_BOARD_MEMBER,
    NOT_BOARD_OWNER,
    NOT_FOLDER_OWNER,
    NOT_FOR_VIEWERS,
    NOT_WORKSPACE_OWNER,
    NOT_WORKSPACE_MEMBER,
    NOT_ADMIN,
    INITIAL_WORKSPACE,
    CLOSED_WORKSPACE,
    ALREADY_APPLIED,
}
