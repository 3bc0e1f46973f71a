/*
 * Turns any feature-access result into one FeatureAccessUpdate live-update event, without reading
 * the resource's status or contents.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse

internal suspend fun BoardViewModel.emitFeatureAccessUpdate(
    resource: Resource<List<FeatureAccessResponse>>
) {
    _liveUpdatesEventFlow.emit(BoardViewModel.LiveUpdateEvent.FeatureAccessUpdate)
}
