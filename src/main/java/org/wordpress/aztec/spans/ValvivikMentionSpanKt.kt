/*
 * Tag name that ValvivikMentionSpan uses by default.
 */
package org.wordpress.aztec.spans

const val MENTION_TAG = "span"
