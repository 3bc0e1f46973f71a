/*
 * Collects view-model states only while the fragment's view is at least STARTED.
 */
package com.valvivik.android.ui.invite_members

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun InviteMembersFragment.collectInviteMembersStates() {
    // Collection stops below STARTED and restarts on return, so states are not applied while the
    // view is stopped.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.stateFlow.collect(InviteMembersStateCollector(this@collectInviteMembersStates))
    }
}
