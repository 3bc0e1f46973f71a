/*
 * Tap callback that does nothing; ActivityPersonsBinder passes it so that persons rows ignore
 * taps.
 */
package com.valvivik.android.ui.adapter

internal object EmptyPersonsCallback : () -> Unit {
    override fun invoke() = Unit
}
