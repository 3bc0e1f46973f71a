/*
 * Converts rich-text HTML between the web app's flat list format and the Aztec editor's nested
 * format with Jsoup, and prepares HTML for display in text widgets. Toward the editor,
 * reformatMentionsForAztec collapses mention spans by string search, and convertBackendToAztec
 * walks the body's top-level nodes, rebuilding indented items into nested lists with a stack of
 * (list, level) pairs. Toward the web app, reformatMentionsForWebApp restores the inner spans, and
 * convertAztecToBackend walks nested lists depth first, emitting flat items tagged ql-indent-N.
 * addFormattingForWebApp rewrites line breaks with string replacements and then wraps loose inline
 * content in paragraphs.
 */
package com.valvivik.android.utils.richtext

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Entities
import org.jsoup.nodes.TextNode
import org.jsoup.parser.Tag
import org.jsoup.select.Elements

/*
Convert web app's html string to Aztec editor
1. If mention tag is present, remove the inner spans and keep the denotation char at the start of the mention text
    - original html: <span class="mention" ...><span contenteditable="false"><span class="ql-mention-denotation-char">@</span>userName</span></span>
    - required html: <span class="mention" ...>@userName</span>
2. If there are any lists, do the following:
    - The web app keeps every list item of a list on one level and marks nesting with a ql-indent-N class on the <li>.
      These items are rebuilt into nested lists of the same tag.
    - Task lists come as consecutive <ul class="task-list" data-checked="..."> elements with one item each.
      They are merged into one <ul type="task-list"> whose items start with a checkbox input.
    A stack of (list, indent level) pairs keeps track of the parent list of each level, so every li is added at its level.

    Converting from the WYSIWYG Editor to web app's html format is the same in reverse order
 */
internal fun Element.toCompactHtml(): String {
    // The element is cloned into a fresh document with pretty printing off, so the result is its
    // outer HTML with no added line breaks or indentation, and the receiver stays in its own tree.
    return Document("").apply {
        outputSettings().prettyPrint(false)
        this.body().appendChild(this@toCompactHtml.clone())
    }.body().html()
}

fun reformatMentionsForAztec(input: String): String {
    var html = input
    var startIndex = html.indexOf("<span class=\"mention\"")

    while (startIndex != -1) {
        // endIndex is the '>' of the first `">` after the mention start, which is the end of the
        // opening tag when its last attribute is quoted; a following '<' means the inner spans are
        // present.
        val endIndex = html.indexOf("\">", startIndex) + 1
        if (html[endIndex + 1] == '<') {
            val end = html.indexOf("</span>", html.indexOf("</span>", endIndex) + 6) + 6
            val inputStringTemp =
                html.substring(startIndex, end + 1 + 6)

                    .replace(
                        "<span contenteditable=\"false\"><span class=\"ql-mention-denotation-char\">",
                        ""
                    )
                    .replaceFirst("</span>", "")
                    .replaceFirst("</span>", "")

            html = html.replaceRange(startIndex, end + 1 + 6, inputStringTemp)
            startIndex =
                html.indexOf("<span class=\"mention\"", startIndex + inputStringTemp.length - 1)
        } else
            startIndex = html.indexOf("<span class=\"mention\"", startIndex + 100)
    }
    return html
}

fun reformatMentionsForWebApp(input: String): String {
    var html = input
    var startIndex = html.indexOf("<span class=\"mention\"")

    while (startIndex != -1) {
        val startContentIndex = html.indexOf("\">", startIndex) + 2
        val endContentIndex = html.indexOf("</span>", startContentIndex)
        val toBeReplaced = html.substring(startContentIndex, endContentIndex)

        val denotationCharacter = toBeReplaced[0]
        val mentionText = toBeReplaced.substring(1)
        val replacedString =
            "<span contenteditable=\"false\"><span class=\"ql-mention-denotation-char\">" +
                    denotationCharacter + "</span>" + mentionText + "</span>"

        html = html.replaceRange(startContentIndex, endContentIndex, replacedString)
        // The search resumes past the rewritten mention, so the markup just inserted is not
        // scanned again.
        startIndex = html.indexOf("<span class=\"mention\"", startContentIndex + replacedString.length + 6)
    }
    return html
}

/**
 * A manual index is used instead of a for loop because a task-list run consumes several siblings
 * in one step. Text is escaped, and elements other than lists are copied as their outer HTML.
 */
