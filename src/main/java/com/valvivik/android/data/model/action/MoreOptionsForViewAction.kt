/*
 * Wraps a MoreOptionsForView value as a parcelable bottom-sheet action. It writes only the
 * constant's name and rebuilds it with valueOf when the parcel is read back.
 */
package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable

data class MoreOptionsForViewAction(val option: MoreOptionsForView) : BottomSheetAction() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(option.name)
    }

    companion object CREATOR : Parcelable.Creator<MoreOptionsForViewAction> {
        override fun createFromParcel(parcel: Parcel): MoreOptionsForViewAction {
            // A null string or a name that MoreOptionsForView lacks throws here, so only names
            // written by writeToParcel can be read.
            return MoreOptionsForViewAction(
                MoreOptionsForView.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MoreOptionsForViewAction?> {
            return arrayOfNulls(size)
        }
    }
}
