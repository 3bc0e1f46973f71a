/*
 * Sends a FeatureAccessUpdate event on the model's events flow for every resource passed in,
 * whatever it holds, since the argument is never read.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse

internal class FeatureAccessUpdateSender(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(it: Resource<List<FeatureAccessResponse>>) {
        model._eventsFlow.send(SubitemsPreviewViewModel.UIEvent.FeatureAccessUpdate)
    }
}
