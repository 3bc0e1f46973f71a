/*
 * Models the three kinds of mention that can be suggested: users, teams and items. Each variant is
 * Parcelable and serves two mention contracts. For Spyglass it gives an Int id, the primary text,
 * a display string prefixed with @ or #, and whole-token deletion. For Aztec it gives a freshly
 * built attribute set for the mention markup, holding id, value and type. User and Team also carry
 * colour and icon data that the mention methods never read.
 */
package com.valvivik.android.data.model.mentions

import android.os.Parcelable
import com.linkedin.android.spyglass.mentions.Mentionable.MentionDeleteStyle
import com.linkedin.android.spyglass.mentions.Mentionable.MentionDisplayMode
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus
import kotlinx.parcelize.Parcelize
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMention

/**
 * Sealed, so a when over Suggestion covers User, Team and Item without an else branch.
 */
sealed interface Suggestion : ValvivikMention {
    @Parcelize
    data class User(
        override val id: Long,
        override val displayText: String,
        val photoBackgroundColor: String?,
        val photoUrls: IconUrl?,
        val status: UserStatus,
    ) : Suggestion, Parcelable {

        /**
         * A getter with no backing field, so it is neither parceled nor part of the data class
         * equality.
         */
        override val type: MentionType
            get() = MentionType.USER

        /**
         * Rebuilt on every read, so changes a caller makes to the returned object never reach
         * later reads.
         */
        override val attributes: AztecAttributes
            get() {
                val pm = AztecAttributes()
                // Arguments follow the SAX addAttribute order: namespace URI (empty), local name,
                // qualified name, attribute type, value.
                pm.addAttribute("", "class", "class", "NMTOKEN", "mention")
                // Always 0, whatever the mention's position in the text.
                pm.addAttribute("", "data-index", "data-index", "CDATA", "0")
                pm.addAttribute("", "data-denotation-char", "data-denotation-char", "CDATA", "@")
                // For id 42 and displayText "Ann", data-id becomes "42" and data-value becomes
                // "Ann".
                pm.addAttribute("", "data-id", "data-id", "CDATA", id.toString())
                pm.addAttribute("", "data-value", "data-value", "CDATA", displayText)
                pm.addAttribute("", "data-type", "data-type", "CDATA", type.value)
                return pm
            }

        /**
         * toInt narrows the Long id to the Int that the Spyglass interface requires.
         */
        override fun getSuggestibleId(): Int = id.toInt()

        override fun getSuggestiblePrimaryText(): String = displayText

        override fun getTextForDisplayMode(mode: MentionDisplayMode): String {
            return "@$displayText"
        }

        /**
         * Any deletion inside the mention removes it whole rather than editing its text.
         */
        override fun getDeleteStyle(): MentionDeleteStyle = MentionDeleteStyle.FULL_DELETE
    }

    /**
     * Same markup and @ prefix as User; only the type and the carried colour and icon fields
     * differ.
     */
    @Parcelize
    data class Team(
        override val id: Long,
        override val displayText: String,
        val color: String?,
        val iconUrls: IconUrl?,
    ) : Suggestion, Parcelable {

        override val type: MentionType
            get() = MentionType.TEAM

        override val attributes: AztecAttributes
            get() {
                val pm = AztecAttributes()
                pm.addAttribute("", "class", "class", "NMTOKEN", "mention")
                pm.addAttribute("", "data-index", "data-index", "CDATA", "0")
                pm.addAttribute("", "data-denotation-char", "data-denotation-char", "CDATA", "@")
                pm.addAttribute("", "data-id", "data-id", "CDATA", id.toString())
                pm.addAttribute("", "data-value", "data-value", "CDATA", displayText)
                pm.addAttribute("", "data-type", "data-type", "CDATA", type.value)
                return pm
            }

        override fun getSuggestibleId(): Int = id.toInt()

        override fun getSuggestiblePrimaryText(): String = displayText

        override fun getTextForDisplayMode(mode: MentionDisplayMode): String {
            return "@$displayText"
        }

        override fun getDeleteStyle(): MentionDeleteStyle = MentionDeleteStyle.FULL_DELETE
    }

    /**
     * Carries only id and text, and uses # both as the denotation character and as the display
     * prefix.
     */
    @Parcelize
    data class Item(
        override val id: Long,
        override val displayText: String,
    ) : Suggestion, Parcelable {

        override val type: MentionType
            get() = MentionType.ITEM

        override val attributes: AztecAttributes
            get() {
                val pm = AztecAttributes()
                pm.addAttribute("", "class", "class", "NMTOKEN", "mention")
                pm.addAttribute("", "data-index", "data-index", "CDATA", "0")
                // Matches the # prefix that getTextForDisplayMode adds below.
                pm.addAttribute("", "data-denotation-char", "data-denotation-char", "CDATA", "#")
                pm.addAttribute("", "data-id", "data-id", "CDATA", id.toString())
                pm.addAttribute("", "data-value", "data-value", "CDATA", displayText)
                pm.addAttribute("", "data-type", "data-type", "CDATA", type.value)
                return pm
            }

        override fun getSuggestibleId(): Int = id.toInt()

        override fun getSuggestiblePrimaryText(): String = displayText

        override fun getTextForDisplayMode(mode: MentionDisplayMode): String {
            // For displayText "release" this gives "#release".
            return "#$displayText"
        }

        override fun getDeleteStyle(): MentionDeleteStyle = MentionDeleteStyle.FULL_DELETE
    }
}
