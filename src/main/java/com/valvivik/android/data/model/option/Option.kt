/*
 * A menu entry keyed by an ItemFragment.MenuOptions constant, Parcelable by hand. writeToParcel
 * and Creator.createFromParcel must keep the same five-field order.
 */
package com.valvivik.android.data.model.option

import android.os.Parcel
import android.os.Parcelable
import com.valvivik.android.ui.task.ItemFragment

data class Option(
    val iconRes: Int,
    val title: String,
    val id: ItemFragment.MenuOptions,
    var selected: Boolean = false,
    val enabled: Boolean = true
) : Parcelable {

    /**
     * The id goes out as its constant name, and the booleans go out as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeString(title)
        parcel.writeString(id.name)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Option> {
        /**
         * Arguments follow write order; any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readInt(),
                parcel.readString()!!,
                ItemFragment.MenuOptions.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static field so Android can find the creator from Java.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = Creator()
    }
}
