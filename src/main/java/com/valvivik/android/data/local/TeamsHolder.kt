/*
 * Process-wide mutable slot for teams; null until something assigns it.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.teams.Team

object TeamsHolder {
    var teams: List<Team>? = null
}
