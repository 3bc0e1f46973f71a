// Stand-in for the Aztec editor's HTML parser (org.wordpress.aztec), which no registry serves: reads the HTML the app
// exchanges (paragraphs, <br>, strong/em/u/s/code, links, mention and other spans, headings, blockquote, pre,
// bullet/numbered/task lists, nested) into AztecText's text and spans, and writes them back: lines as text joined by
// <br>, paragraph formats as one block element each, list items grouped into (nested) lists.
package org.wordpress.aztec

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.Mentionable
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMentionImpl
import org.wordpress.aztec.spans.AztecBlockSpan
import org.wordpress.aztec.spans.AztecStyleSpan
import org.wordpress.aztec.spans.AztecURLSpan
import org.wordpress.aztec.spans.IAztecInlineSpan
import org.wordpress.aztec.spans.ValvivikEmojiSpan
import org.wordpress.aztec.spans.ValvivikMentionSpan

/**
 * A single object whose fromHtml takes a mention span config, unlike Aztec's own AztecParser,
 * which is a class built with the editor's alignment rendering and plugins and whose fromHtml
 * takes a Context.
 */
object AztecParser {
    private val BLOCK_TAGS = setOf("p", "div", "li", "blockquote", "pre", "h1", "h2", "h3", "h4", "h5", "h6")
    private val WHITESPACE = Regex("\\s+")

    @JvmStatic
    fun fromHtml(html: String, mentionConfig: MentionSpanConfig): SpannableStringBuilder =
        Reader(mentionConfig).read(html)

    @JvmStatic
    fun toHtml(text: Spanned): String {
        val out = StringBuilder()
        val lists = ArrayList<AztecBlockSpan>() // open lists, innermost last, each with its last <li> open
        fun closeList() = out.append("</li></").append(lists.removeAt(lists.lastIndex).format.tag).append('>')
        val paragraphs = paragraphs(text, 0, text.length)
        for ((i, paragraph) in paragraphs.withIndex()) {
            val start = paragraph[0]
            val end = contentEnd(text, paragraph)
            val blocks = blocksAt(text, start)
            val item = blocks.firstOrNull { it.format.isList }
            if (item != null) {
                while (lists.isNotEmpty() && (lists.last().level > item.level ||
                            lists.last().level == item.level && lists.last().format != item.format)) closeList()
                if (lists.isNotEmpty() && lists.last().level == item.level) {
                    out.append("</li><li>")
                } else {
                    out.append(if (item.format == AztecTextFormat.FORMAT_TASK_LIST) "<ul type=\"task-list\">" else "<${item.format.tag}>")
                        .append("<li>")
                    lists.add(item)
                }
                if (item.format == AztecTextFormat.FORMAT_TASK_LIST) {
                    out.append("<input type=\"checkbox\" class=\"task-list-item-checkbox\"")
                        .append(if (item.checked) " checked=\"checked\">" else ">")
                }
                inline(text, start, end, out)
                continue
            }
            while (lists.isNotEmpty()) closeList()
            val wrappers = listOfNotNull(
                blocks.firstOrNull { it.format == AztecTextFormat.FORMAT_QUOTE },
                blocks.firstOrNull { it.format == AztecTextFormat.FORMAT_PREFORMAT },
                blocks.firstOrNull { it.format.isHeading },
            )
            wrappers.forEach { out.append('<').append(it.TAG).append(attributes(it.attributes)).append('>') }
            inline(text, start, end, out)
            wrappers.asReversed().forEach { out.append("</").append(it.TAG).append('>') }
            // a block element ends its own line; plain lines are joined by <br>, and an empty line before a block
            // element keeps one too
            if (blocks.isEmpty() && i < paragraphs.lastIndex &&
                (start == end || blocksAt(text, paragraphs[i + 1][0]).isEmpty())) out.append("<br>")
        }
        while (lists.isNotEmpty()) closeList()
        return out.toString()
    }

    /** The paragraphs [start, end) (end after its '\n') from the one holding from to the one holding to. */
    @JvmStatic
    fun paragraphs(text: CharSequence, from: Int, to: Int): List<IntArray> {
        val result = ArrayList<IntArray>()
        var start = paragraphStart(text, from)
        while (true) {
            val newline = TextUtils.indexOf(text, '\n', start)
            val end = if (newline < 0) text.length else newline + 1
            result.add(intArrayOf(start, end))
            if (newline < 0 || end > to) return result
            start = end
        }
    }

    @JvmStatic
    fun paragraphStart(text: CharSequence, offset: Int): Int =
        TextUtils.lastIndexOf(text, '\n', offset.coerceIn(0, text.length) - 1) + 1

    @JvmStatic
    fun contentEnd(text: CharSequence, paragraph: IntArray): Int =
        if (paragraph[1] > paragraph[0] && text[paragraph[1] - 1] == '\n') paragraph[1] - 1 else paragraph[1]

