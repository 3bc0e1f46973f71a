/*
 * Reacts to one-off view-model events on the fragment: showing snackbar messages or resetting the
 * invite input.
 */
package com.valvivik.android.ui.invite_members

import com.valvivik.android.ui.invite_members.InviteMembersViewModel.InviteMembersUIEvent
import com.valvivik.android.utils.clearChips
import kotlinx.coroutines.flow.FlowCollector

class InviteMembersEventCollector(private val fragment: InviteMembersFragment) : FlowCollector<InviteMembersUIEvent?> {
    override suspend fun emit(value: InviteMembersUIEvent?) {
        with(fragment) {
            when (val event = value as InviteMembersUIEvent) {
                is InviteMembersUIEvent.ShowMessageList -> {
                    showSnackbarMessages(event.messageList)
                }

                is InviteMembersUIEvent.RefreshInput -> {
                    // Clearing both the chip group and the text field leaves the input empty for
                    // the next entry.
                    withBinding {
                        nestedView.tagsChipGroup.clearChips()
                        nestedView.inputEditText.setText(null)
                    }
                }

                else -> {}
            }
        }
    }
}
