/*
 * Ties a uuid, a ColoringType and a color string to one nested ConditionWS as a websocket coloring
 * rule. None of its properties is nullable or has a default.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.conditional_coloring.ColoringType
import kotlinx.serialization.Serializable

@Serializable
data class ConditionalColoringWS(
    val uuid: String,
    val coloringType: ColoringType,
    val color: String,
    val condition: ConditionWS
)
