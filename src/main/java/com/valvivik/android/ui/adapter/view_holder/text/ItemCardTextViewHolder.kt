/*
 * Text cell for item card layouts, which wires its binding's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.text

import com.valvivik.android.databinding.ItemCardStringBinding

class ItemCardTextViewHolder(binding: ItemCardStringBinding) :
    BaseTextViewHolder(binding, binding.name)
