/*
 * Declares one callback that receives a ValvivikMentionSpan.
 */
package org.wordpress.aztec.mentions

import org.wordpress.aztec.spans.ValvivikMentionSpan

interface MentionActionListener {
    fun goToMention(mention: ValvivikMentionSpan)
}
