package org.wordpress.aztec.spans

import android.text.TextPaint
import android.text.style.CharacterStyle

import org.wordpress.aztec.AztecAttributes

class ValvivikEmojiSpan(override var attributes: AztecAttributes, override val TAG: String = EMOJI_TAG) : CharacterStyle(), IAztecInlineSpan {

    // Emoji spans carry attributes only and do not change how text is drawn
    override fun updateDrawState(tp: TextPaint?) {

    }
}
