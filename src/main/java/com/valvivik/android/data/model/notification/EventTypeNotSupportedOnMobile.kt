/*
 * Lists the event-type names that isEventTypeNotSupportedOnMobile reports as unsupported, compared
 * with an incoming name regardless of case.
 */
package com.valvivik.android.data.model.notification

enum class EventTypeNotSupportedOnMobile {
    OWNER_PROMOTION,
    ADMIN_PROMOTION,
    TRIAL_STARTED,
    TRIAL_EXPIRES_SOON,
    TRIAL_EXPIRED,
    PAYMENT_FAILED,
    NO_ENOUGH_USER_SEATS,
    RUNNING_OUT_OF_USER_SEATS,
    BOARD_CONFLICTS,
    USER_TYPE_CONFLICTS,
    ALL_USER_SEATS_USED,
    CLOSED_WORKSPACE_CONFLICT,
    ALL_VIEWER_SEATS_USED,
}
