/*
 * Tap callback that does nothing; ActivityTagsBinder passes it so that tag rows ignore taps.
 */
package com.valvivik.android.ui.adapter

internal object EmptyTagsCallback : () -> Unit {
    override fun invoke() = Unit
}
