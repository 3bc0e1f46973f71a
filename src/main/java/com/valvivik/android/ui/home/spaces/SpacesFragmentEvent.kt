/*
 * Holds results reported back to the spaces screen; every field defaults to null when not set.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.board.BoardResponse

data class SpacesFragmentEvent(
	val userCreatedBoard: BoardResponse? = null,
	val userCreatedFolder: Long? = null,
	val userUpdated: Boolean? = null
)
