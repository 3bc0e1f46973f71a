/*
 * Converts emoji to and from hyphen-joined hexadecimal strings, one hex group per Unicode code
 * point.
 */
package com.valvivik.android.utils

object EmojiUtil {

    /**
     * Adds a trailing space, so decoding an encoded emoji returns it plus one space; input that is
     * not hex throws from Integer.decode.
     */
    fun decodeEmoji(emojiCode: String): String {
        val code = emojiCode.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val emoji = StringBuilder()
        code.forEach {
            val hex = Integer.decode("0x$it")
            emoji.appendCodePoint(hex)
        }
        return "${emoji.toString()} "
    }

    fun encodeEmoji(emoji: String): String {
        val codePoints = mutableListOf<Int>()
        var index = 0
        while (index < emoji.length) {
            // Steps by whole code points, so a surrogate pair becomes one lowercase hex group.
            val codePoint = Character.codePointAt(emoji, index)
            codePoints.add(codePoint)
            index += Character.charCount(codePoint)
        }
        return codePoints.joinToString("-") { it.toString(16) }
    }
}
