/*
 * Immutable snapshot of the templates screen, holding the loading flag, the templates (null until
 * loaded), the error status and whether template creation is shown.
 */
package com.valvivik.android.ui.home.templates

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.template.Template

data class TemplateFragmentState(
    val isLoading: Boolean = false,
    val listOfTemplates: List<Template>? = null,
    val noErrors: Boolean = true,
    val errorType: ErrorType? = null,
    val isTemplateCreateVisible: Boolean = false
)
