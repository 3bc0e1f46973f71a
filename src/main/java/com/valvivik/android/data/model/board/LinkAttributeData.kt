/*
 * Pairs a required URL with optional display text, which may be null.
 */
package com.valvivik.android.data.model.board

data class LinkAttributeData(val displayText: String?, val url: String)
