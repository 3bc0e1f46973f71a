/*
 * Holds on/off flags for notification kinds as booleans, grouped by name prefix into twelve bell
 * flags, fifteen email flags and two aggregate flags.
 */
package com.valvivik.android.data.model.notification_settings

/**
 * Every field is a non-null val with no default, so all 29 flags must be passed on construction.
 * Changing one flag means building a new instance with copy(), and equals and hashCode compare
 * every flag.
 */
data class NotificationSettings(
   val bellCommentLike: Boolean,
   val bellCommentReply: Boolean,
   val bellCommentReplyReact: Boolean,
   val bellCommentsAndReactionsToMyComment: Boolean,
   val bellCommentsToConversationImAPartOf: Boolean,
   val bellConversationComment: Boolean,
   val bellConversationReplyLike: Boolean,
   val bellMention: Boolean,
   val bellOwnedItemComment: Boolean,
   val bellSubscribedItemChange: Boolean,
   val bellSubscribedItemComment: Boolean,
   val bellSubscription: Boolean,
   val emailAssignment: Boolean,
   val emailMention: Boolean,
   val emailOwnedItemComment: Boolean,
   val emailCommentReply: Boolean,
   val emailSubscribedItemChange: Boolean,
   val emailSubscribedItemComment: Boolean,
   val emailInvitationAcceptance: Boolean,
   val emailInvitationIgnorance: Boolean,
   val emailInvitation: Boolean,
   val emailDomainEmailSignUp: Boolean,
   val emailSubscription: Boolean,
   val emailNewItemSubscription: Boolean,
   val emailConversationComment: Boolean,
   val emailConversationReplyLike: Boolean,
   val emailToConversationImAPartOf: Boolean,
   val aggregateSubscribedItemUpdateEmails: Boolean,
   val aggregateBulkActionsEmails: Boolean,
)
