/*
 * Spyglass mention span that also acts as an Aztec inline span. It carries mutable attributes and
 * a TAG that defaults to MENTION_TAG, and its click handling only delegates to MentionSpan.
 */
package org.wordpress.aztec.spans

import android.view.View

import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.Mentionable

import org.wordpress.aztec.AztecAttributes

class ValvivikMentionSpan (mention: Mentionable, config: MentionSpanConfig, override var attributes: AztecAttributes, override val TAG: String = MENTION_TAG) : MentionSpan(mention, config), IAztecInlineSpan {
    override fun onClick(widget: View) {
        super.onClick(widget)
    }
}
