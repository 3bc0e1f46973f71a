package com.valvivik.android.ui.status_attribute.configuration

/**
 * Extension function to trigger saving changes in the ViewModel.
 */
internal suspend fun StatusAttributeConfigurationFragment.saveFragmentChanges() {
    // Suspends until the ViewModel's save call returns.
    viewModel.saveChanges()
}
