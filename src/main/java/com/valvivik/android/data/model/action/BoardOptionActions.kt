/*
 * Groups the board-level menu actions, such as info, renaming, archiving, member and permission
 * management and deletion, into a closed set, so a when over them can be exhaustive. Every case is
 * a stateless singleton that writes one placeholder int, and its creator consumes that int and
 * returns the same object. Write and read must stay symmetric because the fields of an enclosing
 * parcel follow directly after.
 */
package com.valvivik.android.data.model.action

import android.os.Parcel
import android.os.Parcelable

sealed class BoardOptionActions: BottomSheetAction() {
    object BoardInfo: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The 1 carries no data and is never checked, but createFromParcel must still read
            // exactly one int so the read position stays aligned.
            parcel.writeInt(1)
        }

        /**
         * Zero means the flattened form contains no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<BoardInfo> {
            override fun createFromParcel(parcel: Parcel): BoardInfo {
                // Trace for Action(icon, label, BoardInfo, enabled = false): Action writes icon
                // and label, writeParcelable writes BoardInfo's class name and then the 1, and
                // Action writes 0 for enabled and then the string. On read, this line consumes the
                // 1, so Action's next readInt sees 0 and enabled is false; without it, enabled
                // would read the 1 and become true.
                parcel.readInt()
                // Returning the singleton instead of a new instance keeps equality and is checks
                // valid after unparceling.
                return BoardInfo
            }

            // Returns an array of nulls of the requested size, which Parcel fills when it reads a
            // typed array.
            override fun newArray(size: Int): Array<BoardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Same one-int layout as BoardInfo; the parcel tells this case apart from the others only by
     * the class name that writeParcelable stores ahead of it.
     */
    object CopyBoardUrl: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<CopyBoardUrl> {
            override fun createFromParcel(parcel: Parcel): CopyBoardUrl {
                parcel.readInt()
                return CopyBoardUrl
            }

            override fun newArray(size: Int): Array<CopyBoardUrl?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * A new case needs its own copy of this write, read and CREATOR trio, because an object
     * without a CREATOR field cannot be read back by readParcelable.
     */
    object ViewArchiveTrash: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ViewArchiveTrash> {
            override fun createFromParcel(parcel: Parcel): ViewArchiveTrash {
                parcel.readInt()
                return ViewArchiveTrash
            }

            override fun newArray(size: Int): Array<ViewArchiveTrash?> {
                return arrayOfNulls(size)
            }
        }
    }
    object ManageBoardMembers: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ManageBoardMembers> {
            override fun createFromParcel(parcel: Parcel): ManageBoardMembers {
                parcel.readInt()
                return ManageBoardMembers
            }

            override fun newArray(size: Int): Array<ManageBoardMembers?> {
                return arrayOfNulls(size)
            }
        }
    }
    object ChangeBoardType: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ChangeBoardType> {
            override fun createFromParcel(parcel: Parcel): ChangeBoardType {
                parcel.readInt()
                return ChangeBoardType
            }

            override fun newArray(size: Int): Array<ChangeBoardType?> {
                return arrayOfNulls(size)
            }
        }
    }
    object ChangeBoardPermission: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ChangeBoardPermission> {
            override fun createFromParcel(parcel: Parcel): ChangeBoardPermission {
                parcel.readInt()
                return ChangeBoardPermission
            }

            override fun newArray(size: Int): Array<ChangeBoardPermission?> {
                return arrayOfNulls(size)
            }
        }
    }
    object RenameBoard: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<RenameBoard> {
            override fun createFromParcel(parcel: Parcel): RenameBoard {
                parcel.readInt()
                return RenameBoard
            }

            override fun newArray(size: Int): Array<RenameBoard?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * ArchiveBoard is a separate type from ArchiveTrashActions.Archive, so a when over
     * BoardOptionActions and one over ArchiveTrashActions never match each other's cases.
     */
    object ArchiveBoard: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ArchiveBoard> {
            override fun createFromParcel(parcel: Parcel): ArchiveBoard {
                parcel.readInt()
                return ArchiveBoard
            }

            override fun newArray(size: Int): Array<ArchiveBoard?> {
                return arrayOfNulls(size)
            }
        }
    }
    object ChangeItemTerminology: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ChangeItemTerminology> {
            override fun createFromParcel(parcel: Parcel): ChangeItemTerminology {
                parcel.readInt()
                return ChangeItemTerminology
            }

            override fun newArray(size: Int): Array<ChangeItemTerminology?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * DeleteBoard, like every case here, holds no fields, so the parcel records only which action
     * was picked and nothing about the target board.
     */
    object DeleteBoard: BoardOptionActions(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField val CREATOR = object : Parcelable.Creator<DeleteBoard> {
            override fun createFromParcel(parcel: Parcel): DeleteBoard {
                parcel.readInt()
                return DeleteBoard
            }

            override fun newArray(size: Int): Array<DeleteBoard?> {
                return arrayOfNulls(size)
            }
        }
    }
}
