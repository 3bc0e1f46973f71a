package com.valvivik.android.ui.board

import com.valvivik.android.data.model.authorization.AccessType
import com.valvivik.android.data.model.authorization.AuthorizationDecision
import com.valvivik.android.data.model.authorization.AuthorizationDecision.Companion.getAuthorizationDecision
import com.valvivik.android.data.model.authorization.AuthorizationReason
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserType

/**
 * Turns user type, board kind, edit mode and membership into access decisions; a board owner gets
 * everything.
 */
data class BoardAuthorizer(
    private val userType: UserType?,
    private val boardKind: BoardKind,
    private val boardEditPermissionMode: BoardEditPermissionMode,
    // Present if the user is a board member
    private val boardSubscription: Subscription?
) {

    private val isMember: Boolean
        get() = boardSubscription != null

    val isBoardOwner: Boolean
        get() = boardSubscription?.owner == true

    /**
     * A null user type never matches, so a logged-out user has no role.
     */
    private fun hasUserType(userTypes: List<UserType>) = userType != null && userTypes.contains(userType)
    val isUserOwnerOrAdmin: Boolean
        get() = hasUserType(listOf(UserType.ADMIN, UserType.OWNER))

    private fun authorize(accessType: AccessType): AuthorizationDecision {
        // Early return from authorization
        if (userType == null) {
            return getAuthorizationDecision(AuthorizationReason.NOT_LOGGED_IN)
        }

        if (isBoardOwner) {
            return getAuthorizationDecision(AuthorizationReason.OK) // Board owner has all privileges
        }

        // && binds tighter than ||: a public board admits non-guests, while a member gets in
        // whatever the board kind.
        if (boardKind == BoardKind.PUBLIC && userType != UserType.GUEST || isMember) { // User is member or board is public and he is not guest
            // Viewers are refused every access except READ, even on public boards.
            if (userType == UserType.VIEWER && accessType != AccessType.READ) { // Viewer can only read
                return getAuthorizationDecision(AuthorizationReason.NOT_FOR_VIEWERS)
            }

            return when (accessType) {
                // It happens that board owner has all the rights, but we just have a marker that someone is board owner, we only have boardEditPermissionMode
                AccessType.OWNER -> getAuthorizationDecision(AuthorizationReason.NOT_BOARD_OWNER)
                AccessType.MANAGE -> if (boardEditPermissionMode == BoardEditPermissionMode.EVERYTHING) {
                    getAuthorizationDecision(AuthorizationReason.OK)
                } else {
                    getAuthorizationDecision(AuthorizationReason.NOT_BOARD_OWNER)
                }
                // WRITE is allowed in both EVERYTHING and CONTENT modes, MANAGE only in
                // EVERYTHING.
                AccessType.WRITE ->  if (listOf(BoardEditPermissionMode.EVERYTHING, BoardEditPermissionMode.CONTENT).contains(boardEditPermissionMode)) {
                    getAuthorizationDecision(AuthorizationReason.OK)
                } else {
                    getAuthorizationDecision(AuthorizationReason.NOT_BOARD_OWNER)
                }
                // UPDATE needs no edit mode, so any admitted non-viewer can update.
                AccessType.UPDATE, AccessType.READ -> getAuthorizationDecision(AuthorizationReason.OK)
                else -> {
                    getAuthorizationDecision(AuthorizationReason.NOT_PERMITTED)
                }

            }
        } else { // User is not a member and the board is private or he is a guest
            return getAuthorizationDecision(AuthorizationReason.NOT_BOARD_MEMBER)
        }
    }

    fun canManage(): Boolean = authorize(AccessType.MANAGE).authorized

    fun canWrite(): Boolean = authorize(AccessType.WRITE).authorized

    fun canUpdate(): Boolean = authorize(AccessType.UPDATE).authorized

    val isViewer: Boolean
        get() = hasUserType(listOf(UserType.VIEWER))
}
