/*
 * Creation input where title and boardTemplateId are required and folderId defaults to null.
 */
package com.valvivik.android.data.model.board

data class BoardCreateRequest(
    val title: String,
    val folderId: Long? = null,
    val boardTemplateId: Long,
)
