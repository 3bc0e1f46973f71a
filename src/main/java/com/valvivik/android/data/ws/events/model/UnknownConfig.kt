/*
 * Catch-all board view configuration that keeps only filters and a type, empty by default.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
class UnknownConfig(
    override var filters: List<BoardViewConfigurationWS.FilterWS>?,
    override val type: String = ""
) : BoardViewConfigurationWS()
