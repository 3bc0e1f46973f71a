/*
 * Reads the display name and size of content URIs through the ContentResolver and tidies file
 * names. The name and size lookups each run their own query and read only the first row. Each
 * closes its cursor through use and returns null when there is no cursor or no row. The megabyte
 * helper builds on the size lookup.
 */
package com.valvivik.android.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import kotlin.math.ceil

object FileUtil {

    fun getFileName(context: Context, uri: Uri): String? {
        val cursor = context.contentResolver.query(uri, null, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val filenameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                return it.getString(filenameIndex)
            }
        }
        return null
    }

    /**
     * The SIZE column is read as an Int.
     */
    fun getFileSize(context: Context, uri: Uri): Int? {
        val cursor = context.contentResolver.query(uri, null, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                return it.getInt(sizeIndex)
            }
        }
        return null
    }

    fun getRoundedFileSizeInMB(context: Context, uri: Uri): Int {
        // Decimal megabytes rounded up: 1,500,000 bytes gives ceil(1.5) = 2, and an unknown size
        // counts as 0.
        return ceil((getFileSize(context, uri) ?: 0) / 1000.0 / 1000.0).toInt()
    }

    /**
     * Removes only the dots directly before the last dot: "report..pdf" becomes "report.pdf" and
     * "a.b..c" becomes "a.b.c". Names with no dot or ending in a dot come back unchanged.
     */
    fun removeDotsBeforeFileExtension(fileName: String): String {
        val lastDotIndex = fileName.lastIndexOf('.')
        if (lastDotIndex == -1 || lastDotIndex == fileName.length - 1) {
            return fileName
        }
        val name = fileName.substringBeforeLast('.')
        val extension = fileName.substringAfterLast('.')
        return "${name.trimEnd('.')}.$extension"
    }
}
