/*
 * Text cell for table layouts, which wires its binding's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.text

import com.valvivik.android.databinding.TableItemStringBinding

class TableTextViewHolder(binding: TableItemStringBinding) :
    BaseTextViewHolder(binding, binding.name)
