/*
 * Passes the result of a Glide drawable load to one of two callbacks. Both methods return false,
 * so Glide still handles the result on the target as usual. The one-argument constructor uses an
 * empty success callback.
 */
package com.valvivik.android.utils.glide

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PersonIconRequestListener(
    private val onFailed: () -> Unit,
    private val onSuccess: () -> Unit,
) : RequestListener<Drawable> {

    constructor(onFailed: () -> Unit) : this(onFailed, {})

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        onFailed.invoke()
        // Returning false lets Glide go on to apply its error handling to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        onSuccess.invoke()
        return false
    }
}
