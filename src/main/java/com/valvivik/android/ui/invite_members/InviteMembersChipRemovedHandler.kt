/*
 * Function object that forwards the text of a removed chip to the view model's chipRemoved.
 */
package com.valvivik.android.ui.invite_members

internal class InviteMembersChipRemovedHandler(private val fragment: InviteMembersFragment) : (String) -> Unit {
    override fun invoke(chip: String) {
        fragment.viewModel.chipRemoved(chip)
    }
}
