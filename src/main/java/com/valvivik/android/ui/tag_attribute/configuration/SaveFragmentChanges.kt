/*
 * Asks the fragment's view model to save changes; callable only from a coroutine.
 */
package com.valvivik.android.ui.tag_attribute.configuration

suspend fun saveFragmentChanges(fragment: TagAttributeConfigurationFragment) {
    fragment.viewModel.saveChanges()
}
