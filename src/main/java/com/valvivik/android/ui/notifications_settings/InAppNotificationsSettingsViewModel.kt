/*
 * Loads the user's notification settings from the repository and exposes them as one screen state:
 * a loading flag, an error type, a push-enabled flag and a list of in-app (bell) toggle items.
 * Fetching starts on construction, while push settings are fetched only when getPushNotifications
 * is called. Each toggle copies the stored settings with one or more fields changed and sends the
 * whole object back through updateNotificationsSettings. A successful response replaces the stored
 * copy and rebuilds the item list. The push-enabled flag is written only after both the settings
 * and the push settings are known, so either fetch may finish first.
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InAppNotificationsSettingsViewModel @Inject constructor(
  private val repository: NotificationSettingsRepository,
) : BaseViewModel() {

  /**
   * Latest known settings. Every toggle builds on this copy, and the toggle methods do nothing
   * while it is null.
   */
  private var notificationSettings: NotificationSettings? = null
  /**
   * Filled only by getPushNotifications. Until then the push-enabled flag in the state is never
   * written.
   */
  private var pushNotificationSettings: PushNotificationSettings? = null

  private val _notificationSettingsFragmentState =
    MutableStateFlow(NotificationSettingsFragmentState())
  /**
   * Read-only view of the state for the screen to collect; only this class updates it.
   */
  val notificationSettingsFragmentState: StateFlow<NotificationSettingsFragmentState> =
    _notificationSettingsFragmentState.asStateFlow()

  /**
   * Runs once per instance, so the settings request starts as soon as the view model is built.
   */
  init {
    getNotificationsSettings()
  }

  private fun getNotificationsSettings() {
    viewModelScope.launch {
      // The flow is collected in a child of the launched coroutine and ends when viewModelScope is
      // cancelled.
      repository.getNotificationSettings().onEach { response ->
        when (response) {
          is Resource.Loading -> _notificationSettingsFragmentState.update { it.copy(isLoading = true) }
          is Resource.Success -> {
            // Stored even when the payload is null, while the item list below is rebuilt only for
            // a non-null payload.
            notificationSettings = response.data
              response.data?.let { notification ->
                  _notificationSettingsFragmentState.update {
                      it.copy(
                          isLoading = false,
                          inAppNotificationSettingsItems = notification.getInAppNotificationSettingsItemList()
                      )
                  }
              }
              // Needed because the push settings may already have arrived before these settings.
              setPushNotificationSettingsEnabled()
          }
          is Resource.Error -> _notificationSettingsFragmentState.update {
            it.copy(errorType = response.errorType, isLoading = false)
          }
        }
      }.launchIn(this)
    }
  }

  /**
   * Loading is ignored here, so this request never shows the spinner. A failure sets only
   * pushNotificationsError and leaves errorType and isLoading alone.
   */
  fun getPushNotifications() {
    viewModelScope.launch {
      repository.getPushNotificationSettings().onEach { response ->
        when (response) {
          is Resource.Loading -> Unit
          is Resource.Success -> {
            pushNotificationSettings = response.data
            setPushNotificationSettingsEnabled()
          }
          is Resource.Error -> _notificationSettingsFragmentState.update { it.copy(pushNotificationsError = true) }
        }
      }.launchIn(this)
    }
  }

    /**
     * Builds seven items in a fixed display order, each pairing a current value with a label and a
     * type. Two items join two fields with &&, so they show as on only when both are true. For
     * example, bellCommentReplyReact = true and bellCommentsAndReactionsToMyComment = false gives
     * an off item.
     */
    private fun NotificationSettings.getInAppNotificationSettingsItemList(): List<NotificationsSettingsItem> = listOf(
        NotificationsSettingsItem(
            bellSubscription,
            R.string.notification_settings_bell_subscription,
            NotificationsSettingType.BELL_SUBSCRIPTION
        ),
        NotificationsSettingsItem(
            bellSubscribedItemChange,
            R.string.notification_settings_bell_subscribed_item_change,
            NotificationsSettingType.BELL_SUBSCRIBED_ITEM_CHANGE
        ),
        NotificationsSettingsItem(
            bellOwnedItemComment, R.string.notification_settings_bell_owned_item_comment,
            NotificationsSettingType.BELL_OWNED_ITEM_COMMENT
        ),
        NotificationsSettingsItem(
            bellSubscribedItemComment, R.string.notification_settings_bell_subscribed_item_comment,
            NotificationsSettingType.BELL_SUBSCRIBED_ITEM_COMMENT
        ),
        NotificationsSettingsItem(
            bellCommentReplyReact
                    && bellCommentsAndReactionsToMyComment,
            R.string.notification_settings_bell_reacts_to_my_comment_or_reply,
            NotificationsSettingType.BELL_COMMENT_REPLY_REACT
        ),
        NotificationsSettingsItem(
            bellCommentsToConversationImAPartOf
                    && bellConversationComment,
            R.string.notification_settings_bell_replies_to_my_comment_or_conversation,
            NotificationsSettingType.BELL_REPLIES_TO_COMMENT_OR_CONVERSATION
        ),
        NotificationsSettingsItem(
            bellMention,
            R.string.notification_settings_bell_mentions_me_in_comment_or_reply,
            NotificationsSettingType.BELL_MENTION_ME_TO_COMMENT_OR_REPLY
        ),
    )

  /**
   * Does nothing until settings have loaded. Types without a branch give null, so no request is
   * sent for them. Branches also exist for bell and email types that the in-app list does not
   * build.
   */
  fun updateNotificationSettingsByType(
    item: NotificationsSettingsItem,
    value: Boolean,
  ) {
    notificationSettings?.let {
      val updatedSettings =
        when (item.type) {
          NotificationsSettingType.BELL_SUBSCRIPTION -> it.copy(bellSubscription = value)
          NotificationsSettingType.BELL_SUBSCRIBED_ITEM_CHANGE ->
            it.copy(
              bellSubscribedItemChange = value,
            )

          NotificationsSettingType.BELL_OWNED_ITEM_COMMENT ->
            it.copy(
              bellOwnedItemComment = value,
            )

          NotificationsSettingType.BELL_SUBSCRIBED_ITEM_COMMENT ->
            it.copy(
              bellSubscribedItemComment = value,
            )

          NotificationsSettingType.BELL_COMMENT_LIKE -> it.copy(bellCommentLike = value)
          NotificationsSettingType.BELL_CONVERSATION_REPLY_LIKE ->
            it.copy(
              bellConversationReplyLike = value,
            )

          NotificationsSettingType.BELL_COMMENT_REPLY ->
            it.copy(
              bellCommentReply = value,
            )

          NotificationsSettingType.BELL_MENTION_ME_TO_COMMENT_OR_REPLY ->
            it.copy(
              bellMention = value,
            )

          // Both fields get the same value, so the combined item built with && reads back exactly
          // what the user chose.
          NotificationsSettingType.BELL_COMMENT_REPLY_REACT ->
            it.copy(
              bellCommentReplyReact = value,
              bellCommentsAndReactionsToMyComment = value,
            )

          // Same pairing as above, for the item that combines bellCommentsToConversationImAPartOf
          // and bellConversationComment.
          NotificationsSettingType.BELL_REPLIES_TO_COMMENT_OR_CONVERSATION ->
            it.copy(
              bellCommentsToConversationImAPartOf = value,
              bellConversationComment = value,
            )

          NotificationsSettingType.EMAIL_SUBSCRIPTION -> it.copy(emailSubscription = value)
          NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_CHANGE ->
            it.copy(
              emailSubscribedItemChange = value,
            )

          NotificationsSettingType.EMAIL_OWNED_ITEM_COMMENT ->
            it.copy(
              emailOwnedItemComment = value,
            )

          NotificationsSettingType.EMAIL_SUBSCRIBED_ITEM_COMMENT ->
            it.copy(
              emailSubscribedItemComment = value,
            )

          NotificationsSettingType.EMAIL_COMMENT_REPLY ->
            it.copy(
              emailCommentReply = value,
            )

          NotificationsSettingType.EMAIL_CONVERSATION_REPLY_LIKE ->
            it.copy(
              emailConversationReplyLike = value,
            )

          NotificationsSettingType.EMAIL_MENTION ->
            it.copy(
              emailMention = value,
            )

          NotificationsSettingType.EMAIL_INVITATION_ACCEPTANCE ->
            it.copy(
              emailInvitationAcceptance = value,
            )

          NotificationsSettingType.EMAIL_INVITATION_IGNORANCE ->
            it.copy(
              emailInvitationIgnorance = value,
            )

          NotificationsSettingType.EMAIL_DOMAIN_EMAIL_SIGN_UP ->
            it.copy(
              emailDomainEmailSignUp = value,
            )

          NotificationsSettingType.EMAIL_ASSIGNMENT ->
            it.copy(
              emailAssignment = value,
            )

          NotificationsSettingType.EMAIL_NEW_ITEM_SUBSCRIPTION -> it.copy(emailNewItemSubscription = value)
          else -> null
        }
      updatedSettings?.let { settings ->
        updateNotificationsSettings(settings)
      }
    }
  }

  private fun updateNotificationsSettings(request: NotificationSettings) {
    // Each toggle launches its own request, and nothing cancels earlier ones. The request is stored
    // at once so the next toggle builds on it; only the response to the latest request replaces it.
    notificationSettings = request
    viewModelScope.launch {
      // Taken before the request starts, so the measured duration includes the whole network round
      // trip.
      val initialCallTimeInMillis = System.currentTimeMillis()
      repository.updateNotificationSettings(request).onEach { response ->
        when (response) {
          is Resource.Loading -> _notificationSettingsFragmentState.update { it.copy(isLoading = true) }
          is Resource.Error -> _notificationSettingsFragmentState.update {
            it.copy(errorType = response.errorType, isLoading = false)
          }
          is Resource.Success -> {
              // Worked example: a response after 120 ms waits another 380 ms, while one after 700
              // ms is shown at once. The delay runs inside onEach, so it also holds back any later
              // emission from this flow.
              val updateCompletedTimeInMillis = System.currentTimeMillis()
              val updateDurationInMillis = updateCompletedTimeInMillis - initialCallTimeInMillis
              // Keep the loading state for at least UPDATE_DELAY_TIME before showing the result
              if (updateDurationInMillis < UPDATE_DELAY_TIME) {
                  delay(UPDATE_DELAY_TIME - updateDurationInMillis)
              }
              // A newer request is on its way; its response decides.
              if (notificationSettings !== request) return@onEach
              // A null payload leaves the list as it is but clears the stored copy, so later
              // toggles are ignored while it stays null.
              notificationSettings = response.data
              response.data?.let { notification ->
                  _notificationSettingsFragmentState.update {
                      it.copy(
                          isLoading = false,
                          inAppNotificationSettingsItems = notification.getInAppNotificationSettingsItemList()
                      )
                  }
              }
              // Re-applies the push flag after the state update. It changes nothing unless both
              // settings are known.
              setPushNotificationSettingsEnabled()
          }
        }
      }.launchIn(this)
    }
  }

    /**
     * Writes nothing while either value is missing, so the state keeps its default until both
     * fetches have succeeded. A null enabled value counts as false.
     */
    private fun setPushNotificationSettingsEnabled() {
        if (pushNotificationSettings != null && notificationSettings != null) {
            _notificationSettingsFragmentState.update {
                it.copy(pushNotificationsEnabled = pushNotificationSettings?.enabled ?: false)
            }
        }
    }

  /**
   * Clears only errorType. pushNotificationsError stays as it was.
   */
  fun resetStateError() {
    _notificationSettingsFragmentState.update { it.copy(errorType = null) }
  }

  /**
   * Sets all twelve bell fields to the same value in one request, and email fields are untouched.
   * It does nothing before the settings load. The paired fields behind the combined items are set
   * together, so every in-app item reads back as checked.
   */
  fun toggleAllInAppNotifications(checked: Boolean) {
    notificationSettings?.let { notificationSettings ->
      updateNotificationsSettings(
        notificationSettings.copy(
          bellCommentLike = checked,
          bellCommentReply = checked,
          bellCommentReplyReact = checked,
          bellCommentsAndReactionsToMyComment = checked,
          bellCommentsToConversationImAPartOf = checked,
          bellConversationComment = checked,
          bellConversationReplyLike = checked,
          bellMention = checked,
          bellOwnedItemComment = checked,
          bellSubscribedItemChange = checked,
          bellSubscribedItemComment = checked,
          bellSubscription = checked
        )
      )
    }
  }

  companion object {
    /**
     * Minimum time, in milliseconds, that an update keeps the loading state before its result is
     * shown.
     */
    private const val UPDATE_DELAY_TIME = 500L
  }
}
