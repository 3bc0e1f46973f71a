/*
 * Status cell that supplies only its binding's name view to BaseStatusViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.status

import com.valvivik.android.databinding.TableItemStatusBinding

class StatusItemViewHolder(binding: TableItemStatusBinding) :
    BaseStatusViewHolder(binding, binding.name)
