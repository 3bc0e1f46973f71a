/*
 * Decodes an event carrying pricing plan subscription info and, when handled, passes that info to
 * the workspace repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.pricing_plans.PricingPlanSubscriptionsResponse
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspacePricingPlanSubscriptionUpdate(
    val subscriptionsInfo: PricingPlanSubscriptionsResponse?,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        // The nullable value is forwarded unchecked, so the repository receives null whenever the
        // payload holds null.
        eventParser.workspaceRepository.wsWorkspacePricingPlanSubscriptionUpdate(
            pricingPlanSubs = subscriptionsInfo,
        )
    }
}
