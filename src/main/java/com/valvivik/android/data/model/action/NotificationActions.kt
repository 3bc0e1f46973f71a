/*
 * Defines Delete, MarkRead and MarkUnread as a sealed set of singleton bottom-sheet actions that
 * can go through a Parcel. Each one writes a single int. Its creator reads that int back and
 * returns the same object, so an unparceled action is still the singleton and can be compared by
 * identity.
 */
package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable

sealed class NotificationActions : BottomSheetAction() {
    object Delete : NotificationActions() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Delete> {
            // apply returns the Delete singleton itself. The readInt call only consumes the int
            // that writeToParcel wrote, so reads stay aligned with writes.
            override fun createFromParcel(parcel: Parcel): Delete = Delete.apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<Delete>(size)
        }
    }

    object MarkRead : NotificationActions() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MarkRead> {
            // This works like Delete: it returns the MarkRead singleton after consuming its one
            // int.
            override fun createFromParcel(parcel: Parcel): MarkRead = MarkRead.apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<MarkRead>(size)
        }
    }

    object MarkUnread : NotificationActions() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MarkUnread> {
            // This works like Delete: it returns the MarkUnread singleton after consuming its one
            // int.
            override fun createFromParcel(parcel: Parcel): MarkUnread = MarkUnread.apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<MarkUnread>(size)
        }
    }
}
