package com.valvivik.android.ui.adapter

/**
 * One row of the choose-workspace list: a cake organization header, an active workspace or a
 * pending invitation, as type says. Headers carry only cakeOrgName and cakeOrgId.
 */
data class ChooseWorkspaceVM(
    val id: Long,
    val title: String,
    val slug: String? = null,
    val invitedBy: String? = null,
    val photoUrl: String? = null,
    val photoBackgroundColor: String? = null,
    val cakeOrgName: String? = null,
    val cakeOrgId: String? = null,
    val type: ChooseWorkspaceType,
) {
    /**
     * The order of these constants sets the adapter's view-type numbers through ordinal.
     */
    enum class ChooseWorkspaceType {
        CAKE_ORGANIZATION_ITEM,
        ACTIVE_WORKSPACE_ITEM,
        PENDING_INVITATION_ITEM,
    }
}
