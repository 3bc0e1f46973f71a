/*
 * Feeds the table status binding and its name view to the base holder.
 */
package com.valvivik.android.ui.adapter.view_holder.status

import com.valvivik.android.databinding.TableItemStatusBinding

class TableStatusViewHolder(binding: TableItemStatusBinding) :
    BaseStatusViewHolder(binding, binding.name)
