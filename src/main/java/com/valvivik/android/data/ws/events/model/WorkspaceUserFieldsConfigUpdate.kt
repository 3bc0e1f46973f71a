/*
 * Serializable event carrying the workspace's updated list of user field configurations.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceUserFieldsConfigUpdate(
    val userFieldsConfig: List<UserFieldConfig>
) : Event() {
    /**
     * Only the users repository is told of this change, and it receives the whole list in one
     * call.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.usersRepository.wsWorkspaceUserFieldsUpdate(userFieldsConfig)
    }

}
