/*
 * Lists the mention kinds, each paired with a lowercase string value.
 */
package org.wordpress.aztec.mentions

enum class MentionType(val value: String) {
    USER("user"), TEAM("team"), ITEM("item")
}
