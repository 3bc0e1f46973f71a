/*
 * Builds a spyglass SuggestionsResult for a query token. It keeps only the mentions whose display
 * text passes searchIgnoringDiacriticsAndCase against the token's keywords.
 */
package org.wordpress.aztec.mentions

import com.linkedin.android.spyglass.suggestions.SuggestionsResult
import com.linkedin.android.spyglass.tokenization.QueryToken

import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

fun getSuggestions(queryToken: QueryToken, suggestions: List<ValvivikMention>): SuggestionsResult {
    return SuggestionsResult(queryToken, suggestions.filter { searchIgnoringDiacriticsAndCase(it.displayText, queryToken.keywords) })
}
