/*
 * Receives choose, image-tap and expand/collapse events from TemplatesAdapter for a template.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.template.Template

interface TemplatesListener {
    fun onChosenTemplate(templateName: String, templateId: Long)
    fun onTemplateImageClicked(template: Template)
    fun onDetailsExpanded(templateId: Long)
    fun onDetailsCollapsed(templateId: Long)
}
