package com.valvivik.android.ui.task.files

import android.content.ContentResolver
import android.net.Uri
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Streams the content behind a content:// uri into a request, without reading it into memory
 * first; the media type is the one the content resolver reports.
 */
class ContentUriRequestBody(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
) : RequestBody() {

    /**
     * Null when the resolver reports no type or the type does not parse. The request is then sent
     * without a content type.
     */
    override fun contentType(): MediaType? = contentResolver.getType(uri)?.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        // A null stream becomes an IOException, which OkHttp reports as a failed call instead of
        // an empty body.
        val inputStream = contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        // use closes the stream after copying or on failure. Each call reopens the uri, so a
        // repeated write starts from the beginning.
        inputStream.source().use { sink.writeAll(it) }
    }
}
