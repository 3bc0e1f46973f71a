/*
 * Pairs a field and operator with an untyped, nullable comparison value.
 */
package com.valvivik.android.data.model.board.conditional_coloring

data class Condition  (
    val field: Field?,
    val expression: ConditionExpression?,
    val value: Any?
)
