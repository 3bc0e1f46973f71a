/*
 * Loads the account's notification settings together with its push notification settings, turns
 * them into toggle rows for the screen, and sends the user's changes back through the repository.
 * Every repository result is folded into one MutableStateFlow, which the screen reads as a
 * read-only StateFlow. The two cached settings objects are shared by the list builder, the toggle
 * handlers and the update path, so each rebuilt list reflects whatever was cached last. Toggles do
 * nothing until a load has succeeded with push data.
 */
package com.valvivik.android.ui.notifications_settings

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification_settings.NotificationSettings
import com.valvivik.android.data.model.notification_settings.NotificationsSettingType
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem
import com.valvivik.android.data.model.notification_settings.PushNotificationSettings
import com.valvivik.android.data.repository.NotificationSettingsRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PushNotificationSettingsViewModel @Inject constructor(
    private val repository: NotificationSettingsRepository,
) : BaseViewModel() {
    /**
     * Decides which rows appear: each bell flag that is true adds one row. It is set only when
     * both loads succeed with non-null data.
     */
    internal var notificationSettings: NotificationSettings? = null
    /**
     * Holds the current push values. Each toggle replaces it with its request at once, and the
     * server's response replaces it later. While it is null, every toggle handler returns early.
     */
    internal var pushNotificationSettings: PushNotificationSettings? = null
    /**
     * The screen state is written only here, and it is exposed read-only below.
     */
    internal val _notificationSettingsFragmentState =
        MutableStateFlow(
            PushNotificationSettingsFragmentState(),
        )
    val notificationSettingsFragmentState: StateFlow<PushNotificationSettingsFragmentState> =
        _notificationSettingsFragmentState.asStateFlow()

    /**
     * Loading starts as soon as the view model is created, so the screen does not need to request
     * it.
     */
    init {
        getPushNotificationsSettings()
    }

    private fun getPushNotificationsSettings() {
        viewModelScope.launch {
            // The loading flag is raised before either repository call, so the screen shows
            // progress right away.
            _notificationSettingsFragmentState.update {
                it.copy(loading = true)
            }
            val flowResult = repository.getNotificationSettings()
            val pushNotificationSettings = repository.getPushNotificationSettings()
            // combine emits nothing until both flows have produced a value. After that it reruns
            // the lambda with the latest pair on every emission from either flow. The collection
            // stays alive in viewModelScope, so later repository emissions refresh the rows as
            // well.
            combine(flowResult, pushNotificationSettings) { result, pushResult ->
                if (result is Resource.Loading || pushResult is Resource.Loading) return@combine
                // A Success that carries null data does not count here and falls through to the
                // error branch.
                if (result is Resource.Success && pushResult is Resource.Success &&
                    result.data != null && pushResult.data != null
                ) {
                    this@PushNotificationSettingsViewModel.pushNotificationSettings = pushResult.data
                    notificationSettings = result.data
                    _notificationSettingsFragmentState.update {
                        it.copy(
                            loading = false,
                            pushNotificationSettings = getPushSettingsItemList(),
                            enabled = pushResult.data.enabled,
                        )
                    }
                } else {
                    // A push failure is reported first. Any other mismatch reports the error type
                    // of the general settings result.
                    if (pushResult is Resource.Error) {
                        _notificationSettingsFragmentState.update {
                            it.copy(errorType = pushResult.errorType, loading = false)
                        }
                    } else {
                        _notificationSettingsFragmentState.update {
                            it.copy(errorType = result.errorType, loading = false)
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Builds the rows in a fixed order, one for each enabled bell flag. The value of each row
     * comes from the push settings and defaults to false while those are null. Example: if only
     * bellSubscription and bellMention are true, the list is PUSH_SUBSCRIPTION followed by
     * PUSH_MENTION.
     */
    internal fun getPushSettingsItemList(): MutableList<NotificationsSettingsItem> {
        val list: MutableList<NotificationsSettingsItem> = mutableListOf()
        if (notificationSettings?.bellSubscription == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.subscription ?: false,
                    nameStringResId = R.string.notification_settings_bell_subscription,
                    type = NotificationsSettingType.PUSH_SUBSCRIPTION,
                ),
            )
        }
        if (notificationSettings?.bellSubscribedItemChange == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.subscribedItemChange ?: false,
                    nameStringResId = R.string.notification_settings_bell_subscribed_item_change,
                    type = NotificationsSettingType.PUSH_SUBSCRIBED_ITEM_CHANGE,
                ),
            )
        }
        if (notificationSettings?.bellOwnedItemComment == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.ownedItemComment ?: false,
                    nameStringResId = R.string.notification_settings_bell_owned_item_comment,
                    type = NotificationsSettingType.PUSH_OWNED_ITEM_COMMENT,
                ),
            )
        }
        if (notificationSettings?.bellSubscribedItemComment == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.subscribedItemComment ?: false,
                    nameStringResId = R.string.notification_settings_bell_subscribed_item_comment,
                    type = NotificationsSettingType.PUSH_SUBSCRIBED_ITEM_COMMENT,
                ),
            )
        }
        if (notificationSettings?.bellCommentReplyReact == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.commentReplyReact ?: false,
                    R.string.notification_settings_bell_reacts_to_my_comment_or_reply,
                    type = NotificationsSettingType.PUSH_COMMENT_REPLY_REACT,
                ),
            )
        }
        if (notificationSettings?.bellConversationComment == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.conversationComment ?: false,
                    nameStringResId = R.string.notification_settings_bell_replies_to_my_comment_or_conversation,
                    type = NotificationsSettingType.PUSH_CONVERSATION_COMMENT,
                ),
            )
        }
        if (notificationSettings?.bellMention == true) {
            list.add(
                NotificationsSettingsItem(
                    value = pushNotificationSettings?.mention ?: false,
                    nameStringResId = R.string.notification_settings_bell_mentions_me_in_comment_or_reply,
                    type = NotificationsSettingType.PUSH_MENTION,
                ),
            )
        }
        return list
    }

    /**
     * Maps the row's type to the one push field it controls and sends a copy of the cached
     * settings with only that field changed. Example: switching a PUSH_MENTION row to true sends
     * the cached values with mention = true, leaving enabled and every other flag as they were.
     */
    fun updateNotificationSettingsByType(
        item: NotificationsSettingsItem,
        newValue: Boolean,
    ) {
        // The non-null assertions in the branches below depend on this check.
        if (pushNotificationSettings == null) return
        val request =
            when (item.type) {
                NotificationsSettingType.PUSH_SUBSCRIPTION -> {
                    pushNotificationSettings!!.copy(subscription = newValue)
                }
                NotificationsSettingType.PUSH_OWNED_ITEM_COMMENT -> {
                    pushNotificationSettings!!.copy(ownedItemComment = newValue)
                }
                NotificationsSettingType.PUSH_SUBSCRIBED_ITEM_CHANGE -> {
                    pushNotificationSettings!!.copy(subscribedItemChange = newValue)
                }
                NotificationsSettingType.PUSH_SUBSCRIBED_ITEM_COMMENT -> {
                    pushNotificationSettings!!.copy(subscribedItemComment = newValue)
                }
                NotificationsSettingType.PUSH_CONVERSATION_COMMENT -> {
                    pushNotificationSettings!!.copy(conversationComment = newValue)
                }
                NotificationsSettingType.PUSH_COMMENT_REPLY_REACT -> {
                    pushNotificationSettings!!.copy(commentReplyReact = newValue)
                }
                NotificationsSettingType.PUSH_MENTION -> {
                    pushNotificationSettings!!.copy(mention = newValue)
                }
                else -> return
            }
        updateNotificationsSettings(request)
    }

    /**
     * The master switch changes only enabled. The per-type flags are kept, so turning it back on
     * restores the earlier choices.
     */
    fun updateAllNotificationsSettings(newValue: Boolean) {
        if (pushNotificationSettings == null) return
        val request = pushNotificationSettings!!.copy(enabled = newValue)
        updateNotificationsSettings(request)
    }

    /**
     * Each call stores the request at once, so rapid toggles build on each other, and starts its
     * own collection; only the response to the latest request replaces the stored settings.
     */
    private fun updateNotificationsSettings(request: PushNotificationSettings) {
        pushNotificationSettings = request
        viewModelScope.launch {
            // Taken before the repository call, so the elapsed time measured below includes the
            // network round trip.
            val currentTime = System.currentTimeMillis()
            repository.updatePushNotificationSettings(request).onEach {
                if (it is Resource.Loading) {
                    _notificationSettingsFragmentState.update { currentState ->
                        currentState.copy(loading = true)
                    }
                } else if (it is Resource.Success) {
                    // Keep the loading state visible for at least 500 ms
                    val elapsedTime = System.currentTimeMillis() - currentTime
                    // Example: a success that arrives after 120 ms waits a further 380 ms, while
                    // one that arrives after 700 ms is applied at once.
                    if (elapsedTime < 500L) {
                        delay(500 - elapsedTime)
                    }
                    // A newer request is on its way; its response decides.
                    if (pushNotificationSettings !== request) return@onEach
                    // The server's version replaces the cached request, and the rows are rebuilt
                    // from it, so the list shows what was actually stored rather than what was
                    // requested.
                    pushNotificationSettings = it.data
                    it.data?.let { data ->
                        _notificationSettingsFragmentState.update { currentState ->
                            currentState.copy(
                                loading = false,
                                pushNotificationSettings = getPushSettingsItemList(),
                                enabled = data.enabled,
                            )
                        }
                    }
                } else if (it is Resource.Error) {
                    // Errors are shown whether or not a newer request exists. The cached settings
                    // keep the requested values.
                    _notificationSettingsFragmentState.update { currentState ->
                        currentState.copy(
                            errorType = it.errorType,
                            loading = false,
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Lets the screen clear an error after showing it, so the error is not shown again. All other
     * state fields stay as they are.
     */
    fun resetStateError() {
        _notificationSettingsFragmentState.update { it.copy(errorType = null) }
    }
}
