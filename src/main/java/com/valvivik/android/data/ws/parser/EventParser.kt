/*
 * Turns raw WebSocket text messages into typed events and hands each event the repositories it may
 * touch. A message is decoded with a content-based polymorphic serializer that reads the
 * "eventType" string first and picks one concrete event class, then decodes the whole JSON object
 * with that class's serializer. The resulting event's handleEvent is called with this parser, so
 * the event reaches the data layer through the parser's public repository properties. Decoding
 * fully finishes before handleEvent runs. Any exception from either step is swallowed inside
 * parseAndProcessEvent, so callers never see a failure. A separate entry point forwards a
 * bell-notification count to the users repository.
 */
package com.valvivik.android.data.ws.parser

import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.FavoritesRepository
import com.valvivik.android.data.repository.FilesRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.RecentRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardArchive
import com.valvivik.android.data.ws.events.model.BoardDelete
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardItemAttributeUpdate
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentUpdate
import com.valvivik.android.data.ws.events.model.BoardItemCreate
import com.valvivik.android.data.ws.events.model.BoardItemFileCreate
import com.valvivik.android.data.ws.events.model.BoardItemFileDelete
import com.valvivik.android.data.ws.events.model.BoardItemFileUpdate
import com.valvivik.android.data.ws.events.model.BoardItemGroupArchive
import com.valvivik.android.data.ws.events.model.BoardItemGroupCreate
import com.valvivik.android.data.ws.events.model.BoardItemGroupDelete
import com.valvivik.android.data.ws.events.model.BoardItemGroupRestore
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardItemMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardItemRestore
import com.valvivik.android.data.ws.events.model.BoardItemSubscriptionCreateEvent
import com.valvivik.android.data.ws.events.model.BoardItemSubscriptionDeleteEvent
import com.valvivik.android.data.ws.events.model.BoardItemSubscriptionMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemSubscriptionMultiDelete
import com.valvivik.android.data.ws.events.model.BoardItemSubscriptionUpdateEvent
import com.valvivik.android.data.ws.events.model.BoardItemUpdate
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardSubscriptionCreate
import com.valvivik.android.data.ws.events.model.BoardSubscriptionDelete
import com.valvivik.android.data.ws.events.model.BoardSubscriptionMultiCreate
import com.valvivik.android.data.ws.events.model.BoardSubscriptionUpdate
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.Event
import com.valvivik.android.data.ws.events.model.FolderDelete
import com.valvivik.android.data.ws.events.model.ItemArchive
import com.valvivik.android.data.ws.events.model.ItemAttributeValueChange
import com.valvivik.android.data.ws.events.model.ItemDelete
import com.valvivik.android.data.ws.events.model.SpacesNavigationItemChange
import com.valvivik.android.data.ws.events.model.UserAuthUserUpdate
import com.valvivik.android.data.ws.events.model.UserBoardAccessGain
import com.valvivik.android.data.ws.events.model.UserBoardAccessLost
import com.valvivik.android.data.ws.events.model.UserBoardPreferencesUpdate
import com.valvivik.android.data.ws.events.model.UserFavoriteBoardAdd
import com.valvivik.android.data.ws.events.model.UserFavoriteBoardRemove
import com.valvivik.android.data.ws.events.model.UserSpaceAccessGain
import com.valvivik.android.data.ws.events.model.UserSpaceAccessLost
import com.valvivik.android.data.ws.events.model.UserTokensInvalidated
import com.valvivik.android.data.ws.events.model.WorkspaceFeaturesAccessUpdate
import com.valvivik.android.data.ws.events.model.WorkspacePricingPlanSubscriptionUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceSpaceCreate
import com.valvivik.android.data.ws.events.model.WorkspaceSpaceDelete
import com.valvivik.android.data.ws.events.model.WorkspaceSpaceUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceTeamCreate
import com.valvivik.android.data.ws.events.model.WorkspaceTeamDelete
import com.valvivik.android.data.ws.events.model.WorkspaceTeamMembershipUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceTeamUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceUserCreate
import com.valvivik.android.data.ws.events.model.WorkspaceUserDelete
import com.valvivik.android.data.ws.events.model.WorkspaceUserFieldsConfigUpdate
import com.valvivik.android.data.ws.events.model.WorkspaceUserUpdate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Held as one instance for the injection graph, so every caller shares the same repositories and
 * the same serializer object. The ten repositories are public vals rather than private because the
 * parser passes itself to each decoded event in handleEvent, and anything holding the parser can
 * reach them. Nothing in this class stores per-message state; each call works only on its own
 * arguments.
 */
