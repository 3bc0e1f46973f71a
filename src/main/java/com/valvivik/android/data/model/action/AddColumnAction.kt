/*
 * Makes a bottom sheet action that carries one attribute type and parcels it as the enum
 * constant's name, which the parcel constructor turns back into the same constant.
 */
package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable
import com.valvivik.android.data.model.board.AttributeType

// Bottom sheet action that adds a column of the given attribute type
data class AddColumnAction(val attributeType: AttributeType) : BottomSheetAction() {
        /**
         * valueOf throws IllegalArgumentException if the stored name matches no AttributeType
         * constant, and the !! throws on a null string.
         */
        constructor(parcel: Parcel): this(AttributeType.valueOf(parcel.readString()!!))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(attributeType.name)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<AddColumnAction> {
                override fun createFromParcel(parcel: Parcel): AddColumnAction {
                        return AddColumnAction(parcel)
                }

                override fun newArray(size: Int): Array<AddColumnAction?> {
                        return arrayOfNulls(size)
                }
        }
}