    /** The paragraph spans of the paragraph starting at start. */
    @JvmStatic
    fun blocksAt(text: Spanned, start: Int): List<AztecBlockSpan> =
        text.getSpans(start, start, AztecBlockSpan::class.java).filter {
            val s = text.getSpanStart(it)
            val e = text.getSpanEnd(it)
            s <= start && (e > start || s == e)
        }

    /**
     * Makes each paragraph span cover exactly one whole paragraph (after edits joined, split or cut paragraphs),
     * keeping one span of a group (list, heading, quote, pre) per paragraph.
     */
    @JvmStatic
    fun normalizeBlocks(text: Spannable) {
        val taken = HashSet<String>()
        val spans = text.getSpans(0, text.length, AztecBlockSpan::class.java).sortedBy { text.getSpanStart(it) }
        for (span in spans) {
            val s = text.getSpanStart(span)
            val e = text.getSpanEnd(span)
            val covered = paragraphs(text, s, if (e > s) e - 1 else s)
            val first = covered[0]
            if (covered.size == 1 && first[0] == s && first[1] == e && taken.add("${s}:${span.format.group}")) continue
            text.removeSpan(span)
            covered.forEachIndexed { i, p ->
                if (taken.add("${p[0]}:${span.format.group}")) {
                    text.setSpan(if (i == 0) span else span.copy(), p[0], p[1], Spanned.SPAN_PARAGRAPH)
                }
            }
        }
    }

    private fun inline(text: Spanned, start: Int, end: Int, out: StringBuilder) {
        class Open(val span: IAztecInlineSpan, val start: Int, val end: Int)
        val spans = text.getSpans(start, end, IAztecInlineSpan::class.java)
            .map { Open(it, maxOf(text.getSpanStart(it), start), minOf(text.getSpanEnd(it), end)) }
            .filter { it.start < it.end }
            .sortedWith(compareBy<Open> { it.start }.thenByDescending { it.end })
        val open = ArrayList<Open>()
        var next = 0
        for (i in start..end) {
            if (open.any { it.end <= i }) { // close what ends here, reopening what is still open inside it
                val reopen = ArrayList<Open>()
                while (open.any { it.end <= i }) {
                    val last = open.removeAt(open.lastIndex)
                    out.append("</").append(last.span.TAG).append('>')
                    if (last.end > i) reopen.add(0, last)
                }
                reopen.forEach { out.append(openTag(it.span)); open.add(it) }
            }
            if (i == end) break
            while (next < spans.size && spans[next].start == i) {
                out.append(openTag(spans[next].span))
                open.add(spans[next++])
            }
            when (val c = text[i]) {
                '<' -> out.append("&lt;")
                '>' -> out.append("&gt;")
                '&' -> out.append("&amp;")
                '\u00A0' -> out.append("&nbsp;")
                else -> out.append(c)
            }
        }
    }

    private fun openTag(span: IAztecInlineSpan) = "<${span.TAG}${attributes(span.attributes)}>"

