/*
 * Extends spyglass Mentionable with an id, display text, mention type and Aztec attributes.
 */
package org.wordpress.aztec.mentions

import com.linkedin.android.spyglass.mentions.Mentionable

import org.wordpress.aztec.AztecAttributes

interface ValvivikMention : Mentionable {
    val id: Long
    val displayText: String
    val type: MentionType
    val attributes: AztecAttributes
}
