/*
 * Converts pending input to a chip first, then saves through the view model.
 */
package com.valvivik.android.ui.invite_members

internal suspend fun InviteMembersFragment.saveInviteMembersChanges() {
    convertEmailToChip()
    viewModel.saveChanges()
}
