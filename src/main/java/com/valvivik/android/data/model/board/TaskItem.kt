package com.valvivik.android.data.model.board

/**
 * One item (or subitem, when parentId is set) of a board. attributes maps each attribute key to
 * its value as parsed from JSON: a string, a number (Double), a list or a map, or null.
 */
data class TaskItem(
    val attributes: Map<String, Any?>,
    val comments: List<Comment>? = null,
    val createdAt: String,
    val createdById: Long,
    val id: Long,
    val itemGroupId: Long,
    val ranking: String,
    val title: String,
    val commentCount: Int,
    val archived: Boolean,
    val deleted: Boolean,
    val deletedAt: String?,
    val subscriptions: List<AttributePerson>?,
    val parentId: Long?,
) {
    /**
     * Values under these keys are read from attributes. A missing key reads as null, just like a
     * cleared value.
     */
    companion object {
        // Keys of the attributes every board starts with.
        const val STATUS = "status"
        const val PERSON = "person"
        const val TIMELINE = "timeline"
    }
}
