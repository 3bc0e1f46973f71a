/*
 * Holds one pricing plan subscription decoded with kotlinx.serialization; only id is required, and
 * every other field becomes null when it is missing from the input.
 */
package com.valvivik.android.data.model.pricing_plans

import kotlinx.serialization.Serializable

@Serializable
data class PricingPlanSubscriptionResponse(
    val id: Long,
    val billingPeriodStart: String? = null,
    val billingPeriodEnd: String? = null,
    val createdAt: String? = null,
    val status: Status? = null,
    val type: Type? = null,
    val nextType: Type? = null
) {
    enum class Status {
        ACTIVE,
        TERMINATED,
        PAST_DUE
    }

    /**
     * Used by both type and nextType, so both fields accept the same plan names.
     */
    enum class Type {
        FREE,
        TRIAL,
        PRO_MONTHLY,
        PRO_YEARLY,
        ENTERPRISE_MONTHLY,
        ENTERPRISE_YEARLY,
        CAKE_COM_BUNDLE_MONTHLY,
        CAKE_COM_BUNDLE_YEARLY
    }
}
