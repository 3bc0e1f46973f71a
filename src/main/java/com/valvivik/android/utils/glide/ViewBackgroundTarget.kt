package com.valvivik.android.utils.glide

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Puts the loaded drawable in as the view's background rather than an image source.
 */
class ViewBackgroundTarget(private val view: View) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        view.background = resource
    }

    /**
     * The background is replaced with the placeholder, so the old drawable is no longer shown
     * after the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        view.background = placeholder
    }
}
