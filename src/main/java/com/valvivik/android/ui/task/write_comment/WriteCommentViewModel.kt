/*
 * Keeps the write-comment dialog's state in a StateFlow that only this class updates. init may
 * prefill the input with a mention, onEvent turns sending on or off from the typed text, and
 * resetInitState lowers the prefill flag.
 */
package com.valvivik.android.ui.task.write_comment

import android.text.TextUtils
import androidx.lifecycle.SavedStateHandle
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.wordpress.aztec.mentions.MentionType

/**
 * Holds the new comment's send state. A reply to a user starts with a mention of that user.
 */
class WriteCommentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Required: a missing spaceId argument throws when the view model is built.
     */
    val spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    private val repliesToUserId: Long = savedStateHandle.get<Long>("repliesToUserId") ?: -1L

    private val _stateFlow = MutableStateFlow(WriteCommentDialogFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    init {
        // A null user list or no matching id leaves the default state.
        val user = UsersHolder.users?.firstOrNull { it.id == repliesToUserId }
        // Replying to oneself starts empty.
        if (user != null && !UsersHolder.isMe(user.id)) {
            // user.name is HTML-encoded in both the attribute and the visible text, so a name like
            // "A&B" becomes "A&amp;B". The trailing &nbsp; leaves a space after the mention.
            _stateFlow.update {
                it.copy(
                    shouldInitTextInput = true,
                    initialTextInput = "<span class=\"mention\" data-index=\"0\" data-denotation-char=\"@\" " +
                        "data-id=\"${user.id}\" data-value=\"${TextUtils.htmlEncode(user.name)}\" data-type=\"${MentionType.USER.value}\">" +
                        "@${TextUtils.htmlEncode(user.name)}</span>&nbsp;",
                )
            }
        }
    }

    fun onEvent(event: WriteCommentDialogFragmentEvent) {
        when (event) {
            is WriteCommentDialogFragmentEvent.TextEntered ->
                _stateFlow.update { it.copy(sendEnabled = event.text.isNotBlank()) }
        }
    }

    fun resetInitState() {
        _stateFlow.update { it.copy(shouldInitTextInput = false) }
    }
}
