/*
 * Fills a plain text activity row with a fixed string, and a null value leaves the view empty.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.databinding.ItemActivityTextBinding

internal class TextValueViewInitializer(
    private val textValue: String?
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = ItemActivityTextBinding.bind(view)
        binding.text.text = textValue
    }
}
