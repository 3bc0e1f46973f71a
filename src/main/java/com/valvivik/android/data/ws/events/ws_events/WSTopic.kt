/*
 * Maps each subscription kind to a destination path; four paths end in a slash and two do not.
 */
package com.valvivik.android.data.ws.events.ws_events

enum class WSTopic(val topic: String) {
    WORKSPACE("/topic/organizations/"),
    SPACE("/topic/workspaces/"),
    BOARD("/topic/boards/"),
    BOARD_PRIVATES("/user/queue/boards/"),
    PRIVATES("/user/queue/live-updates"),
    NOTIFICATION_BELL_COUNT("/user/queue/bell-count")
}