fun convertBackendToAztec(html: String): String {
    val body = Jsoup.parse(html).body()
    val result = StringBuilder()
    val childrenNodes = body.childNodes()
    var i = 0
    while (i < childrenNodes.size) {
        when (val node = childrenNodes[i]) {
            is TextNode -> result.append(Entities.escape(node.text()))

            is Element -> {
                val standard = (node.tagName() == "ol") || (node.tagName() == "ul" && !node.hasClass("task-list"))
                val task = node.tagName() == "ul" && node.hasClass("task-list")

                when {
                    standard -> result.append(convertStandardList(node).outerHtml())
                    task -> {
                        // Adjacent task-list ul siblings are gathered into one group; any node
                        // between them, including a whitespace text node, ends the group. Three
                        // adjacent ones become one list of three items.
                        val taskListGroup = mutableListOf<Element>()
                        while (i < childrenNodes.size) {
                            val currentNode = childrenNodes[i]
                            if (currentNode is Element && currentNode.tagName() == "ul" && currentNode.hasClass("task-list")) {
                                (childrenNodes[i] as? Element)?.let { taskListGroup.add(it) }
                                i++
                            } else break // sequence ends
                        }
                        result.append(convertTaskList(taskListGroup).outerHtml())
                        // The inner loop already moved i to the first node after the run, so the
                        // i++ below is skipped.
                        continue // i already incremented
                    }

                    else -> result.append(node.outerHtml())
                }
            }
        }
        i++
    }

    return result.toString()
}

/**
 * Each input ul contributes only its first li, which gets a checkbox input, checked when
 * data-checked is "true". The stack starts with the root at level 0.
 */
fun convertTaskList(taskLists: List<Element>): Element {
    val rootList =Element(Tag.valueOf("ul"), "").attr("type", "task-list")
    val levelStack = mutableListOf<Pair<Element, Int>>()
    levelStack.add(Pair(rootList, 0))

    taskLists.forEach { singleList ->
        val li = singleList.selectFirst("li") ?: return@forEach
        val indentLevel = extractIndentLevel(li)
        val checked = singleList.attr("data-checked") == "true"

        val checkbox = Element(Tag.valueOf("input"), "")
            .attr("type", "checkbox")
            .addClass("task-list-item-checkbox")
        if (checked) checkbox.attr("checked", "checked")

        val newItem = Element(Tag.valueOf("li"), "")
        newItem.appendChild(checkbox)
        newItem.append(li.html().trim())

        // Lists deeper than the item's indent are popped, leaving the list of its own level or the
        // closest shallower one on top.
        while (levelStack.size>0 && indentLevel < levelStack.last().second) levelStack.removeLast()

        // A deeper item opens a new nested list inside the last li of the top list and pushes it
        // at the item's own level, even when the level jumps by more than one. For indents 0, 2,
        // 1: the second item nests under the first; the third pops level 2 and opens another
        // nested list under the first item. If the top list has no items, the item is added to it
        // without nesting.
        if (indentLevel > levelStack.last().second) {
            val parent = levelStack.last().first.children().lastOrNull()
            if (parent != null) {
                val nestedUl = Element(Tag.valueOf("ul"), "").attr("type", "task-list")
                parent.appendChild(nestedUl)
                nestedUl.appendChild(newItem)
                levelStack.add(Pair(nestedUl, indentLevel))
            } else levelStack.last().first.appendChild(newItem)
        } else levelStack.last().first.appendChild(newItem)
    }

    return rootList
}

/**
 * Uses the same stack algorithm as convertTaskList. Nested lists take the root's tag, non-li
 * children are dropped, and each fresh li gets only the inner HTML, so ql-indent classes are not
 * copied.
 */
fun convertStandardList(rootList: Element): Element {
    val tagName=rootList.tagName()
    val flatList = Element(Tag.valueOf(tagName), "")
    val levelStack = mutableListOf<Pair<Element, Int>>()
    levelStack.add(Pair(flatList, 0))

    rootList.children().forEach { child ->
        if (child.tagName() != "li") return@forEach

        val indentLevel = extractIndentLevel(child)
        val reconstructedLi = Element(Tag.valueOf("li"), "")
        reconstructedLi.html(child.html().trim())

        while (levelStack.size>0 && indentLevel < levelStack.last().second) levelStack.removeLast()

        if (indentLevel > levelStack.last().second) {
            val parentList=levelStack.last().first.children().lastOrNull()
            if(parentList!=null) {
                val nestedList = Element(Tag.valueOf(tagName), "")
                parentList.appendChild(nestedList)
                nestedList.appendChild(reconstructedLi)
                levelStack.add(Pair(nestedList, indentLevel))
            }
            else levelStack.last().first.appendChild(reconstructedLi)
        } else levelStack.last().first.appendChild(reconstructedLi)
    }

    return flatList
}

