/*
 * Asks the board repository to create an item attribute of the given type on the view model's
 * board, with that type's default field configuration and column name. Each emission of the
 * returned flow goes to a collector bound to the same view model.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.utils.getDefaultFieldConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun CoroutineScope.createNewItemAttribute(
    attributeType: AttributeType,
    model: BoardViewModel,
) {
    val fieldConfiguration = getDefaultFieldConfiguration(attributeType)
    val flow = model.boardRepository.createItemAttribute(
        model.spaceId, model.boardId,
        ItemAttributeCreateReq(
            fieldConfiguration,
            attributeType.defaultColumnName,
            attributeType.name,
            CreateParams(),
        ),
    )

    // launchIn starts collecting in the receiver scope and returns at once, so this function does
    // not wait for the request to finish.
    flow.onEach { BoardViewModelCreateNewItemAttributeCollector(model).collect(it) }.launchIn(this)
}
