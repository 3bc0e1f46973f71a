/*
 * Lists time zones by display name. The row whose zoneId equals pickedTimezone gets a check icon,
 * and a tap on a row's text passes that zone id to TimezonesAdapterInterface. The rows come from a
 * mutable list, and updateTheList refills that same list instance.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.timezone.TimeZoneV2Response

class TimezonesAdapter(
    private val pickedTimezone: String?,
    private var listOfTimezones: MutableList<TimeZoneV2Response>?,
    private val listener: TimezonesAdapterInterface
) :
    RecyclerView.Adapter<TimezonesAdapter.ViewHolder>() {
    interface TimezonesAdapterInterface {
        fun onTimezoneClicked(timezone: String)
    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timezone, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        listOfTimezones?.let {
            val timezone = it[position]
            // When no timezone was picked, the icon's visibility is not changed and stays as the
            // layout sets it.
            if (!pickedTimezone.isNullOrEmpty()) {
                holder.isSelected.visibility = if(pickedTimezone == timezone.zoneId) View.VISIBLE else View.GONE
            }
            holder.textView.text = timezone.displayName
            holder.textView.setOnClickListener {
                listener.onTimezoneClicked(timezone.zoneId)
            }
        }
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = listOfTimezones?.size ?: 0

    /**
     * Clears and refills the list passed to the constructor, so the caller's instance changes too.
     * A null newList leaves it empty. If the adapter was built with a null list, updates have no
     * effect.
     */
    fun updateTheList(newList: List<TimeZoneV2Response>?) {
        listOfTimezones?.clear()

        if (newList != null) {
            listOfTimezones?.addAll(newList)
        }

        // Redraws every row, since no item-level changes are computed.
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById<TextView>(R.id.txtView)
        val isSelected: ImageView = itemView.findViewById<ImageView>(R.id.isSelected)
    }
}
