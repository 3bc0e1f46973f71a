/*
 * For every emitted value, including null or an error, it sends a userUpdated event through the
 * view model and ignores the value itself.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.UserWithTeams
import kotlinx.coroutines.flow.FlowCollector

internal class SpacesUserChangesCollector(private val viewModel: SpacesViewModel) :
  FlowCollector<Resource<UserWithTeams>?> {
  override suspend fun emit(value: Resource<UserWithTeams>?) {
    viewModel._spacesFragmentEvents.send(SpacesFragmentEvent(userUpdated = true))
  }
}
