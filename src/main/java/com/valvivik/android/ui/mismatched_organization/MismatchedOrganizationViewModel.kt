/*
 * Clears the cached data of the board, home, teams and users repositories, as the first step of
 * signing out from the mismatched-workspace screen.
 */
package com.valvivik.android.ui.mismatched_organization

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class MismatchedOrganizationViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val homeRepository: HomeRepository,
    private val teamsRepository: TeamsRepository,
    private val usersRepository: UsersRepository,
) : BaseViewModel() {

    fun clearCachedData() {
        // The clears run in this order within one coroutine, each after the previous one returns.
        // The caller does not wait for them to finish.
        viewModelScope.launch {
            boardRepository.clearCachedData()
            homeRepository.clearCachedData()
            teamsRepository.clearCachedData()
            usersRepository.clearCachedData()
        }
    }
}
