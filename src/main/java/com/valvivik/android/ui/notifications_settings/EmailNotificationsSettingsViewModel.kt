/*
 * Loads the user's notification settings from NotificationSettingsRepository, turns the email part
 * of them into a list of toggle rows, and sends changes back. The last server model is cached in
 * notificationSettings. Each change copies that model with one or more fields altered and sends
 * the whole copy, so the initial load must fill the cache before any change can go out. Every
 * repository flow is a stream of Resource values, and its Loading, Success and Error values are
 * folded into one NotificationSettingsFragmentState that the screen observes. After each Success
 * with data, the rows are rebuilt from the returned model.
 */
package com.valvivik.android.ui.notifications_settings

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification_settings.NotificationSettings
import com.valvivik.android.data.model.notification_settings.NotificationsSettingType
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem
import com.valvivik.android.data.repository.NotificationSettingsRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model behind the email notification settings screen. It holds the screen state and the
 * cached settings model, which the load, single-toggle and toggle-all paths all share.
 */
class EmailNotificationsSettingsViewModel
    /**
     * Built through javax.inject constructor injection, so the repository comes from the
     * dependency graph rather than from callers.
     */
    @Inject
    constructor(
        private val repository: NotificationSettingsRepository,
    ) : BaseViewModel() {
        // Mutable screen state. Only this class writes it, and always through update, so each
        // change is an atomic copy of the current state.
        private val _notificationSettingsFragmentState = MutableStateFlow(NotificationSettingsFragmentState())
        // Read-only view that the screen collects. A new collector gets the latest state at once.
        val notificationSettingsFragmentState = _notificationSettingsFragmentState.asStateFlow()

        // This holds the last settings sent to or received from the server, and every update request
        // is built from it. It stays null until a Success with data arrives.
        private var notificationSettings: NotificationSettings? = null

        // The first load starts as soon as the view model is created. Toggles made before its
        // Success with data do nothing, because the cache is still null.
        init {
            getNotificationsSettings()
        }

        // Collects the repository's settings flow and maps each Resource onto the screen state.
        private fun getNotificationsSettings() {
            // The inner launchIn(this) ties the collection to this coroutine, which runs in
            // viewModelScope, so clearing the view model cancels both.
            viewModelScope.launch {
                repository
                    .getNotificationSettings()
                    .onEach { result ->
                        when (result) {
                            is Resource
                                .Loading,
                            -> {
                                // Loading only raises the flag and leaves the current list and
                                // error in place.
                                _notificationSettingsFragmentState.update { currentState ->
                                    currentState.copy(
                                        isLoading = true,
                                    )
                                }
                            }

                            is Resource.Success -> {
                                // The cache is set even when data is null, which empties it. The
                                // state is then left unchanged, and later toggles are dropped
                                // until a Success carries data.
                                notificationSettings = result.data
                                result.data?.let { data ->
                                    _notificationSettingsFragmentState.update { currentState ->
                                        currentState.copy(
                                            isLoading = false,
                                            notificationSettingsItemList = getEmailNotificationSettingsItemList(data),
                                        )
                                    }
                                }
                            }

                            is Resource.Error -> {
                                // The error stays in the state until resetStateError clears it. A
                                // later Success does not clear it.
                                _notificationSettingsFragmentState.update { currentState ->
                                    currentState.copy(
                                        error = result.errorType,
                                        isLoading = false,
                                    )
                                }
                            }
                        }
                    }.launchIn(this)
            }
        }

        // Builds the rows shown on the screen in a fixed order: ten rows always, plus an eleventh
        // for bulk-action emails when that feature is on. Bell fields, and email fields such as
        // emailInvitation and emailDomainEmailSignUp, get no row here.
        private fun getEmailNotificationSettingsItemList(settings: NotificationSettings): List<NotificationsSettingsItem> {
            val list =
                mutableListOf(
                    NotificationsSettingsItem(
                        value = settings.emailAssignment,
                        nameStringResId = R.string.notification_settings_email_assignment,
                        type = NotificationsSettingType.EMAIL_ASSIGNMENT,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailMention,
                        nameStringResId = R.string.notification_settings_email_mention,
                        type = NotificationsSettingType.EMAIL_MENTION,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailSubscribedItemChange,
                        nameStringResId = R.string.notification_settings_email_subscribed_item_change,
                        type = NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_CHANGE,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailOwnedItemComment,
                        nameStringResId = R.string.notification_settings_email_owned_item_comment,
                        type = NotificationsSettingType.EMAIL_OWNED_ITEM_COMMENT,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailSubscribedItemComment,
                        nameStringResId = R.string.notification_settings_email_subscribed_item_comment,
                        type = NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_COMMENT,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailConversationComment && settings.emailToConversationImAPartOf,
                        nameStringResId = R.string.notification_settings_email_replies_to_my_comment_or_conversation,
                        type = NotificationsSettingType.EMAIL_COMMENT_REPLY,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailInvitationAcceptance,
                        nameStringResId = R.string.notification_settings_email_invitation_acceptance,
                        type = NotificationsSettingType.EMAIL_INVITATION_ACCEPTANCE,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailInvitationIgnorance,
                        nameStringResId = R.string.notification_settings_email_invitation_ignorance,
                        type = NotificationsSettingType.EMAIL_INVITATION_IGNORANCE,
                    ),
                    NotificationsSettingsItem(
                        value = settings.emailSubscription,
                        nameStringResId = R.string.notification_settings_email_subscription,
                        type = NotificationsSettingType.EMAIL_SUBSCRIPTION,
                    ),
                    NotificationsSettingsItem(
                        value = settings.aggregateSubscribedItemUpdateEmails,
                        nameStringResId = R.string.notification_settings_email_aggregate_subsequent_updates,
                        type = NotificationsSettingType.EMAIL_AGGREGATE_SUBSCRIBED_ITEM_UPDATE_EMAILS,
                    ),
                )
            // The feature flag is read each time the list is built, so the bulk-action row follows
            // the flag's value at the latest Success.
            if (FeaturesAccessHolder.isItemBulkActionsEnabled()) {
                list.add(
                    NotificationsSettingsItem(
                        value = settings.aggregateBulkActionsEmails,
                        nameStringResId = R.string.notification_settings_email_aggregate_bulk_action_emails,
                        type = NotificationsSettingType.EMAIL_AGGREGATE_BULK_ACTION_EMAILS,
                    ),
                )
            }
            // Returns a read-only copy, so the state never holds the mutable list that was built
            // here.
            return list.toList()
        }

        // Called when the user flips one row, where item.type picks which model field gets value.
        // The when also covers bell types and email types that have no row in this list.
        fun updateNotificationSettingsByType(
            item: NotificationsSettingsItem,
            value: Boolean,
        ) {
            // Nothing is sent until the first load has cached a model. Each request is the whole
            // cached model with one field changed, so every other setting is sent as it stood
            // after the last request.
            notificationSettings?.let { model ->
                val requestBody =
                    when (item.type) {
                        // TODO: add mapping to missing items
                        NotificationsSettingType.BELL_OWNED_ITEM_COMMENT -> {
                            // Each branch returns a new data class copy and leaves the cached
                            // instance untouched. The identity check in
                            // updateNotificationsSettings depends on every request being a
                            // distinct object.
                            model.copy(
                                bellOwnedItemComment = value,
                            )
                        }
                        NotificationsSettingType.BELL_CONVERSATION_REPLY_LIKE -> {
                            model.copy(
                                bellConversationReplyLike = value,
                            )
                        }
                        NotificationsSettingType.BELL_COMMENT_REPLY -> {
                            model.copy(
                                bellCommentReply = value,
                            )
                        }
                        NotificationsSettingType.BELL_COMMENT_LIKE -> {
                            model.copy(
                                bellCommentLike = value,
                            )
                        }
                        NotificationsSettingType.BELL_SUBSCRIBED_ITEM_COMMENT -> {
                            model.copy(
                                bellSubscribedItemComment = value,
                            )
                        }
                        NotificationsSettingType.BELL_SUBSCRIBED_ITEM_CHANGE -> {
                            model.copy(
                                bellSubscribedItemChange = value,
                            )
                        }
                        NotificationsSettingType.BELL_SUBSCRIPTION -> {
                            model.copy(
                                bellSubscription = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_ASSIGNMENT -> {
                            model.copy(
                                emailAssignment = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_MENTION -> {
                            model.copy(
                                emailMention = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_CHANGE -> {
                            model.copy(
                                emailSubscribedItemChange = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_OWNED_ITEM_COMMENT -> {
                            model.copy(
                                emailOwnedItemComment = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_COMMENT -> {
                            model.copy(
                                emailSubscribedItemComment = value,
                            )
                        }
                        // One row stands for two fields and shows on only when both are true. For
                        // example, emailConversationComment true with emailToConversationImAPartOf
                        // false shows off, and switching the row on sets both fields to true.
                        NotificationsSettingType.EMAIL_COMMENT_REPLY -> {
                            model.copy(
                                emailToConversationImAPartOf = value,
                                emailConversationComment = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_INVITATION_ACCEPTANCE -> {
                            model.copy(
                                emailInvitationAcceptance = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_INVITATION_IGNORANCE -> {
                            model.copy(
                                emailInvitationIgnorance = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_SUBSCRIPTION -> {
                            model.copy(
                                emailSubscription = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_AGGREGATE_SUBSCRIBED_ITEM_UPDATE_EMAILS -> {
                            model.copy(
                                aggregateSubscribedItemUpdateEmails = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_AGGREGATE_BULK_ACTION_EMAILS -> {
                            model.copy(
                                aggregateBulkActionsEmails = value,
                            )
                        }
                        // This type and the two below have no row in
                        // getEmailNotificationSettingsItemList, so they are reached only when a
                        // caller passes such an item.
                        NotificationsSettingType.EMAIL_NEW_ITEM_SUBSCRIPTION -> {
                            model.copy(
                                emailNewItemSubscription = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_CONVERSATION_REPLY_LIKE -> {
                            model.copy(
                                emailConversationReplyLike = value,
                            )
                        }
                        NotificationsSettingType.EMAIL_DOMAIN_EMAIL_SIGN_UP -> {
                            model.copy(
                                emailDomainEmailSignUp = value,
                            )
                        }
                        else -> return
                    }

                // Reached only for a mapped type. Any other type has already returned from the
                // else branch above, with no request sent and no state change.
                updateNotificationsSettings(requestBody)
            }
        }

        // Sends a full settings model and folds the update flow into the same screen state as the
        // load.
        private fun updateNotificationsSettings(request: NotificationSettings) {
            // Each call starts its own collection in viewModelScope, so quick taps run updates
            // side by side. The request is cached at once so the next tap builds on it; only the
            // Success of the latest request sets the cache and the list.
            notificationSettings = request
            // Each update gets its own coroutine and none cancels an earlier one, so two in-flight
            // updates can both reach Success.
            viewModelScope.launch {
                // Start time for the minimum loading display, measured against the time of
                // Success.
                val startCall = System.currentTimeMillis()
                repository
                    .updateNotificationSettings(request)
                    .onEach { result ->
                        when (result) {
                            is Resource
                                .Loading,
                            -> {
                                _notificationSettingsFragmentState.update { currentState ->
                                    currentState.copy(
                                        isLoading = true,
                                    )
                                }
                            }

                            is Resource.Success -> {
                                // For example, a call that succeeds 180 ms after its start waits a
                                // further 320 ms, while one that takes 700 ms waits not at all.
                                val endCall = System.currentTimeMillis()
                                val loadingTime = endCall - startCall
                                // keep the loading state visible for at least 500 ms
                                if (loadingTime < 500) {
                                    delay(500 - loadingTime)
                                }
                                // A newer request is on its way; its Success decides.
                                if (notificationSettings !== request) return@onEach
                                // The server's answer replaces the copy that was cached before
                                // sending. If data is null, the cache becomes null and further
                                // toggles are ignored until a later Success with data.
                                notificationSettings = result.data
                                // The list is rebuilt from the returned data, so the rows show
                                // what the server sent back, not what was requested.
                                result.data?.let { data ->
                                    _notificationSettingsFragmentState.update { fragmentState ->
                                        fragmentState.copy(
                                            notificationSettingsItemList = getEmailNotificationSettingsItemList(data),
                                            isLoading = false,
                                        )
                                    }
                                }
                            }

                            is Resource.Error -> {
                                // A failed update does not roll the cached model back, so the next
                                // change still builds on the toggle the user saw.
                                _notificationSettingsFragmentState.update { currentState ->
                                    currentState.copy(
                                        error = result.errorType,
                                        isLoading = false,
                                    )
                                }
                            }
                        }
                    }.launchIn(this)
            }
        }

        // Clears only the error, leaving the loading flag and the list as they are.
        fun resetStateError() {
            _notificationSettingsFragmentState.update { currentState ->
                currentState.copy(
                    error = null,
                )
            }
        }

        // Master switch that sets all sixteen email-related fields named in the copy to checked in
        // one request. This includes fields with no row, and the bulk-action field even when its
        // row is hidden. Bell fields keep their cached values.
        fun toggleAllEmailNotifications(checked: Boolean) {
            notificationSettings?.let { model ->
                val updatedSettings =
                    model.copy(
                        emailInvitationIgnorance = checked,
                        emailInvitationAcceptance = checked,
                        emailAssignment = checked,
                        emailMention = checked,
                        emailOwnedItemComment = checked,
                        emailSubscribedItemComment = checked,
                        emailSubscribedItemChange = checked,
                        emailSubscription = checked,
                        aggregateSubscribedItemUpdateEmails =
                            checked,
                        emailToConversationImAPartOf = checked,
                        emailConversationComment = checked,
                        emailDomainEmailSignUp = checked,
                        emailInvitation = checked,
                        emailNewItemSubscription = checked,
                        aggregateBulkActionsEmails = checked,
                        emailConversationReplyLike = checked,
                    )

                // Uses the same path as single toggles, so the new model is cached at once and a
                // later single toggle builds on it.
                updateNotificationsSettings(updatedSettings)
            }
        }
    }
