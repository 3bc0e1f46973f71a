/*
 * Lets callers toggle a progress bar on whichever activity they pass in.
 */
package com.valvivik.android.ui.main

import android.app.Activity

interface ProgressBarControls {
    fun showProgressBar(isVisible: Boolean, activity: Activity)
}
