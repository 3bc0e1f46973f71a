/*
 * Builds a link table cell, passing the binding's name and edit views to BaseLinkViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.link

import com.valvivik.android.databinding.TableItemLinkBinding

class LinkViewHolder(binding: TableItemLinkBinding) :
    BaseLinkViewHolder(binding, binding.name, binding.edit)