fun extractIndentLevel(li: Element): Int {
    // "ql-indent-3" gives 3. A missing class or a non-numeric suffix gives 0.
    return li.classNames().find { it.startsWith("ql-indent-") }?.removePrefix("ql-indent-")?.toIntOrNull()
        ?: 0
}

/*
Convert Aztec editor's html string to backend html format
Nested lists are flattened into one list whose items carry a ql-indent-N class,
task lists are split into one <ul class="task-list" data-checked="..."> per item.
 */
fun convertAztecToBackend(html: String): String {
    val body = Jsoup.parse(html).body()
    val result = StringBuilder()

    // Only top-level children are converted. Lists nested inside other elements are copied
    // unchanged as outer HTML.
    for (node in body.childNodes()) {
        when (node) {
            is Element -> {
                when {
                    isTaskList(node) -> flattenTaskList(node, 0, result)
                    isStandardList(node) -> flattenStandardList(node, 0, result)
                    else -> result.append(node.outerHtml())
                }
            }
            is TextNode -> {
                val text = Entities.escape(node.text())
                if (text.isNotEmpty()) result.append(text)
            }
        }
    }

    return result.toString()
}

fun isTaskList(el: Element): Boolean {
    return el.tagName() == "ul" && el.attr("type") == "task-list"
}

fun isStandardList(el: Element): Boolean {
    return el.tagName() == "ol" || (el.tagName() == "ul" && el.attr("type") != "task-list")
}

/**
 * All items go into one flat root in document order, with the indent growing by one per nesting
 * depth. For `<ul><li>a<ul><li>b</li></ul></li><li>c</li></ul>` the result is `<ul><li>a</li><li
 * class="ql-indent-1">b</li><li>c</li></ul>`. Only the first directly nested list of each li is
 * followed, and every item takes the outer tag.
 */
fun flattenStandardList(
    element: Element,
    indent: Int,
    output: StringBuilder,
) {
    val tagName = element.tagName()
    fun recurse(
        root: Element,
        items: Elements,
        indent: Int,
    ) {
        for (li in items) {
            val flatLi = Element(Tag.valueOf("li"), "")
            val innerHtml = extractNonNestedHtml(li)
            flatLi.html(innerHtml)

            if (indent > 0) flatLi.addClass("ql-indent-$indent")

            root.appendChild(flatLi)

            val nestedList = li.selectFirst("> ol, > ul")
            nestedList?.let {
                val nestedItems = it.select("> li")
                recurse(root, nestedItems, indent + 1)
            }
        }
    }
    val flatRoot = Element(Tag.valueOf(tagName), "")
    val children = element.select("> li")
    recurse(flatRoot, children, indent)
    output.append(flatRoot.toCompactHtml())
}

fun extractNonNestedHtml(li: Element): String {
    // Lists are removed from a clone, so the source li still holds its nested lists for the
    // recursion.
    val clone = li.clone()
    clone.select("ol, ul").remove()
    return clone.html().trim()
}

/**
 * Each item becomes its own single-item ul carrying data-checked, and an item's nested tasks
 * follow it with indent+1. Checkbox inputs and nested task lists are stripped from a clone, so the
 * content keeps only the item's text and inline markup.
 */
fun flattenTaskList(
    element: Element,
    indent: Int,
    output: StringBuilder,
) {
    val items = element.select("> li")

    for (li in items) {
        val checked = li.selectFirst("input[type=checkbox]")?.hasAttr("checked") ?: false

        val contentLi = li.clone()
        contentLi.select("input[type=checkbox]").remove()
        contentLi.select("ul[type=task-list]").remove()

        val flatLi = Element(Tag.valueOf("li"), "")
        if (indent > 0) flatLi.addClass("ql-indent-$indent")
        flatLi.html(contentLi.html().trim())

        val flatRoot =
            Element(Tag.valueOf("ul"), "")
                .addClass("task-list")
                .attr("data-checked", checked.toString())
                .appendChild(flatLi)

        output.append(flatRoot.toCompactHtml())

        val nestedList = li.selectFirst("> ul[type=task-list]")
        nestedList?.let {
            flattenTaskList(it, indent + 1, output)
        }
    }
}

