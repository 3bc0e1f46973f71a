/*
 * Text cell on the string item layout, giving BaseTextViewHolder its name view.
 */
package com.valvivik.android.ui.adapter.view_holder.text

import com.valvivik.android.databinding.TableItemStringBinding

class TextViewHolder(binding: TableItemStringBinding) :
    BaseTextViewHolder(binding, binding.name)
