// Stand-in for the Aztec editor's ITextFormat and AztecTextFormat (org.wordpress.aztec), which no registry serves:
// the formats AztecText and AztecToolbar toggle, each with the HTML tag it is written as.
package org.wordpress.aztec

interface ITextFormat

/**
 * Aztec's own enum has more formats, such as FORMAT_PARAGRAPH and FORMAT_HORIZONTAL_RULE.
 */
enum class AztecTextFormat(val tag: String) : ITextFormat {
    FORMAT_BOLD("strong"),
    FORMAT_ITALIC("em"),
    FORMAT_UNDERLINE("u"),
    FORMAT_STRIKETHROUGH("s"),
    FORMAT_CODE("code"),
    FORMAT_LINK("a"),
    FORMAT_QUOTE("blockquote"),
    FORMAT_PREFORMAT("pre"),
    FORMAT_HEADING_1("h1"),
    FORMAT_HEADING_2("h2"),
    FORMAT_HEADING_3("h3"),
    FORMAT_HEADING_4("h4"),
    FORMAT_HEADING_5("h5"),
    FORMAT_HEADING_6("h6"),
    FORMAT_UNORDERED_LIST("ul"),
    FORMAT_ORDERED_LIST("ol"),
    FORMAT_TASK_LIST("ul");

    val isList: Boolean get() = this == FORMAT_UNORDERED_LIST || this == FORMAT_ORDERED_LIST || this == FORMAT_TASK_LIST
    val isHeading: Boolean get() = name.startsWith("FORMAT_HEADING_")

    /** Paragraph formats; one of each group per paragraph (a paragraph is in one list, has one heading). */
    val isBlock: Boolean get() = ordinal >= FORMAT_QUOTE.ordinal
    val group: String get() = if (isList) "list" else if (isHeading) "heading" else tag

    companion object {
        @JvmStatic
        fun inlineFor(tag: String): AztecTextFormat? = when (tag) {
            "b", "strong" -> FORMAT_BOLD
            "i", "em" -> FORMAT_ITALIC
            "u" -> FORMAT_UNDERLINE
            "s", "strike", "del" -> FORMAT_STRIKETHROUGH
            "code" -> FORMAT_CODE
            else -> null
        }
    }
}
