/*
 * Converts rich text between backend HTML and the Aztec editor. Incoming text first loses its
 * U+FEFF characters, then has its mentions reformatted for Aztec, then is converted to editor
 * HTML. Outgoing editor HTML runs the chain the other way: mentions are reformatted for the web
 * app, the HTML is converted to the backend form, and web app formatting is added last.
 */
package com.valvivik.android.utils

import com.valvivik.android.utils.richtext.addFormattingForWebApp
import com.valvivik.android.utils.richtext.convertAztecToBackend
import com.valvivik.android.utils.richtext.convertBackendToAztec
import com.valvivik.android.utils.richtext.reformatMentionsForAztec
import com.valvivik.android.utils.richtext.reformatMentionsForWebApp
import org.wordpress.aztec.AztecText

fun String.fromValvivikHtml(): String =
    convertBackendToAztec(reformatMentionsForAztec(this.replace("\uFEFF", "")))

/**
 * Runs the same conversion as the String overload but loads the result straight into the editor
 * instead of returning it.
 */
fun AztecText.fromValvivikHtml(content: String) {
    fromHtml(convertBackendToAztec(reformatMentionsForAztec(content.replace("\uFEFF", ""))))
}

/**
 * The editor's current content is read through toFormattedHtml before any conversion step runs.
 */
fun AztecText.toFormattedValvivikHtml(): String =
    addFormattingForWebApp(convertAztecToBackend(reformatMentionsForWebApp(toFormattedHtml())))

/**
 * Applies the same steps as toFormattedValvivikHtml to HTML already taken from the editor.
 */
fun aztecFormattedHtmlToFormattedValvivikHtml(html: String): String =
    addFormattingForWebApp(convertAztecToBackend(reformatMentionsForWebApp(html)))