@Singleton
class EventParser @Inject constructor(
    val itemRepository: ItemRepository,
    val boardRepository: BoardRepository,
    val commentsRepository: CommentsRepository,
    val filesRepository: FilesRepository,
    val usersRepository: UsersRepository,
    val teamsRepository: TeamsRepository,
    val workspaceRepository: WorkspaceRepository,
    val homeRepository: HomeRepository,
    val recentRepository: RecentRepository,
    val favoritesRepository: FavoritesRepository
) {

    // Picks the concrete event serializer from the "eventType" field
    private val eventTypeSerializer = object : JsonContentPolymorphicSerializer<Event>(
        Event::class
    ) {

        // Called by the polymorphic serializer before the body is decoded, and the returned
        // strategy then decodes the same element, including its "eventType" field. The wire string
        // alone decides the class, and it does not always match the class name:
        // "USER_BOARD_ACCESS_LOSS" maps to UserBoardAccessLost, "BOARD_ITEM_DELETE" to ItemDelete,
        // and "ORG_WORKSPACE_CREATE" to WorkspaceSpaceCreate. When adding an event type, add both
        // the model class and a branch here. Without the branch, messages of that type fall
        // through to the throwing else branch and are silently dropped by the caller.
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Event> {
            // The lookup throws if the message is not a JSON object, or if "eventType" is an
            // object or array rather than a primitive. A missing key gives null, and a JSON null
            // gives the text "null"; both reach the else branch. Matching is exact and
            // case-sensitive, so "board_update" or "BOARD_UPDATE " with a trailing space also hit
            // else. The thrown Exception carries no event type. It only ends decoding and is
            // caught in parseAndProcessEvent, so an unknown type has the same effect as malformed
            // JSON.
            return when (element.jsonObject["eventType"]?.jsonPrimitive?.content) {
                "BOARD_ITEM_RESTORE" -> BoardItemRestore.serializer()
                "BOARD_ITEM_GROUP_ARCHIVE" -> BoardItemGroupArchive.serializer()
                "BOARD_ITEM_MULTI_ATTRIBUTE_VALUE_CHANGE" -> BoardItemMultiAttributeValueChange.serializer()
                "WS_FOLDER_DELETE" -> FolderDelete.serializer()
                "BOARD_ALLOWED_USER_IDS_CHANGE" -> BoardAllowedUserIdsChange.serializer()
                "BOARD_ITEM_CREATE" -> BoardItemCreate.serializer()
                "BOARD_ITEM_DELETE" -> ItemDelete.serializer()
                "ORG_TEAM_CREATE" -> WorkspaceTeamCreate.serializer()
                "ORG_TEAM_DELETE" -> WorkspaceTeamDelete.serializer()
                "BOARD_ITEM_UPDATE" -> BoardItemUpdate.serializer()
                "BOARD_VIEW_CREATE" -> BoardViewCreate.serializer()
                "BOARD_VIEW_DELETE" -> BoardViewDelete.serializer()
                "USER_FAVORITE_BOARD_ADD" -> UserFavoriteBoardAdd.serializer()
                "BOARD_ARCHIVE" -> BoardArchive.serializer()
                "USER_AUTH_USER_UPDATE" -> UserAuthUserUpdate.serializer()
                "ORG_USER_FIELDS_CONFIG_UPDATE" -> WorkspaceUserFieldsConfigUpdate.serializer()
                "ORG_TEAM_UPDATE" -> WorkspaceTeamUpdate.serializer()
                "ORG_UPDATE" -> WorkspaceUpdate.serializer()
                "BOARD_ITEM_MULTI_CREATE" -> BoardItemMultiCreate.serializer()
                "USER_BOARD_PREFERENCES_UPDATE" -> UserBoardPreferencesUpdate.serializer()
                "BOARD_VIEW_UPDATE" -> BoardViewUpdate.serializer()
                "BOARD_ITEM_MULTI_DELETE" -> BoardItemMultiDelete.serializer()
                "ORG_FEATURES_ACCESS_UPDATE" -> WorkspaceFeaturesAccessUpdate.serializer()
                "BOARD_ITEM_GROUP_RESTORE" -> BoardItemGroupRestore.serializer()
                "USER_BOARD_ACCESS_GAIN" -> UserBoardAccessGain.serializer()
                "BOARD_ALLOWED_TEAM_IDS_CHANGE" -> BoardAllowedTeamIdsChange.serializer()
                "USER_BOARD_ACCESS_LOSS" -> UserBoardAccessLost.serializer()
                "BOARD_ITEM_ATTRIBUTE_CREATE" -> BoardItemAttributeCreate.serializer()
                "ORG_USER_CREATE" -> WorkspaceUserCreate.serializer()
                "BOARD_ITEM_MULTI_UPDATE" -> BoardItemMultiUpdate.serializer()
                "BOARD_ITEM_ATTRIBUTE_DELETE" -> BoardItemAttributeDelete.serializer()
                "ORG_USER_DELETE" -> WorkspaceUserDelete.serializer()
                "WS_NAVIGATION_ITEMS_CHANGE" -> SpacesNavigationItemChange.serializer()
                "USER_TOKENS_INVALIDATED" -> UserTokensInvalidated.serializer()
                "BOARD_DELETE" -> BoardDelete.serializer()
                "BOARD_ITEM_COMMENT_BULK_REACTIONS" -> BoardItemCommentBulkReactionsCreate.serializer()
                "BOARD_ITEM_ARCHIVE" -> ItemArchive.serializer()
                "BOARD_ITEM_FILE_CREATE" -> BoardItemFileCreate.serializer()
                "BOARD_ITEM_ATTRIBUTE_UPDATE" -> BoardItemAttributeUpdate.serializer()
                "BOARD_ITEM_COMMENT_CREATE" -> BoardItemCommentCreate.serializer()
                "ORG_USER_UPDATE" -> WorkspaceUserUpdate.serializer()
                "BOARD_ITEM_FILE_DELETE" -> BoardItemFileDelete.serializer()
                "BOARD_ITEM_COMMENT_DELETE" -> BoardItemCommentDelete.serializer()
                "BOARD_SUBSCRIPTION_CREATE" -> BoardSubscriptionCreate.serializer()
                "BOARD_UPDATE" -> BoardUpdate.serializer()
                "BOARD_SUBSCRIPTION_DELETE" -> BoardSubscriptionDelete.serializer()
                "BOARD_ITEM_ATTRIBUTE_VALUE_CHANGE" -> ItemAttributeValueChange.serializer()
                "BOARD_RESTORE" -> BoardRestore.serializer()
                "BOARD_VIEW_MULTI_UPDATE" -> BoardViewMultiUpdate.serializer()
                "USER_WORKSPACE_ACCESS_GAIN" -> UserSpaceAccessGain.serializer()
                "USER_WORKSPACE_ACCESS_LOSS" -> UserSpaceAccessLost.serializer()
                "BOARD_ITEM_FILE_UPDATE" -> BoardItemFileUpdate.serializer()
                "BOARD_ITEM_GROUP_CREATE" -> BoardItemGroupCreate.serializer()
                "BOARD_ITEM_COMMENT_UPDATE" -> BoardItemCommentUpdate.serializer()
                "BOARD_ITEM_GROUP_DELETE" -> BoardItemGroupDelete.serializer()
                "USER_FAVORITE_BOARD_REMOVE" -> UserFavoriteBoardRemove.serializer()
                "BOARD_ITEM_SUBSCRIPTION_CREATE" -> BoardItemSubscriptionCreateEvent.serializer()
                "BOARD_ITEM_SUBSCRIPTION_DELETE" -> BoardItemSubscriptionDeleteEvent.serializer()
                "ORG_WORKSPACE_CREATE" -> WorkspaceSpaceCreate.serializer()
                "ORG_PRICING_PLAN_SUBSCRIPTIONS_UPDATE" -> WorkspacePricingPlanSubscriptionUpdate.serializer()
                "ORG_WORKSPACE_DELETE" -> WorkspaceSpaceDelete.serializer()
                "BOARD_SUBSCRIPTION_UPDATE" -> BoardSubscriptionUpdate.serializer()
                "BOARD_ITEM_SUBSCRIPTION_MULTI_CREATE" -> BoardItemSubscriptionMultiCreate.serializer()
                "BOARD_ITEM_SUBSCRIPTION_MULTI_DELETE" -> BoardItemSubscriptionMultiDelete.serializer()
                "BOARD_ITEM_COMMENT_BULK_REACTIONS_DELETE" -> BoardItemCommentBulkReactionsDelete.serializer()
                "BOARD_ITEM_GROUP_UPDATE" -> BoardItemGroupUpdate.serializer()
                "BOARD_SUBSCRIPTION_MULTI_CREATE" -> BoardSubscriptionMultiCreate.serializer()
                "BOARD_ITEM_SUBSCRIPTION_UPDATE" -> BoardItemSubscriptionUpdateEvent.serializer()
                "ORG_WORKSPACE_UPDATE" -> WorkspaceSpaceUpdate.serializer()
                "ORG_TEAM_MEMBERSHIP_UPDATE" -> WorkspaceTeamMembershipUpdate.serializer()

                else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
            }
        }
    }

    /**
     * Single entry point for incoming event messages; it returns nothing and reports no outcome.
     * For example, {"eventType":"BOARD_UPDATE",...} selects BoardUpdate.serializer(), decodes a
     * BoardUpdate, and calls its handleEvent with this parser. {"eventType":"SOMETHING_NEW"}
     * throws in selectDeserializer and leaves nothing changed.
     */
    fun parseAndProcessEvent(jsonString: String) {
        // The catch covers only Exception subclasses. Error types such as OutOfMemoryError still
        // propagate to the caller.
        try {
            // Uses the shared JsonProvider.json configuration, so settings there decide how
            // strictly the chosen event class accepts extra or missing fields. If the concrete
            // serializer rejects the payload, the exception stops the work here and handleEvent is
            // never reached.
            val event = JsonProvider.json.decodeFromString(eventTypeSerializer, jsonString)
            // Runs only after the event is fully decoded, so a half-parsed message never reaches
            // the repositories. An exception thrown partway through handleEvent is caught by the
            // same block, without rolling back whatever the event had already done.
            event.handleEvent(this)
        } catch (e: Exception) {
            // Unknown or malformed events are ignored
        }
    }

    /**
     * Entry point for the bell counter, separate from the eventType dispatch. It receives the
     * count as text and converts it here, so it never goes through eventTypeSerializer or the
     * try/catch above.
     */
    fun wsUpdateBellNotificationCount(count: String) {
        // toIntOrNull parses a plain base-10 Int and returns null instead of throwing. "7" gives
        // 7, "-2" gives -2, while "", " 7", "7.0", "abc" and "3000000000" (above Int.MAX_VALUE)
        // all give null. Any text that fails to parse therefore reaches the repository as null
        // rather than as an error, and what null means there is decided by UsersRepository.
        usersRepository.wsUpdateBellNotificationCount(count.toIntOrNull())
    }

}
