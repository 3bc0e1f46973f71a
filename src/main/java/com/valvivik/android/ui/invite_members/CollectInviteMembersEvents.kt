/*
 * Collects view-model events only while the fragment's view is at least STARTED.
 */
package com.valvivik.android.ui.invite_members

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun InviteMembersFragment.collectInviteMembersEvents() {
    // Collection is cancelled when the view drops below STARTED and restarts on return; this call
    // suspends until the view lifecycle is destroyed.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.eventFlow.collect(InviteMembersEventCollector(this@collectInviteMembersEvents))
    }
}
