package com.valvivik.android.ui.home.templates

/**
 * One-off events of the templates screen.
 */
sealed class TemplateFragmentEvent {
    /** Board template creation access changed: which templates can be chosen must be redrawn. */
    object WorkspaceFeatureAccessUpdate : TemplateFragmentEvent()
}
