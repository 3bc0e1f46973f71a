/*
 * Holds the reactions screen state, which starts as loading with no list yet.
 */
package com.valvivik.android.ui.task.reactions

data class ReactionsFragmentState (
    val isLoading: Boolean = true,
    val reactions: List<ReactionInfo>? = null,
)
