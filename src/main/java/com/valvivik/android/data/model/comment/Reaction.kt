package com.valvivik.android.data.model.comment

/**
 * One emoji the signed-in user keeps on a comment.
 */
data class Reaction(val unicode: String)