    private fun attributes(attributes: AztecAttributes): String {
        val out = StringBuilder()
        for (i in 0 until attributes.length) {
            out.append(' ').append(attributes.getQName(i)).append("=\"")
                .append(attributes.getValue(i).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                .append('"')
        }
        return out.toString()
    }

    private class Reader(val mentionConfig: MentionSpanConfig) {
        val out = SpannableStringBuilder()
        val blocks = ArrayList<Triple<AztecBlockSpan, Int, Int>>()
        var pendingNewline = false // a block element ended; the next content starts a new line

        fun read(html: String): SpannableStringBuilder {
            children(Jsoup.parseBodyFragment(html).body(), 0, false)
            for ((span, start, end) in blocks) {
                paragraphs(out, start, end).forEachIndexed { i, p ->
                    out.setSpan(if (i == 0) span else span.copy(), p[0], p[1], Spanned.SPAN_PARAGRAPH)
                }
            }
            normalizeBlocks(out)
            // read with exclusive ends (appending would stretch them); typing at the end of a style continues it
            for (span in out.getSpans(0, out.length, AztecStyleSpan::class.java)) {
                out.setSpan(span, out.getSpanStart(span), out.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            return out
        }

        fun atLineStart() = out.isEmpty() || out[out.length - 1] == '\n'

        fun flush(): Int {
            if (pendingNewline) out.append('\n')
            pendingNewline = false
            return out.length
        }

        /** Ends the current line: spaces left before a block boundary are not shown. */
        fun endLine(): Int {
            var end = out.length
            while (end > 0 && out[end - 1] == ' ') end--
            out.delete(end, out.length)
            return end
        }

        fun blockStart(): Int {
            endLine()
            if (pendingNewline || !atLineStart()) out.append('\n')
            pendingNewline = false
            return out.length
        }

        fun children(element: Element, level: Int, pre: Boolean) = element.childNodes().forEach { node(it, level, pre) }

        fun node(node: Node, level: Int, pre: Boolean) {
            if (node is TextNode) {
                var text = if (pre) node.wholeText else node.wholeText.replace(WHITESPACE, " ")
                if (!pre && (pendingNewline || atLineStart())) text = text.trimStart()
                if (text.isNotEmpty()) {
                    flush()
                    out.append(text)
                }
            } else if (node is Element) {
                element(node, level, pre)
            }
        }

        fun element(e: Element, level: Int, pre: Boolean) {
            val tag = e.normalName()
            val style = AztecTextFormat.inlineFor(tag)
            when {
                tag == "br" -> if (!endsBlock(e)) {
                    flush()
                    out.append('\n')
                }
                tag == "p" || tag == "div" -> {
                    blockStart()
                    children(e, level, pre)
                    endLine()
                    pendingNewline = true
                }
                tag == "blockquote" || tag == "pre" || tag.matches(Regex("h[1-6]")) -> {
                    val start = blockStart()
                    children(e, level, pre || tag == "pre")
                    val format = when (tag) {
                        "blockquote" -> AztecTextFormat.FORMAT_QUOTE
                        "pre" -> AztecTextFormat.FORMAT_PREFORMAT
                        else -> AztecTextFormat.valueOf("FORMAT_HEADING_" + tag[1])
                    }
                    blocks.add(Triple(AztecBlockSpan(format, attributes = attributesOf(e)), start, endLine()))
                    pendingNewline = true
                }
                tag == "ul" || tag == "ol" -> {
                    val format = when {
                        tag == "ol" -> AztecTextFormat.FORMAT_ORDERED_LIST
                        e.attr("type") == "task-list" || e.hasClass("task-list") -> AztecTextFormat.FORMAT_TASK_LIST
                        else -> AztecTextFormat.FORMAT_UNORDERED_LIST
                    }
                    e.children().forEach { if (it.normalName() == "li") item(it, format, level + 1, pre) else element(it, level, pre) }
                }
                tag == "li" -> item(e, AztecTextFormat.FORMAT_UNORDERED_LIST, level + 1, pre)
                tag == "input" -> {}
                tag == "span" && e.hasClass("mention") -> mention(e)
                tag == "a" -> inline(e, AztecURLSpan(e.attr("href"), attributesOf(e)), level, pre)
                tag == "span" && e.attributesSize() > 0 -> inline(e, ValvivikEmojiSpan(attributesOf(e)), level, pre)
                style != null -> inline(e, AztecStyleSpan(style, tag), level, pre)
                else -> children(e, level, pre)
            }
        }

        fun inline(e: Element, span: Any, level: Int, pre: Boolean) {
            val start = flush()
            children(e, level, pre)
            if (out.length > start) out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        fun item(li: Element, format: AztecTextFormat, level: Int, pre: Boolean) {
            val start = blockStart()
            val checked = li.selectFirst("> input[type=checkbox]")?.hasAttr("checked") ?: false
            var open = true
            for (child in li.childNodes()) {
                if (child is Element && (child.normalName() == "ul" || child.normalName() == "ol")) {
                    if (open) blocks.add(Triple(AztecBlockSpan(format, level, checked), start, endLine()))
                    open = false
                    pendingNewline = true
                    element(child, level, pre)
                } else {
                    node(child, level, pre)
                }
            }
            if (open) blocks.add(Triple(AztecBlockSpan(format, level, checked), start, endLine()))
            pendingNewline = true
        }

        fun mention(e: Element) {
            val type = MentionType.values().firstOrNull { it.value == e.attr("data-type") }
                ?: if (e.attr("data-denotation-char") == "#") MentionType.ITEM else MentionType.USER
            val name = e.attr("data-value").ifEmpty { e.text().drop(1) }
            val mention = ValvivikMentionImpl(e.attr("data-id").toLongOrNull() ?: 0L, name, type)
            val start = flush()
            out.append(mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL))
            out.setSpan(ValvivikMentionSpan(mention, mentionConfig, attributesOf(e)), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /** A <br> that only ends its block element (<p>text<br></p>, <p><br></p>) adds no line. */
        fun endsBlock(br: Element): Boolean {
            if (br.parent()?.normalName() !in BLOCK_TAGS) return false
            var next = br.nextSibling()
            while (next is TextNode && next.isBlank) next = next.nextSibling()
            return next == null
        }

        fun attributesOf(e: Element) = AztecAttributes().apply {
            e.attributes().forEach { addAttribute("", it.key, it.key, "CDATA", it.value) }
        }
    }
}
