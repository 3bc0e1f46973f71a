/*
 * Tag name for emoji spans, the same "span" value as MENTION_TAG.
 */
package org.wordpress.aztec.spans

const val EMOJI_TAG = "span"
