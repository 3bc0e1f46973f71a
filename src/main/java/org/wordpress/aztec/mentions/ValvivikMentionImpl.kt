/*
 * Immutable mention model that spyglass can suggest, show with a type prefix and delete as a
 * whole. Android can also pass it through a Parcel, and reading must match the write order.
 */
package org.wordpress.aztec.mentions

import android.os.Parcel
import android.os.Parcelable

import com.linkedin.android.spyglass.mentions.Mentionable

import org.wordpress.aztec.AztecAttributes

data class ValvivikMentionImpl(override val id: Long, override val displayText: String, val mentionType: MentionType) : ValvivikMention {
    /**
     * Narrowing the Long id to Int keeps only its low 32 bits.
     */
    override fun getSuggestibleId(): Int = id.toInt()
    override fun getSuggestiblePrimaryText(): String = displayText

    override val type: MentionType
        get() = mentionType
    /**
     * Builds a new AztecAttributes on every read, so changes made through one read are not kept.
     */
    override val attributes: AztecAttributes
        get() = AztecAttributes()

    /**
     * The mode is ignored: an ITEM named Bug shows as #Bug, and USER and TEAM both use @.
     */
    override fun getTextForDisplayMode(mode: Mentionable.MentionDisplayMode) = when (type) {
        MentionType.USER -> MENTION_EXPLICIT_CHAR + displayText
        MentionType.TEAM -> MENTION_EXPLICIT_CHAR + displayText
        MentionType.ITEM -> ITEM_EXPLICIT_CHAR + displayText
    }

    override fun getDeleteStyle(): Mentionable.MentionDeleteStyle {
        return Mentionable.MentionDeleteStyle.FULL_DELETE
    }

    override fun describeContents(): Int = 0

    /**
     * Writes id, text and enum name, which createFromParcel reads back in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(displayText)
        out.writeString(mentionType.name)
    }

    class Creator : Parcelable.Creator<ValvivikMentionImpl> {
        override fun createFromParcel(src: Parcel): ValvivikMentionImpl {
            val id = src.readLong()
            val text = src.readString()!!
            val mentionType = MentionType.valueOf(src.readString()!!)

            return ValvivikMentionImpl(id, text, mentionType)
        }

        override fun newArray(size: Int): Array<ValvivikMentionImpl?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValvivikMentionImpl> = Creator()
    }
}
