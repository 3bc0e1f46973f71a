/*
 * Sets boardTrashed in state when the given id equals the model's current space id; null is
 * ignored.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal class SpaceIdMatchUpdate(private val model: BoardViewModel) {
    suspend operator fun invoke(id: Long?) {
        if (id != null && id == model.spaceId) {
            model._stateFlow.update { it.copy(boardTrashed = true) }
        }
    }
}
