/*
 * Defines the two singleton actions of archiving and trashing as a closed set of bottom sheet
 * actions. Each object writes one placeholder int, and its creator reads that int back and returns
 * the same object, so identity checks and when branches still match after a round trip through a
 * parcel.
 */
package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable

sealed class ArchiveTrashActions : BottomSheetAction() {
    object Archive : ArchiveTrashActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Archive> {
            override fun createFromParcel(parcel: Parcel): Archive {
                parcel.readInt()
                return Archive
            }

            override fun newArray(size: Int): Array<Archive?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Trash : ArchiveTrashActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Trash> {
            override fun createFromParcel(parcel: Parcel): Trash {
                parcel.readInt()
                return Trash
            }

            override fun newArray(size: Int): Array<Trash?> {
                return arrayOfNulls(size)
            }
        }
    }
}
