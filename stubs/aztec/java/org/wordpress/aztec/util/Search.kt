// Stand-in for the Aztec editor's util.searchIgnoringDiacriticsAndCase (org.wordpress.aztec.util), which no registry
// serves: whether a text holds a query, ignoring letter case and diacritics ("Zoë" holds "zoe"); an empty query
// matches every text.
@file:JvmName("SearchUtils")

package org.wordpress.aztec.util

import java.text.Normalizer
import java.util.Locale

private val DIACRITICS = Regex("\\p{Mn}+")

private fun String.folded(): String =
    DIACRITICS.replace(Normalizer.normalize(this, Normalizer.Form.NFD), "").lowercase(Locale.ROOT)

fun searchIgnoringDiacriticsAndCase(text: String?, query: String?): Boolean {
    if (query.isNullOrEmpty()) return true
    return text != null && text.folded().contains(query.folded())
}

@JvmName("searchIgnoringDiacriticsAndCaseIn")
fun String.searchIgnoringDiacriticsAndCase(query: String?): Boolean = searchIgnoringDiacriticsAndCase(this, query)
