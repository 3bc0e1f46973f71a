/*
 * Number cell built on the string item layout, giving BaseNumberViewHolder its name view.
 */
package com.valvivik.android.ui.adapter.view_holder.number

import com.valvivik.android.databinding.TableItemStringBinding

class NumberViewHolder(binding: TableItemStringBinding) :
    BaseNumberViewHolder(binding, binding.name)
