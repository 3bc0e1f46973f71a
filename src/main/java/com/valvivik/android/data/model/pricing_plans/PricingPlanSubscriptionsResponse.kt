/*
 * Holds the decoded pricing-plan subscriptions payload, where absent flags and account decode to
 * null and a missing subscription list becomes empty.
 */
package com.valvivik.android.data.model.pricing_plans

import kotlinx.serialization.Serializable

@Serializable
data class PricingPlanSubscriptionsResponse(
    val managedByValvivik: Boolean? = null,
    val bundle: Boolean? = null,
    val stripeAccount: StripeAccount? = null,
    val subscriptions: List<PricingPlanSubscriptionResponse> = emptyList()
) {
    enum class StripeAccount {
        USA, ROW, CLOCKIFY_LEGACY;
    }
}
