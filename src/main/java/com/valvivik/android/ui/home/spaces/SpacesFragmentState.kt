/*
 * Immutable screen state for the spaces list; the defaults start in loading with both folder
 * indices at -1, no error or selected space, empty lists and the fab collapsed.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel

data class SpacesFragmentState(
	val loading: Boolean = true,
	val expendedFolderIndex: Int = -1,
	val lastChildOfExpandedFolderIndex: Int = -1,
	val errorType: ErrorType? = null,
	val selectedSpaceId: Long? = null,
	val otherBoardSelected: Boolean = false,
	val spaces : List<SpaceViewModel> = listOf(),
	val spaceItems : List<SpaceItemViewModel> = listOf(),
	val selectedSpaceDeleted: Boolean = false,
	val isFabExpanded: Boolean = false
)
