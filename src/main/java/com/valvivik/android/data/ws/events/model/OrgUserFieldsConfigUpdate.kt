/*
 * Serializable event carrying a list of UserFieldConfig entries; handling passes the whole list,
 * in one call, to the users repository and to no other repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgUserFieldsConfigUpdate(
    val userFieldsConfig: List<UserFieldConfig>,
) : Event() {
    override fun handleEvent(eventParser: EventParser) = with(eventParser) {
        usersRepository.wsOrgUserFieldsUpdate(userFieldsConfig = userFieldsConfig)
    }
}
