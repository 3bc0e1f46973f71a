/*
 * Handles a workspace feature-access event by storing the new list in FeaturesAccessHolder and
 * passing it to the workspace repository. It then tells the board repository when private-view
 * availability changes.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
internal data class WorkspaceFeaturesAccessUpdate (
    val featuresAccess:List<FeatureAccessResponse>?
): Event() {
    override fun handleEvent(eventParser: EventParser) {

        // Read before the holder is overwritten so the change can be detected below.
        val isPrivateFeatureAvailableBefore: Boolean = FeaturesAccessHolder.isPrivateViewAvailable()
        FeaturesAccessHolder.accessFeaturesList = featuresAccess
        eventParser.workspaceRepository.wsWorkspaceFeaturesAccessUpdate(featuresAccess)

        // Became-available fires only on a false-to-true change, while no-longer-available fires
        // whenever access is now off, even if it was already off.
        if (isPrivateFeatureAvailableBefore.not() && FeaturesAccessHolder.isPrivateViewAvailable()){
            eventParser.boardRepository.wsPrivateViewsBecameAvailable()
        }else if (FeaturesAccessHolder.isPrivateViewAvailable().not()){
            eventParser.boardRepository.wsPrivateViewsNoLongerAvailable()
        }
    }
}
