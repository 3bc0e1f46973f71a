/*
 * Holds one reaction string together with a list of users.
 */
package com.valvivik.android.ui.task.reactions

import com.valvivik.android.data.model.users.User

data class ReactionInfo(
    val reaction: String,
    val users: List<User>
) {
}
