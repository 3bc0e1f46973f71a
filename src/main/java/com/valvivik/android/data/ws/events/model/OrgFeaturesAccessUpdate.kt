/*
 * Applies an organization feature-access update: stores the list in a shared holder, passes it to
 * the organization repository, and tells the board repository when private views become
 * unavailable.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgFeaturesAccessUpdate(
    val featuresAccess: List<FeatureAccessResponse>?
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        FeaturesAccessHolder.setAccessFeaturesList(featuresAccess)
        eventParser.organizationRepository.wsOrgFeaturesAccessUpdate(featuresAccess)
        // This check reads the holder set above, so that call must come first.
        if (!FeaturesAccessHolder.isPrivateViewAvailable()) {
            eventParser.boardRepository.wsPrivateViewsNoLongerAvailable()
        }
    }
}
