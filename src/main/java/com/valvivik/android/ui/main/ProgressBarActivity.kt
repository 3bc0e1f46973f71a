/*
 * Implemented by an activity that can show or hide a progress bar.
 */
package com.valvivik.android.ui.main

interface ProgressBarActivity {
    fun showProgressBar(isVisible: Boolean)
}
