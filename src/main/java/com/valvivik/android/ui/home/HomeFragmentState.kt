package com.valvivik.android.ui.home

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.utils.UIText

/**
 * The home screen and its Recent and Favorites tabs; a null list is one not loaded yet.
 */
data class HomeFragmentState(
    val loading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorType: ErrorType? = null,
    val notificationCount: Int? = null,
    val recentList: List<BoardListViewModel>? = null,
    val favorites: List<BoardListViewModel>? = null,
    val message: UIText? = null,
)