/*
Here we convert plain html string to formatted html string to render formatted html in text widgets.
A line break is added after lists, headings, blockquotes and divs,
and top-level inline content is wrapped in paragraphs.
 */
fun addFormattingForWebApp(str: String): String {
    // Order matters: closing block tags get "\n<br>", every newline is then removed, "<p><br></p>"
    // shrinks to "<br>", each "<br>" becomes "\n", whitespace between list items collapses, and
    // the newlines turn back into "<br>". For example, "<ul><li>a</li></ul><p>x</p>" becomes
    // "<ul><li>a</li></ul><br><p>x</p>".
    val doc = Jsoup.parse(
            str
                .replace("</ul>", "</ul>\n<br>")
                .replace("</ol>", "</ol>\n<br>")
                .replace("</h1>", "</h1>\n<br>")
                .replace("</h2>", "</h2>\n<br>")
                .replace("</h3>", "</h3>\n<br>")
                .replace("</blockquote>", "</blockquote>\n<br>")
                .replace("</div>", "</div>\n<br>")
                .replace("\n", "")
                .replace("<p><br></p>", "<br>")
                .replace("<br>", "\n")
                .replace("<ul> <li>", "<ul><li>")
                .replace("</li> <li>", "</li><li>")
                .replace("<ol> <li>", "<ol><li>")
                .replace("</li>\n\t", "</li>")
                .replace("\n", "<br>"),
        )
    doc.outputSettings().prettyPrint(false)

    val body = doc.body()

    wrapWithParagraphs(body)
    val resultHtml=doc.body().html()
    return resultHtml.removeOneBreak()
}

/**
 * The loop runs over a snapshot of the child nodes because nodes are moved while it iterates.
 * Inline nodes and text are buffered. A block element flushes the buffer into a p placed before
 * the block, and a br also flushes the buffer and is then wrapped in its own p. A blank text node
 * is kept only when the buffer is already non-empty.
 */
fun wrapWithParagraphs(body: Element) {
    fun addNodesAndFlushBuffer(
        buffer: MutableList<org.jsoup.nodes.Node>,
        body: Element,
        blockNode: org.jsoup.nodes.Node?,
    ) {
        if (buffer.isNotEmpty()) {
            val p = Element("p")
            for (n in buffer) {
                p.appendChild(n)
            }

            if (blockNode != null) {
                // The block's index is looked up after the buffered nodes have been moved into p,
                // so it is the block's current position and p lands just before it.
                val idx = body.childNodes().indexOf(blockNode)
                if (idx >= 0 && idx <= body.childNodeSize()) {
                    body.insertChildren(idx, listOf(p))
                } else {
                    body.appendChild(p)
                }
            } else {
                body.appendChild(p)
            }

            buffer.clear()
        }
    }

    val childrenCopy = body.childNodes().toList()
    val buffer = mutableListOf<org.jsoup.nodes.Node>()

    for (child in childrenCopy) {
        when (child) {
            is TextNode -> if (!child.isBlank || buffer.isNotEmpty()) buffer.add(child)
            is Element -> {
                val tag = child.tagName().lowercase()
                if (child.isBlock) {
                    addNodesAndFlushBuffer(buffer, body, child)
                } else if (tag == "br") {
                    addNodesAndFlushBuffer(buffer, body, child)

                    // Wrap <br> in its own <p>
                    val index = body.childNodes().indexOf(child)
                    val p = Element("p").appendChild(child)
                    if (index >= 0 && index <= body.childNodeSize()) body.insertChildren(index, listOf(p))
                     else body.appendChild(p)
                } else buffer.add(child)
            }
            else -> buffer.add(child)
        }
    }
    // Flush any remaining buffered nodes at the end (appending at end)
    addNodesAndFlushBuffer(buffer, body, null)
}

fun String.removeOneBreak(): String {
    val breakTag = "<p><br></p>"
    // Matches each run of consecutive "<p><br></p>" that has at least one character before it; the
    // lookbehind leaves a run at the very start alone.
    val regex = Regex("(?<=.)(?:${Regex.escape(breakTag)})+")
    return this.replace(regex) { match ->
        var value = match.value
        // One copy is dropped from each run: a single break after content disappears, and two in a
        // row become one.
        if(value.isNotEmpty()) value = value.substring(0, value.length - breakTag.length)
        value
    }
}
