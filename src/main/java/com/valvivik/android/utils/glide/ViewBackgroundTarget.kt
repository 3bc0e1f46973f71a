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
     * Nothing is reset here, so the old drawable stays as the background after the request is
     * cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // The background already set on the view is left as it is.
    }
}
