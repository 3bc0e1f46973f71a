/*
 * Binds item-card date cells, showing the date in the layout's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.date

import com.valvivik.android.databinding.ItemCardDateBinding

class ItemCardDateViewHolder(binding: ItemCardDateBinding) : BaseDateViewHolder(binding, binding.name)
