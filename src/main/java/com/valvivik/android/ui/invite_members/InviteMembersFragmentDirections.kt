/*
 * Gives the invite-members screen the home graph's auth-graph action through HomeGraphDirections;
 * the private constructor blocks instantiation.
 */
package com.valvivik.android.ui.invite_members

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class InviteMembersFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections =
                HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
