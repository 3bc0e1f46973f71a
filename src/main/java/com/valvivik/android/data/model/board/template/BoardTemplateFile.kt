/*
 * Holds four string values for one template file, plus its FileType and ThemeType; Template keeps
 * a list of these.
 */
package com.valvivik.android.data.model.board.template

import com.valvivik.android.data.model.file.FileType

data class BoardTemplateFile(
    val original: String,
    val thumbnail : String,
    val android: String,
    val ios : String,
    val type : FileType,
    val theme : ThemeType
)
