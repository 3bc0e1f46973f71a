/*
 * Person cell forwarding the given width plus the container and more views to
 * BasePersonViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.person

import com.valvivik.android.databinding.TableItemPersonBinding

class PersonViewHolder(binding: TableItemPersonBinding, width: Int) :
    BasePersonViewHolder(binding, width, binding.container, binding.more)
