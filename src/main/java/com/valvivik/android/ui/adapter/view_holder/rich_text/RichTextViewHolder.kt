/*
 * Feeds the table rich-text binding and its name view to the base holder.
 */
package com.valvivik.android.ui.adapter.view_holder.rich_text

import com.valvivik.android.databinding.TableItemRichTextBinding

class RichTextViewHolder(binding: TableItemRichTextBinding) :
    BaseRichTextViewHolder(binding, binding.name)
