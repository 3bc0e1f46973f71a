package com.valvivik.android.data.model.comment

/**
 * A new or edited comment; repliesToId is set when it answers another comment.
 */
data class CommentReq(
    val content: String,
    val repliesToId: Long? = null,
)
