/*
 * Pairs an optional person-change kind with a list of extended attribute persons.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.data.model.board.AttributePersonExtended

data class AttributePerson(
    val actionAttributePerson: AttributePersonData?,
    val list: List<AttributePersonExtended>
)
