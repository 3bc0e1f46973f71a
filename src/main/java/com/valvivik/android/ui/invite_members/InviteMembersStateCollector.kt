/*
 * Applies each view-model state to the invite-members screen. It sets the progress bar, whether
 * the invite action is enabled, error handling, the plan-dependent seat counter and the
 * member/viewer radio buttons, and it leaves the screen when invite permission is lost. It also
 * stores isUserOnPaidPlan and inviteLimitReached on the fragment.
 */
package com.valvivik.android.ui.invite_members

import androidx.core.view.isVisible
import com.valvivik.android.R
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.hideKeyboard
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector

class InviteMembersStateCollector(private val fragment: InviteMembersFragment) : FlowCollector<InviteMembersFragmentState?> {
    override suspend fun emit(value: InviteMembersFragmentState?) {
        with(fragment) {
            val state = value as InviteMembersFragmentState
            withBinding {
                nestedView.progressBar.root.isVisible = state.isLoading

                // Enabled only without an input error, with something to invite, and while not loading
                nestedView.action.isEnabled = if (state.inputError != null) false
                else if (state.invitationsList.isEmpty() && state.textInput.isNullOrBlank()) false
                else !state.isLoading
                // A non-null error type is passed to handleError, then resetErrorState is called
                // on the view model.
                state.errorType?.let {
                    handleError(it)
                    viewModel.resetErrorState()
                }
                // This is copied onto the fragment on every emission, so the field follows the
                // latest state.
                isUserOnPaidPlan = state.isUserOnPaidPlan
                // On a paid plan the seat counter is hidden and inviteLimitReached is false for
                // both user types. Only the radio buttons follow userTypeSelected.
                if (isUserOnPaidPlan) {
                    nestedView.invitationCounter.isVisible = false

                    if (state.userTypeSelected == UserType.MEMBER) {
                        inviteLimitReached = false
                        nestedView.memberRadioButton.isChecked = true
                        nestedView.viewerRadioButton.isChecked = false
                    } else {
                        inviteLimitReached = false
                        nestedView.memberRadioButton.isChecked = false
                        nestedView.viewerRadioButton.isChecked = true
                    }
                } else if (state.membersInvitationsLeftCounter != null && state.viewersInvitationsLeftCounter != null) {
                    withBinding {
                        nestedView.invitationCounter.isVisible = true
                    }

                    if (state.userTypeSelected == UserType.MEMBER) {
                        withBinding {
                            nestedView.invitationCounter.text = fragment.getString(R.string.member_seats_left, state.membersInvitationsLeftCounter.toString())
                        }
                        // The limit counts as reached at zero or below: with 1 seat left the flag
                        // is false, with 0 it is true.
                        inviteLimitReached = state.membersInvitationsLeftCounter <= 0
                        withBinding {
                            nestedView.memberRadioButton.isChecked = true
                            nestedView.viewerRadioButton.isChecked = false
                        }
                    } else {
                        withBinding {
                            nestedView.invitationCounter.text = fragment.getString(R.string.viewers_seats_left, state.viewersInvitationsLeftCounter.toString())
                        }
                        inviteLimitReached = state.viewersInvitationsLeftCounter <= 0
                        withBinding {
                            nestedView.memberRadioButton.isChecked = false
                            nestedView.viewerRadioButton.isChecked = true
                        }
                    }
                }
                // When invite permission is lost, the keyboard is hidden, a snackbar is shown and
                // the screen is popped off the back stack.
                if (state.userLostInvitePermission) {
                    withBinding {
                        nestedView.inputEditText.hideKeyboard()
                    }
                    binding.root.makeSnackbar(getString(R.string.permission_to_invite_users)).show()
                    findNavController().popBackStack()
                }
            }
        }
    }
}
