/*
 * Prefix characters for mention display text, plus two suggestion-name strings.
 */
package org.wordpress.aztec.mentions

const val MENTION_EXPLICIT_CHAR = '@'
const val ITEM_EXPLICIT_CHAR = '#'
const val SUGGESTION_MENTIONS = "mentions"
const val SUGGESTION_ITEMS = "items"
