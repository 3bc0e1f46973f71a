/*
 * Forwards the request only to activities implementing ProgressBarActivity; any other activity is
 * silently ignored.
 */
package com.valvivik.android.ui.main

import android.app.Activity

class ProgressBarControlsImpl : ProgressBarControls {

    override fun showProgressBar(isVisible: Boolean, activity: Activity) {
        if (activity is ProgressBarActivity) {
            (activity as ProgressBarActivity).showProgressBar(isVisible)
        }
    }
}
