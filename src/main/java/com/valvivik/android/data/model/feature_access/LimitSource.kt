/*
 * Lists the three origins that FeatureAccessResponse.limitSource can report for a feature's limit.
 */
package com.valvivik.android.data.model.feature_access

enum class LimitSource {
    DEFAULT,
    PRICING_PLAN,
    ORGANIZATION_CONFIGURED
}
