/*
 * Decodable event carrying organization properties, handed on handling to the organization
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgUpdate(
    val changedProps: OrganizationInfo,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Forwards only the properties, not the event itself.
        eventParser.organizationRepository.wsOrgUpdate(changedProps)
    }
}
