/*
 * Drives an invite-members screen. On creation it refreshes users and combines workspace, users,
 * feature-access and signed-in-user flows into one screen state, which holds the remaining
 * invitation counters and whether the current user may still invite. The screen adds and removes
 * email chips and typed text, each validated against the chip list and known users, and a private
 * chip counter moves in step with the per-role counters. saveChanges sends the chips plus any
 * non-blank typed text as one request, then emits a list of result messages grouped by failure
 * reason. State is exposed as a StateFlow, and one-off events go through a buffered channel.
 */
package com.valvivik.android.ui.invite_members

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.invite_user.InviteUserReq
import com.valvivik.android.data.model.invite_user.InviteUsersResp
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.workspace.PermissionType
import com.valvivik.android.data.model.workspace.SecurityPolicies
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class InviteMembersViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {

    /**
     * Single source of screen state; each change replaces it with a modified copy.
     */
    private val _stateFlow = MutableStateFlow(InviteMembersFragmentState())

    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Chips added minus chips removed, reset to 0 after a fully successful save. It is subtracted
     * from the free pending slots and compared with failed-group sizes to choose between the "no
     * seats left" and "missing seats" messages.
     */
    private var numOfDisplayedChips = 0

    /**
     * A buffered channel keeps events sent while the UI is not collecting, and receiveAsFlow hands
     * each event to only one collector.
     */
    private val _eventFlow = Channel<InviteMembersUIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    init {
        getWorkspaceInfo()
    }

    private fun getWorkspaceInfo() {
        // Runs in viewModelScope, so the combined collection below is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            usersRepository.getAllUsers(refresh = true)
            _stateFlow.update { it.copy(isLoading = true) }
            val workspaceInfoFlow = workspaceRepository.getWorkspaceInfo()
            // combine emits only after all five flows have each emitted once, then again whenever
            // any of them changes.
            combine(
                workspaceInfoFlow,
                usersRepository.getAllUsersFlow(),
                workspaceRepository.getWorkspaceInfoFlow(),
                workspaceRepository.getWorkspaceFeatureAccessFlow(),
                usersRepository.getAuthUserFlow(),
            ) { workspaceInfo, users, workspace, workspaceFeatureAccess, authUser ->
                if (workspaceInfo is Resource.Loading || users is Resource.Loading || authUser is Resource.Loading) {
                } else if (workspaceInfo is Resource.Success && users is Resource.Success && workspace is Resource.Success && workspaceFeatureAccess is Resource.Success && authUser is Resource.Success) {
                    val viewerRoleAvailable = FeaturesAccessHolder.isViewerRoleAvailable()
                    val pendingUsers = workspace.data?.pendingUsersLimit
                    // When the viewer role is available and both limits are known, the invitation
                    // counters are not touched, and dataLoaded is set to true.
                    if (viewerRoleAvailable && (workspace.data?.viewersLimit != null) && (workspace.data?.userSeats != null)) {
                        _stateFlow.value = _stateFlow.value.copy(
                            isLoading = false,
                            viewerRoleEnabled = viewerRoleAvailable,
                            userLostInvitePermission = !checkForInvitePermissions(authUser.data?.user?.type, workspace.data?.workspaceGlobalSecurityPolicies),
                            dataLoaded = true,

                            )
                    } else if (pendingUsers != null) {
                        // Remaining slots come from the pending limit minus users already pending
                        // minus chips on screen, each step clamped at 0. Example: limit 10, 3
                        // pending, 2 chips gives maxPending 7 and a counter of 5.
                        val usersPending = users.data?.count { it.status == UserStatus.PENDING }
                        val maxPending = maxOf(0, pendingUsers - (usersPending ?: 0))
                        val updatedMembersCount = maxOf(0, maxPending - numOfDisplayedChips)
                        val updatedViewerCount = maxOf(0, maxPending - numOfDisplayedChips)
                        val userTypeSelected = _stateFlow.value.userTypeSelected
                        // A selected VIEWER falls back to MEMBER if the viewer role is no longer
                        // available; other selections are kept.
                        val updatedUserTypeSelected = when (userTypeSelected) {
                            UserType.VIEWER -> when (FeaturesAccessHolder.isViewerRoleAvailable()) {
                                true -> UserType.VIEWER
                                false -> UserType.MEMBER
                            }

                            else -> userTypeSelected
                        }
                        _stateFlow.value = _stateFlow.value.copy(
                            isLoading = false,
                            membersInvitationsLeftCounter = updatedMembersCount,
                            viewersInvitationsLeftCounter = updatedViewerCount,
                            viewerRoleEnabled = viewerRoleAvailable,
                            userTypeSelected = updatedUserTypeSelected,
                            userLostInvitePermission = !checkForInvitePermissions(authUser.data?.user?.type, workspace.data?.workspaceGlobalSecurityPolicies),
                            dataLoaded = false,

                            )
                    }
                } else if (workspaceInfo is Resource.Error) {
                    // Only errors from workspaceInfo and users reach the state; an error in
                    // another flow leaves state unchanged.
                    _stateFlow.value = _stateFlow.value.copy(
                        isLoading = false, errorType = workspaceInfo.errorType
                    )
                } else if (users is Resource.Error) {
                    _stateFlow.value = _stateFlow.value.copy(
                        isLoading = false, errorType = users.errorType
                    )
                }
            }.launchIn(this)
        }

    }

    /**
     * Stores the raw text together with its validation result, so the field and its error stay in
     * sync.
     */
    fun textEntered(text: String) {
        val error = validate(text)
        _stateFlow.value = stateFlow.value.copy(inputError = error, textInput = text)
    }

    /**
     * Checks run in order and the first hit wins: email format, already a chip, matches a banned
     * known user, then matches any known user. updatedInvitationList lets a caller validate
     * against a list that is not yet in state.
     */
    fun validate(text: String, updatedInvitationList: List<String>? = null): UIText? {
        val invitationList = updatedInvitationList ?: stateFlow.value.invitationsList
        var error = InputValidation.validateEmailForMemberInvitation(text)
        if (error == null && invitationList.contains(text)) {
            error = UIText.StringResource(R.string.email_address_already_added, text)
        } else if ((error == null) && (UsersHolder.users?.any { it.email == text && it.banned == true } == true)) {
            error = UIText.StringResource(R.string.email_or_email_domain_has_been_suspended, text)
        } else if ((error == null) && (UsersHolder.users?.any { it.email == text } == true)) {
            error = UIText.StringResource(R.string.email_address_already_invited, text)
        }
        return error
    }

    /**
     * This is a suspend function, so it runs in the caller's scope and returns only when the
     * inviteUsers flow completes.
     */
    suspend fun saveChanges() {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        val userType = _stateFlow.value.userTypeSelected


        // The user type is read once, so every request in this batch shares it even if the
        // selection changes mid-save.
        var inviteUsersReq = stateFlow.value.invitationsList.map {
            InviteUserReq(
                email = it, userType = userType
            )
        }

        stateFlow.value.textInput?.let { input ->
            if (input.isNotBlank()) {
                inviteUsersReq = inviteUsersReq + InviteUserReq(email = input, userType = userType)
            }
        }

        usersRepository.inviteUsers(inviteUsersReq).collect { state ->
            if (state is Resource.Error) {
                val errorType = state.errorType
                // An ErrorInvalidConstraint from the server is replaced by a generic invalid-email
                // message; any other error type passes through as is.
                _stateFlow.value = _stateFlow.value.copy(
                    isLoading = false, errorType = when (errorType) {
                        is ErrorType.ErrorInvalidConstraint -> ErrorType.ErrorInvalidConstraint(
                            UIText.StringResource(R.string.one_or_more_email_invalid)
                        )

                        else -> errorType
                    }
                )
            } else if (state is Resource.Loading) {
                _stateFlow.value = _stateFlow.value.copy(isLoading = true)
            } else if (state is Resource.Success) {
                val stateData = state.data

                // Input is cleared only when failed is present and empty. If data or failed is
                // null, or any invite failed, the chips stay so the user can act on them.
                if (stateData?.failed?.isEmpty() == true) {
                    numOfDisplayedChips = 0
                    _stateFlow.value =
                        _stateFlow.value.copy(isLoading = false, textInput = null, invitationsList = emptyList())
                    // RefreshInput tells the UI to reset its input widget. The users reload lets
                    // later validation see the newly invited addresses.
                    _eventFlow.send(InviteMembersUIEvent.RefreshInput)
                    usersRepository.getAllUsers(refresh = true)
                } else {
                    _stateFlow.value = _stateFlow.value.copy(isLoading = false)
                }
                // A message list is emitted after every Success, whether it was full or partial.
                val messageList = prepareMessageList(state.data, userTypeSelected = userType)
                _eventFlow.send(
                    InviteMembersUIEvent.ShowMessageList(
                        messageList = messageList
                    )
                )

            }
        }
    }

    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Reverses addChip: the counters go up by one, and null counters stay null. The typed text is
     * validated against the list without this chip, which clears a "already added" error once its
     * duplicate is removed.
     */
    fun chipRemoved(text: String) {
        numOfDisplayedChips -= 1
        _stateFlow.update { state ->
            val updatedList = state.invitationsList - text
            state.copy(
                inputError = state.textInput?.let { validate(it, updatedList) },
                invitationsList = updatedList,
                membersInvitationsLeftCounter = state.membersInvitationsLeftCounter?.plus(1),
                viewersInvitationsLeftCounter = state.viewersInvitationsLeftCounter?.plus(1)
            )
        }
    }

    /**
     * Compares only with the most recent chip, so an email that appears earlier in the list
     * returns false.
     */
    fun isLastChip(text: String): Boolean {
        return stateFlow.value.invitationsList.lastOrNull() == text
    }

    /**
     * Counters go down by one per chip, and null counters stay null; no validation happens here.
     */
    fun addChip(text: String) {
        numOfDisplayedChips += 1
        _stateFlow.update { state ->
            state.copy(
                invitationsList = state.invitationsList.plus(text),
                membersInvitationsLeftCounter = state.membersInvitationsLeftCounter?.minus(1),
                viewersInvitationsLeftCounter = state.viewersInvitationsLeftCounter?.minus(1)
            )
        }
    }

    /**
     * Builds at most one success message and then one message per distinct failure reason, in the
     * order reasons first appear.
     */
    private fun prepareMessageList(data: InviteUsersResp?, userTypeSelected: UserType?): MutableList<InviteMembersResultMessage> {
        val messageList: MutableList<InviteMembersResultMessage> = mutableListOf()
        // Resent invites count as successes. Example: 2 invited plus 1 resent gives the plural
        // message with 3.
        val invitedUsersCount = (data?.invited?.size ?: 0) + (data?.resent?.size ?: 0)
        if (invitedUsersCount > 0) {
            val successMessage = when (userTypeSelected) {
                UserType.VIEWER -> {
                    if (invitedUsersCount == 1) {
                        UIText.StringResource(R.string.successfully_invited_one_viewer)
                    } else {
                        UIText.StringResource(R.string.successfully_invited_more_viewers, invitedUsersCount)
                    }
                }

                else -> {
                    if (invitedUsersCount == 1) {
                        UIText.StringResource(R.string.successfully_invited_one_member)
                    } else {
                        UIText.StringResource(R.string.successfully_invited_more_members, invitedUsersCount)
                    }
                }
            }
            messageList.add(InviteMembersResultMessage(message = successMessage))
        }

        // Groups are visited in the order their reasons first appear, which matters for the
        // CASCADE branch below: it checks only messages already added from earlier groups.
        data?.failed?.groupBy { it.reason }?.forEach { (reason, group) ->
            when {
                reason == FailedMessage.EMAIL_SUSPENDED.errorMessage -> {
                    val emailList = group.map { it.email }
                    val emailsString = emailList.joinToString(", ")
                    messageList.add(
                        InviteMembersResultMessage(
                            message = UIText.DynamicString(appContext.resources.getString(R.string.email_suspended, emailsString)),
                            reason = FailedMessage.EMAIL_SUSPENDED.errorMessage,
                            listOfBannedEmails = emailList
                        )
                    )
                }

                // Seat-limit messages are used only on a paid plan; otherwise this reason falls
                // through to the raw reason text.
                stateFlow.value.isUserOnPaidPlan && reason == FailedMessage.USER_SEATS_LIMIT_REACHED.errorMessage -> {
                    val missingSeats = group.size
                    // If the failed count equals the chip count, the "none left" message is shown;
                    // otherwise a plural count is. Example: 5 chips with 2 failing gives
                    // invite_missing_seats for 2. Typed text sent without a chip is not in the
                    // chip count.
                    if (missingSeats == numOfDisplayedChips) {
                        messageList.add(
                            InviteMembersResultMessage(
                                message = UIText.DynamicString(appContext.resources.getString(R.string.no_member_seats_left)),
                                reason = FailedMessage.USER_SEATS_LIMIT_REACHED.errorMessage
                            )
                        )
                    } else {
                        messageList.add(
                            InviteMembersResultMessage(
                                message = UIText.DynamicString(
                                    appContext.resources.getQuantityString(
                                        R.plurals.invite_missing_seats, missingSeats, missingSeats
                                    )
                                ), reason = FailedMessage.USER_SEATS_LIMIT_REACHED.errorMessage
                            )
                        )
                    }
                }

                // Same rule as the member seat limit, using the viewer wording.
                stateFlow.value.isUserOnPaidPlan && reason == FailedMessage.VIEWERS_LIMIT_REACHED.errorMessage -> {
                    val missingSeats = group.size
                    if (missingSeats == numOfDisplayedChips) {
                        messageList.add(
                            InviteMembersResultMessage(
                                message = UIText.DynamicString(appContext.resources.getString(R.string.no_viewer_seats_left)),
                                reason = FailedMessage.VIEWERS_LIMIT_REACHED.errorMessage
                            )
                        )
                    } else {
                        messageList.add(
                            InviteMembersResultMessage(
                                message = UIText.DynamicString(
                                    appContext.resources.getQuantityString(
                                        R.plurals.invite_missing_seats, missingSeats, missingSeats
                                    )
                                ), reason = FailedMessage.VIEWERS_LIMIT_REACHED.errorMessage
                            )
                        )
                    }

                }

                // Cascade failures are hidden once a seat-limit or suspension message is already
                // present, because that message already explains them.
                reason == FailedMessage.CASCADE.errorMessage && messageList.any {
                    it.reason == FailedMessage.USER_SEATS_LIMIT_REACHED.errorMessage ||
                            it.reason == FailedMessage.VIEWERS_LIMIT_REACHED.errorMessage ||
                            it.reason == FailedMessage.EMAIL_SUSPENDED.errorMessage
                } -> {
                    // Do nothing
                }

                else -> {
                    messageList.add(
                        InviteMembersResultMessage(
                            message = UIText.DynamicString("$reason: ${group.map { it.email }.joinToString(", ")}")
                        )
                    )
                }
            }
        }

        return messageList


    }

    fun changeUserType(userType: UserType) {
        _stateFlow.update { state -> state.copy(userTypeSelected = userType) }
    }

    // Owners may always invite; admins and members depend on the workspace INVITE permission, others may not.
    private fun checkForInvitePermissions(userType: UserType?, securityPolicy: SecurityPolicies?): Boolean {
        return when (userType) {
            UserType.OWNER -> true
            // If the policy or its INVITE entry is missing, admins and members are allowed to
            // invite by default.
            UserType.ADMIN -> {
                securityPolicy?.workspacePermissionSettings?.workspaceAdmin?.firstOrNull { it.permission == PermissionType.INVITE }?.enabled
                    ?: true
            }

            UserType.MEMBER -> {
                securityPolicy?.workspacePermissionSettings?.workspaceMember?.firstOrNull { it.permission == PermissionType.INVITE }?.enabled
                    ?: true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Restores counters by the number of chips that matched. Example: 4 chips with 2 banned leaves
     * 2 chips and adds 2 to each counter.
     */
    fun removeBannedEmails(bannedEmails: List<String>) {
        val invitationList = stateFlow.value.invitationsList
        val bannedUsersCount = invitationList.count { bannedEmails.contains(it) }
        numOfDisplayedChips -= bannedUsersCount
        _stateFlow.update { state ->
            state.copy(
                invitationsList =
                state.invitationsList.filterNot { bannedEmails.contains(it) },
                membersInvitationsLeftCounter = state.membersInvitationsLeftCounter?.plus(bannedUsersCount),
                viewersInvitationsLeftCounter = state.viewersInvitationsLeftCounter?.plus(bannedUsersCount),
            )
        }
    }

    /**
     * One-off UI commands delivered through eventFlow rather than kept in state.
     */
    sealed interface InviteMembersUIEvent {
        data class ShowMessageList(val messageList: List<InviteMembersResultMessage> = emptyList()) :
            InviteMembersUIEvent

        data object RefreshInput : InviteMembersUIEvent
    }

    /**
     * Each errorMessage is compared exactly with the reason strings in the server's failed list.
     */
    enum class FailedMessage(val errorMessage: String) {
        USER_SEATS_LIMIT_REACHED("User seats limit reached"),
        VIEWERS_LIMIT_REACHED("Viewers limit reached"),
        CASCADE("Another invite failed"),
        EMAIL_SUSPENDED("Email or email domain has been suspended")
    }
}
