package com.valvivik.android.data.model.file

/**
 * The kind of a board template's picture file; the app compares none of them.
 */
enum class FileType
