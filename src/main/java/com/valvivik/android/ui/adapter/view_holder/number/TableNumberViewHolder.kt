/*
 * Binds a table number cell, using the binding's name view as its text.
 */
package com.valvivik.android.ui.adapter.view_holder.number

import com.valvivik.android.databinding.TableItemStringBinding

class TableNumberViewHolder(
    binding: TableItemStringBinding,
) : BaseNumberViewHolder(binding, binding.name)
