package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable

// An entry of a bottom sheet menu: its icon, its label and the action it triggers

data class Action(
    val iconRes: Int,
    val stringRes: Int,
    val action: BottomSheetAction,
    val enabled: Boolean = true,
    val dynamicString: String? = null,
) :
    Parcelable {

    //region Constructors
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable<BottomSheetAction>(Action::class.java.classLoader)!!,
        parcel.readInt() != 0, ( parcel.readString() ),
    )
    //endregion

    //region Methods
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order the parcel constructor reads them, so adding, removing
     * or reordering a field means changing both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(iconRes)
        writeInt(stringRes)
        writeParcelable(action, flags)
        // Parcel has no boolean write here, so enabled travels as 1 or 0 and is read back as true
        // for any non-zero int.
        writeInt(if (enabled) 1 else 0)
        // dynamicString is nullable, and writeString carries a null through so the constructor
        // gets null back rather than an empty string.
        writeString(dynamicString)
    }
    //endregion

    //region Companion
    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
    //endregion
}
