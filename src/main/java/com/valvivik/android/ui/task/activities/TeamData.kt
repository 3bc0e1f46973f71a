/*
 * Team avatar data attached to team subscribe and unsubscribe events.
 */
package com.valvivik.android.ui.task.activities

import com.valvivik.android.data.model.icon.IconUrl

class TeamData(
    val teamId: Long,
    val teamTitle: String,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
)
