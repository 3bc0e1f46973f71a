/*
 * Describes a board template with its identity, metadata and file list. Nullable fields may be
 * absent, while files, usage counts and flags are always set.
 */
package com.valvivik.android.data.model.board.template

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.users.User

/**
 * Gson maps spaceId to the JSON key workspaceId, so renaming the property keeps the wire format.
 */
data class Template(
    val id : Long,
    val categories : List<String>?,
    val createdById: Long?,
    val lastUpdatedAt : String?,
    val name : String,
    val description : String?,
    val global: Boolean,
    @SerializedName("workspaceId")
    val spaceId: Long?,
    val files : List<BoardTemplateFile>,
    val usedCount : Long,
    val isNew : Boolean,
    val advantages : List<String>?,
    val bestFor : String?,
    val itemAttributeCount : Long,
    val hasFeatureConflicts  : Boolean,
    val createdBy : User?,
)
