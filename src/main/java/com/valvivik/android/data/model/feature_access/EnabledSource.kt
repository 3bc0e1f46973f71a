/*
 * Three sources for an enabled state: default, pricing plan, organization configuration.
 */
package com.valvivik.android.data.model.feature_access

enum class EnabledSource {
    DEFAULT,
    PRICING_PLAN,
    ORGANIZATION_CONFIGURED
}
