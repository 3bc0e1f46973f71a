/*
 * Forwards each feature-access result to the view model as a FeatureAccessUpdate live-update
 * event.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse

internal class FeatureAccessCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(resource: Resource<List<FeatureAccessResponse>>) {
        // The resource is not inspected, so any state or contents trigger the same event.
        viewModel._liveUpdatesEventFlow.send(SubitemsViewModel.LiveUpdateEvent.FeatureAccessUpdate)
    }
}
