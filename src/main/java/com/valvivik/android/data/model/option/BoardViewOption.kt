/*
 * Describes one board view entry for a picker and makes it Parcelable by hand. writeToParcel and
 * Creator.createFromParcel must walk the same twelve fields in the same order, because a Parcel
 * carries no field names.
 */
package com.valvivik.android.data.model.option

import android.os.Parcel
import android.os.Parcelable
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility

data class BoardViewOption(
    val type: String,
    val iconRes: Int,
    val title: String,
    val id: Long,
    val ranking: String?,
    var selected: Boolean = false,
    val isSetAsDefaultEnabled: Boolean = false,
    val isBoardReadOnly: Boolean = false,
    val editPermissionMode: BoardEditPermissionMode,
    val isFavourite: Boolean = false,
    val isDefault: Boolean = false,
    val visibility: BoardViewVisibility
) : Parcelable {

    /**
     * Booleans go out as ints (true becomes 1) and enums as their names, so the Creator can
     * rebuild them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(iconRes)
        parcel.writeString(title)
        parcel.writeLong(id)
        // ranking may be null; writeString accepts that, and the reader keeps it nullable.
        parcel.writeString(ranking)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (isSetAsDefaultEnabled) 1 else 0)
        parcel.writeInt(if (isBoardReadOnly) 1 else 0)
        // The reader uses valueOf on this name, which throws IllegalArgumentException if no
        // constant has that name.
        parcel.writeString(editPermissionMode.name)
        parcel.writeInt(if (isFavourite) 1 else 0)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(visibility.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields strictly in write order; reading one out of place shifts every later value.
     */
    class Creator : Parcelable.Creator<BoardViewOption> {
        override fun createFromParcel(parcel: Parcel): BoardViewOption {
            // Non-null strings are asserted with !!, so a missing value fails here.
            return BoardViewOption(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                BoardEditPermissionMode.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                BoardViewVisibility.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<BoardViewOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Android Parcelable mechanism
         * looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BoardViewOption> = Creator()
    }
}
