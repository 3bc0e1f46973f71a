/*
 * Cell for an unknown attribute type, which hands only its icon view to
 * BaseUnknownAttributeViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.unknown_attribute

import com.valvivik.android.databinding.TableItemUnkownAttributeTypeBinding

class UnknownAttributeTypeViewHolder(binding: TableItemUnkownAttributeTypeBinding) :
    BaseUnknownAttributeViewHolder(binding, binding.icon)
