/*
 * Builds a date table cell by handing its binding's name view to BaseDateViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.date

import com.valvivik.android.databinding.TableItemDateBinding

class DateViewHolder(binding: TableItemDateBinding) :
    BaseDateViewHolder(binding, binding.name)
