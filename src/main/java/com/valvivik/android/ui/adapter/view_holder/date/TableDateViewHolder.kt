/*
 * Binds table date cells, showing the date in the layout's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.date

import com.valvivik.android.databinding.TableItemDateBinding

class TableDateViewHolder(binding: TableItemDateBinding) : BaseDateViewHolder(binding, binding.name)
