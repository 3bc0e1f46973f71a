// Stand-in for the app's backend server: its route table (the paths of data/api/ApiInterface.kt and
// AuthApiInterface.kt), each answer computed from the in-memory state, each change sent on as the
// websocket event data/ws parses.
package com.valvivik.android.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer

private val STAFF = setOf("OWNER", "ADMIN")

// ---------------------------------------------------------------------- access

private fun BackendStandIn.teamIds(u: User) = store.teams.values.filter { u.id in it.memberIds }.map { it.id }.toSet()
private fun BackendStandIn.holds(u: User, subs: List<Sub>, ownerOnly: Boolean = false) =
    subs.any { (!ownerOnly || it.owner) && if (it.team) it.id in teamIds(u) else it.id == u.id }

private fun BackendStandIn.canSeeWs(u: User, w: Workspace) = w.organizationId == u.orgId && (w.kind == "OPEN" || u.id in w.memberIds)

internal fun BackendStandIn.canSee(u: User, b: Board): Boolean {
    val w = store.workspaces[b.workspaceId] ?: return false
    if (w.organizationId != u.orgId) return false
    return b.createdById == u.id || holds(u, b.subscriptions) || (b.kind != "PRIVATE" && canSeeWs(u, w))
}

private fun BackendStandIn.isOwner(u: User, b: Board) = u.type in STAFF || b.createdById == u.id || holds(u, b.subscriptions, ownerOnly = true)

private fun BackendStandIn.mayEditContent(u: User, b: Board) {
    if (u.type == "VIEWER" || (b.editPermissionsMode == "UPDATES" && !isOwner(u, b))) forbidden()
}

private fun BackendStandIn.mayEditStructure(u: User, b: Board) {
    if (u.type == "VIEWER" || (b.editPermissionsMode != "EVERYTHING" && !isOwner(u, b))) forbidden()
}

private fun BackendStandIn.mayManage(u: User, b: Board) {
    if (u.type == "VIEWER" || !isOwner(u, b)) forbidden()
}

private fun BackendStandIn.paid(u: User) = store.orgs[u.orgId]!!.let { it.pricingPlan != "FREE" && it.planStatus == "ACTIVE" }

private fun BackendStandIn.ws(c: Call) = store.workspaces[c.id("spaceId")]?.takeIf { canSeeWs(c.user, it) } ?: notFound()

private fun BackendStandIn.board(c: Call, live: Boolean = true): Board {
    val b = store.boards[c.id("boardId")]?.takeIf { it.workspaceId == c.id("spaceId") && canSee(c.user, it) } ?: notFound()
    if (live && (b.archived || b.deleted)) notFound()
    return b
}

private fun BackendStandIn.item(c: Call, b: Board, live: Boolean = true) =
    store.items[c.id("itemId")]?.takeIf { it.boardId == b.id && (!live || (!it.archived && !it.deleted)) } ?: notFound()

private fun BackendStandIn.group(c: Call, b: Board, live: Boolean = true) =
    store.groups[c.id("itemGroupId")]?.takeIf { it.boardId == b.id && (!live || (!it.archived && !it.deleted)) } ?: notFound()

private fun BackendStandIn.attribute(c: Call, b: Board) =
    store.attributes.values.firstOrNull { it.boardId == b.id && it.key == c.p["itemAttributeKey"] } ?: fail(404, 4040006, "ITEM_ATTRIBUTE_NOT_FOUND")

private fun BackendStandIn.view(c: Call, b: Board) =
    store.views[c.id("boardViewId")]?.takeIf { it.boardId == b.id && (it.visibility == "PUBLIC" || it.createdById == c.user.id) }
        ?: fail(404, 4040021, "BOARD_VIEW_NOT_FOUND")

private fun BackendStandIn.comment(c: Call, i: Item) =
    store.comments[c.id("commentId")]?.takeIf { it.itemId == i.id && it.deletedAt == null } ?: fail(404, 4040015, "COMMENT_NOT_FOUND")

// ---------------------------------------------------------------------- shapes

private fun BackendStandIn.liveGroups(b: Board) = store.groups.values.filter { it.boardId == b.id && !it.archived && !it.deleted }.sortedBy { it.ranking }
private fun BackendStandIn.groupLive(id: Long) = store.groups[id]?.let { !it.archived && !it.deleted } == true
private fun BackendStandIn.liveItems(b: Board) =
    store.items.values.filter { it.boardId == b.id && !it.archived && !it.deleted && groupLive(it.itemGroupId) }.sortedBy { it.ranking }
private fun BackendStandIn.children(i: Item) = store.items.values.filter { it.parentId == i.id && !it.archived && !it.deleted }.sortedBy { it.ranking }
private fun BackendStandIn.attrs(b: Board) = store.attributes.values.filter { it.boardId == b.id }
private fun BackendStandIn.views(b: Board, u: User) =
    store.views.values.filter { it.boardId == b.id && (it.visibility == "PUBLIC" || it.createdById == u.id) }.sortedBy { it.ranking }

internal fun BackendStandIn.itemJson(i: Item, withSubitems: Boolean = true): JsonObject = obj(i).with(
    "commentCount" to store.comments.values.count { it.itemId == i.id && it.deletedAt == null },
    "subitems" to if (withSubitems) children(i).map { itemJson(it, false) } else null,
)

private fun BackendStandIn.boardJson(b: Board, u: User) = obj(b).with("favorite" to (u.id in b.favoriteOf))

private fun BackendStandIn.boardExtended(b: Board, u: User, excludeItems: Boolean) = boardJson(b, u).with(
    "boardViews" to views(b, u),
    "itemAttributes" to attrs(b),
    "itemGroups" to liveGroups(b),
    "items" to if (excludeItems) emptyList() else liveItems(b).map { itemJson(it) },
    "userPreferences" to mapOf("favoriteViewIds" to (b.favoriteViewIds[u.id] ?: emptyList())),
)

/** A board as the home lists (favorites, recents) show it. */
private fun BackendStandIn.homeBoard(b: Board) = mapOf(
    "boardId" to b.id, "boardName" to b.title, "boardKind" to b.kind, "workspaceId" to b.workspaceId, "workspaceName" to store.workspaces[b.workspaceId]?.title,
)

private fun BackendStandIn.spaceJson(w: Workspace, u: User) = obj(w).with("owner" to (u.id in w.ownerIds))

private fun BackendStandIn.navBoard(b: Board, u: User) = mapOf(
    "children" to null, "editPermissionsMode" to b.editPermissionsMode, "id" to b.id, "isFavorite" to (u.id in b.favoriteOf),
    "kind" to b.kind, "owner" to isOwner(u, b), "ranking" to b.ranking, "title" to b.title, "type" to "BOARD",
)

private fun BackendStandIn.navigation(w: Workspace, u: User): List<Map<String, Any?>> {
    val boards = store.boards.values.filter { it.workspaceId == w.id && !it.archived && !it.deleted && canSee(u, it) }
    val folders = store.folders.values.filter { it.workspaceId == w.id }.map { f ->
        mapOf(
            "children" to boards.filter { it.folderId == f.id }.sortedBy { it.ranking }.map { navBoard(it, u) },
            "editPermissionsMode" to null, "id" to f.id, "isFavorite" to false, "kind" to null, "owner" to null,
            "ranking" to f.ranking, "title" to f.title, "type" to "FOLDER",
        )
    }
    return (folders + boards.filter { it.folderId == null }.map { navBoard(it, u) }).sortedBy { it["ranking"] as String }
}

private fun BackendStandIn.orgListing(org: Org, invitedBy: User?) = mapOf(
    "id" to org.id, "name" to org.name, "slug" to org.slug, "photoUrl" to null, "photoBackgroundColor" to org.photoBackgroundColor,
    "cakeOrganizationId" to null,
    "invitedMetadata" to invitedBy?.let { mapOf("invitedByEmail" to it.invitedBy, "createdAt" to it.invitedAt, "expiresAt" to null) },
)

private fun BackendStandIn.orgInfo(org: Org) = obj(org).with("organizationGlobalSecurityPolicies" to securityPolicies())

private fun securityPolicies(): Map<String, Any?> {
    fun perms(vararg p: Pair<String, Boolean>) = p.map { mapOf("permission" to it.first, "enabled" to it.second, "source" to "DEFAULT") }
    return mapOf(
        "organizationGlobalSecurityPolicies" to mapOf(
            "ORGANIZATION_ADMIN" to perms("INVITE" to true, "MODIFY" to true),
            "ORGANIZATION_MEMBER" to perms("INVITE" to true, "MODIFY" to false),
        ),
        "teamPermissionSettings" to mapOf(
            "ORGANIZATION_ADMIN" to perms("MODIFY" to true), "TEAM_CREATOR" to perms("MODIFY" to true), "TEAM_MEMBER" to perms("MODIFY" to false),
        ),
    )
}

private fun BackendStandIn.boardEvent(c: Call, b: Board, type: String, vararg f: Pair<String, Any?>) =
    event("/topic/boards/${b.id}", c.session, type, *f) { canSee(it, b) }

private fun BackendStandIn.navChanged(c: Call, workspaceId: Long) {
    val w = store.workspaces[workspaceId] ?: return
    event("/topic/workspaces/${w.id}", c.session, "WS_NAVIGATION_ITEMS_CHANGE") { canSeeWs(it, w) }
}

private fun BackendStandIn.privateEvent(c: Call, userId: Long, type: String, vararg f: Pair<String, Any?>) =
    event("/user/queue/live-updates", c.session, type, *f) { it.id == userId }

private fun BackendStandIn.viewEvent(c: Call, b: Board, v: View, type: String, vararg f: Pair<String, Any?>) =
    if (v.visibility == "PRIVATE") event("/user/queue/boards/${b.id}", c.session, type, *f) { it.id == v.createdById }
    else boardEvent(c, b, type, *f)

private fun BackendStandIn.boardUpdated(c: Call, b: Board) = boardEvent(
    c, b, "BOARD_UPDATE", "title" to b.title, "editPermissionsMode" to b.editPermissionsMode, "description" to b.description,
    "kind" to b.kind, "hasFeatureConflicts" to b.hasFeatureConflicts, "configuration" to b.configuration,
    "folderId" to b.folderId, "workspaceId" to b.workspaceId,
)

// ---------------------------------------------------------------------- records

private fun BackendStandIn.activity(c: Call, i: Item, type: String, vararg data: Pair<String, Any?>) {
    val b = store.boards[i.boardId]!!
    val g = store.groups[i.itemGroupId]
    val base = JsonObject().with(
        "itemTitle" to i.title, "boardTitle" to b.title, "automationId" to null, "itemParentId" to i.parentId,
        "itemGroupId" to i.itemGroupId, "itemGroupColor" to g?.color, "itemGroupTitle" to g?.title, *data,
    )
    val eventType = if (i.parentId != null && type.startsWith("ITEM_") && "SUBITEM_" + type.removePrefix("ITEM_") in SUBITEM_EVENTS) "SUBITEM_" + type.removePrefix("ITEM_") else type
    val a = Activity(store.nextId(), "ITEM", eventType, b.id, i.id, base, c.me?.id)
    store.activities[a.id] = a
}

/** A value as an activity entry's fallback texts give it: labels' titles, people's names, a link's text, rich text's words. */
private fun BackendStandIn.valueText(a: Attribute, v: JsonElement?): String? {
    if (v == null || v.isJsonNull) return null
    val titles = a.configuration?.takeIf { it.isJsonObject }?.asJsonObject?.get("values")?.takeIf { it.isJsonArray }?.asJsonArray
        ?.associate { it.asJsonObject["key"].asString to it.asJsonObject["title"]?.takeUnless { t -> t.isJsonNull }?.asString }.orEmpty()
    return when (a.type) {
        "STATUS", "TAG" -> v.asString.split(",").mapNotNull { titles[it] }.joinToString(", ")
        "PERSON" -> v.asJsonArray.map { it.asJsonObject }.mapNotNull { p ->
            if (p["team"]?.asBoolean == true) store.teams[p["id"].asLong]?.title else store.users[p["id"].asLong]?.name
        }.joinToString(", ")
        "LINK" -> v.asJsonObject.let { it["displayText"]?.takeUnless { t -> t.isJsonNull } ?: it["url"] }?.asString
        "TIMELINE" -> v.asJsonObject.let { "${it["start"]?.asString} - ${it["end"]?.asString}" }
        "RICH_TEXT" -> v.asString.replace(Regex("<[^>]*>"), " ").trim()
        else -> if (v.isJsonPrimitive) v.asString else v.toString()
    }
}

/** A subscription entry's fields: subscribedUserId and subscribedUserName, unsubscribedTeamId and unsubscribedTeamTitle, ... */
private fun BackendStandIn.subscriber(prefix: String, s: Sub): Array<Pair<String, Any?>> =
    if (s.team) arrayOf("${prefix}TeamId" to s.id, "${prefix}TeamTitle" to store.teams[s.id]?.title)
    else arrayOf("${prefix}UserId" to s.id, "${prefix}UserName" to store.users[s.id]?.name)

private val SUBITEM_EVENTS = setOf("SUBITEM_CREATE", "SUBITEM_CHANGE_TITLE", "SUBITEM_DELETE", "SUBITEM_ARCHIVE", "SUBITEM_DUPLICATE", "SUBITEM_RESTORE")

private fun BackendStandIn.notify(c: Call, to: User, type: String, text: String, b: Board, i: Item, commentId: Long? = null) {
    if (to.id == c.me?.id || !canSee(to, b)) return
    val view = views(b, to).firstOrNull()?.id ?: 0
    val path = "/workspaces/${b.workspaceId}/boards/${b.id}/views/$view/items/${i.id}" + (commentId?.let { "#commentId-$it" } ?: "")
    val n = Notification(store.nextId(), to.id, type, text, c.me?.id, b.title, path)
    store.notifications[n.id] = n
    to.bellCount++
    bell(c, to)
}

private fun BackendStandIn.bell(c: Call, u: User) = hub.send("/user/queue/bell-count", u.bellCount.toString()) { it.id == u.id }

private val MENTION = Regex("<span[^>]*class=\"mention\"[^>]*>")
private val ATTR = Regex("(data-id|data-type)=\"([^\"]*)\"")

/** The users a rich text mentions, teams expanded to their members. */
private fun BackendStandIn.mentioned(html: String?, orgId: Long): Set<User> = MENTION.findAll(html.orEmpty()).flatMap { span ->
    val attrs = ATTR.findAll(span.value).associate { it.groupValues[1] to it.groupValues[2] }
    val id = attrs["data-id"]?.toLongOrNull()
    when (attrs["data-type"]?.lowercase()) {
        "team" -> store.teams[id ?: 0]?.memberIds.orEmpty().mapNotNull { store.users[it] }
        "item" -> emptyList()
        else -> listOfNotNull(store.users[id ?: 0])
    }
}.filter { it.orgId == orgId && !it.deleted }.toSet()

private fun Call.subs(array: JsonArray = body.asJsonArray): List<Sub> = array.map { e ->
    val o = e.asJsonObject
    Sub(o["id"].asLong, o["team"]?.takeUnless { it.isJsonNull }?.asBoolean ?: false, o["owner"]?.takeUnless { it.isJsonNull }?.asBoolean ?: false)
}

private fun defaultConfiguration(type: String): JsonElement? = when (type) {
    "STATUS" -> JsonParser.parseString(
        """{"defaultValue":"0","values":[{"key":"0","title":"","color":"blue-gray"},{"key":"1","title":"Working on it","color":"orange"},{"key":"2","title":"Done","color":"green"},{"key":"3","title":"Stuck","color":"red"}]}""",
    )
    "TAG" -> JsonParser.parseString("""{"values":[]}""")
    // The rest as the app's getDefaultFieldConfiguration creates them.
    "NUMBER" -> JsonParser.parseString(
        """{"defaultValue":"","values":[],"numberConfiguration":{"unit":"NONE","customUnitValue":"","unitAlignment":"LEFT","alignment":"CENTER"}}""",
    )
    "PERSON" -> JsonParser.parseString("""{"values":[],"personLimit":"*"}""")
    "DATE_TIME" -> JsonParser.parseString(
        """{"defaultValue":"","values":[],"dateTimeConfiguration":{"showDayOfTheWeek":false,"includeTime":false,"showCurrentYear":false,"alwaysKeepAddTimeOn":false}}""",
    )
    "TIMELINE" -> JsonParser.parseString(
        """{"defaultValue":"","values":[],"timelineConfiguration":{"showDayOfTheWeek":false,"showTime":true,"showCurrentYear":false}}""",
    )
    else -> JsonParser.parseString("""{"defaultValue":"","values":[]}""")
}

private class TemplateDef(val id: Long, val name: String, val description: String, val groups: List<Pair<String, String>>, val attributes: List<Pair<String, String>>, val items: List<String>)

/** The board templates the server offers; id 1 is "start from scratch" (START_FROM_SCRATCH_TEMPLATE_ID). */
private val TEMPLATES = listOf(
    TemplateDef(1, "Start from scratch", "An empty board", listOf("Group 1" to "#579BFC"), listOf("Status" to "STATUS", "Person" to "PERSON", "Date" to "DATE_TIME"), emptyList()),
    TemplateDef(
        2, "Project tracker", "Plan tasks with owners, due dates and priorities", listOf("To do" to "#579BFC", "Done" to "#00C875"),
        listOf("Status" to "STATUS", "Owner" to "PERSON", "Due date" to "DATE_TIME", "Priority" to "TAG"), listOf("Write the plan", "Share it with the team"),
    ),
)

private fun tableConfig(keys: List<String>) = JsonObject().apply {
    addProperty("type", "view.config.table")
    add("filters", JsonArray()); add("sorts", JsonArray()); add("conditionalColorings", JsonArray())
    add("columns", JsonArray().apply { keys.forEach { k -> add(JsonObject().apply { addProperty("key", k); addProperty("hidden", false); add("width", JsonNull.INSTANCE) }) } })
    add("subitemsConfiguration", JsonObject().apply { addProperty("applyFilters", true); addProperty("applyColoring", false) })
}

private fun kanbanConfig(keys: List<String>, statusKey: String?) = tableConfig(keys).apply {
    addProperty("type", "view.config.kanban")
    remove("sorts"); remove("conditionalColorings")
    addProperty("statusKey", statusKey); addProperty("useGroups", statusKey == null)
}

private fun BackendStandIn.newView(b: Board, u: User, title: String, type: String): View {
    val keys = attrs(b).map { it.key }
    val v = View(store.nextId(), b.id, title, type, nextRank(store.views.values.filter { it.boardId == b.id }.map { it.ranking }), u.id)
    v.config = if (type == "KANBAN") kanbanConfig(keys, attrs(b).firstOrNull { it.type == "STATUS" }?.key) else tableConfig(keys)
    store.views[v.id] = v
    return v
}

private fun BackendStandIn.newAttribute(b: Board, name: String, type: String, configuration: JsonElement?): Attribute {
    val id = store.nextId()
    val a = Attribute(id, b.id, "attr$id", name, type).also { it.configuration = configuration ?: defaultConfiguration(type) }
    store.attributes[a.id] = a
    store.views.values.filter { it.boardId == b.id }.forEach { v ->
        v.config?.asJsonObject?.getAsJsonArray("columns")?.add(JsonObject().apply { addProperty("key", a.key); addProperty("hidden", false); add("width", JsonNull.INSTANCE) })
    }
    return a
}

private fun BackendStandIn.newItem(b: Board, u: User, groupId: Long, title: String, parentId: Long?): Item {
    val siblings = store.items.values.filter { it.boardId == b.id && it.parentId == parentId }
    val i = Item(store.nextId(), b.id, groupId, title, nextRank(siblings.map { it.ranking }), u.id)
    i.parentId = parentId
    i.subscriptions += Sub(u.id, false, true)
    store.items[i.id] = i
    return i
}

private fun BackendStandIn.createBoard(u: User, w: Workspace, title: String, folderId: Long?, templateId: Long): Board {
    val t = TEMPLATES.firstOrNull { it.id == templateId } ?: notFound()
    val b = Board(store.nextId(), w.id, title, u.id)
    b.folderId = folderId?.takeIf { store.folders[it]?.workspaceId == w.id }
    b.ranking = nextRank(store.boards.values.filter { it.workspaceId == w.id }.map { it.ranking })
    b.subscriptions += Sub(u.id, false, true)
    store.boards[b.id] = b
    t.attributes.forEach { (name, type) -> newAttribute(b, name, type, null) }
    newView(b, u, "Main table", "TABLE").defaultBoardView = true
    val groups = t.groups.map { (gt, color) ->
        Group(store.nextId(), b.id, gt, color, nextRank(liveGroups(b).map { it.ranking })).also { store.groups[it.id] = it }
    }
    t.items.forEach { newItem(b, u, groups.first().id, it, null) }
    return b
}

/** An archive or trash entry. */
private fun BackendStandIn.element(type: String, id: Long, title: String, removedById: Long?, removedAt: String?, b: Board, g: Group?, parent: Item?): Map<String, Any?> {
    val w = store.workspaces[b.workspaceId]!!
    return mapOf(
        "id" to id, "title" to title, "entityType" to type, "removedById" to removedById, "removedAt" to removedAt,
        "sourceWorkspace" to mapOf("id" to w.id, "title" to w.title, "color" to w.color, "iconUrls" to w.iconUrls, "private" to (w.kind == "CLOSED"), "default" to w.defaultWorkspace),
        "sourceBoard" to mapOf("id" to b.id, "title" to b.title),
        "sourceWorkspaceExists" to true, "sourceItemGroupExists" to (g != null && !g.deleted && !g.archived),
        "sourceItemGroupId" to (g?.id ?: 0L), "sourceParentItemExists" to (parent != null && !parent.deleted && !parent.archived),
        "sourceParentItem" to parent?.let { mapOf("id" to it.id, "title" to it.title) },
    )
}

private fun BackendStandIn.history(u: User, archived: Boolean): List<Map<String, Any?>> {
    fun gone(a: Boolean, d: Boolean) = if (archived) a && !d else d
    val boards = store.boards.values.filter { it.workspaceId in store.workspaces.keys && canSee(u, it) }
    val list = mutableListOf<Map<String, Any?>>()
    boards.filter { gone(it.archived, it.deleted) }.forEach { list += element("BOARD", it.id, it.title, it.removedById, it.removedAt, it, null, null) }
    val live = boards.filter { !it.archived && !it.deleted }.associateBy { it.id }
    store.groups.values.filter { it.boardId in live && gone(it.archived, it.deleted) }
        .forEach { list += element("ITEM_GROUP", it.id, it.title, it.removedById, it.removedAt, live[it.boardId]!!, it, null) }
    store.items.values.filter { it.boardId in live && gone(it.archived, it.deleted) }.forEach {
        val parent = it.parentId?.let { p -> store.items[p] }
        if (parent != null && gone(parent.archived, parent.deleted)) return@forEach
        list += element(if (parent != null) "SUBITEM" else "ITEM", it.id, it.title, it.removedById, it.removedAt, live[it.boardId]!!, store.groups[it.itemGroupId], parent)
    }
    return list.sortedByDescending { it["removedAt"] as String? }
}

private fun BackendStandIn.allowedUsers(b: Board) = store.orgUsers(store.workspaces[b.workspaceId]!!.organizationId).filter { canSee(it, b) }

private fun <T> page(all: List<T>, pageIndex: Int, size: Int): Map<String, Any?> {
    val content = all.drop(pageIndex * size).take(size)
    val totalPages = (all.size + size - 1) / size
    return mapOf(
        "content" to content, "empty" to content.isEmpty(), "first" to (pageIndex == 0), "last" to (pageIndex >= totalPages - 1),
        "number" to pageIndex, "numberOfElements" to content.size, "size" to size, "totalElements" to all.size, "totalPages" to totalPages,
        "pageable" to mapOf("offset" to pageIndex * size, "pageNumber" to pageIndex, "pageSize" to size, "paged" to true, "unpaged" to false),
    )
}

private val NOTIFICATION_SETTINGS = listOf(
    "bellCommentLike", "bellCommentReply", "bellCommentReplyReact", "bellCommentsAndReactionsToMyComment", "bellCommentsToConversationImAPartOf",
    "bellConversationComment", "bellConversationReplyLike", "bellMention", "bellOwnedItemComment", "bellSubscribedItemChange",
    "bellSubscribedItemComment", "bellSubscription", "emailAssignment", "emailMention", "emailOwnedItemComment", "emailCommentReply",
    "emailSubscribedItemChange", "emailSubscribedItemComment", "emailInvitationAcceptance", "emailInvitationIgnorance",
    "emailDomainEmailSignUp", "emailSubscription", "emailNewItemSubscription", "emailConversationComment",
    "emailConversationReplyLike", "emailToConversationImAPartOf", "aggregateSubscribedItemUpdateEmails", "aggregateBulkActionsEmails",
)
private val PUSH_SETTINGS = listOf("enabled", "subscription", "ownedItemComment", "subscribedItemChange", "subscribedItemComment", "conversationComment", "commentReplyReact", "mention")

private fun defaults(keys: List<String>) = JsonObject().apply { keys.forEach { addProperty(it, true) } }
private fun merge(into: JsonObject, from: JsonObject) = into.apply { from.entrySet().forEach { (k, v) -> add(k, v) } }

/** The parts of a multipart body: (file name, content type, bytes). */
private fun Call.parts(): List<Triple<String, String, ByteArray>> {
    val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: invalid()
    val reader = MultipartReader(Buffer().write(bodyBytes), boundary)
    val parts = mutableListOf<Triple<String, String, ByteArray>>()
    while (true) {
        val part = reader.nextPart() ?: break
        val disposition = part.headers["Content-Disposition"].orEmpty()
        val name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "file"
        parts += Triple(name, part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
    }
    return parts
}

private fun BackendStandIn.storeFile(c: Call, itemId: Long, name: String, contentType: String, bytes: ByteArray): StoredFile {
    val id = store.nextId()
    val link = "${url}/files/$id/${name.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
    val f = StoredFile(id, itemId, name, name.substringAfterLast('.', "").uppercase(), bytes.size.toLong(), FileUrls(link, link, link, link, link), c.user.id)
    f.bytes = bytes
    f.contentType = contentType
    store.files[f.id] = f
    return f
}

private fun BackendStandIn.applyPatch(target: JsonObject, ops: JsonArray) = ops.forEach { e ->
    val op = e.asJsonObject
    val path = op["path"].asString.trim('/').split('/').filter { it.isNotEmpty() }
    if (path.isEmpty()) return@forEach
    var node: JsonElement = target
    for (seg in path.dropLast(1)) {
        node = if (node.isJsonArray) node.asJsonArray[seg.toInt()] else node.asJsonObject.let { o -> o[seg]?.takeUnless { it.isJsonNull } ?: JsonObject().also { o.add(seg, it) } }
    }
    val last = path.last()
    val value = op["value"] ?: JsonNull.INSTANCE
    when (op["op"].asString) {
        "remove" -> if (node.isJsonArray) node.asJsonArray.remove(last.toInt()) else node.asJsonObject.remove(last)
        "add" -> if (node.isJsonArray) { if (last == "-") node.asJsonArray.add(value) else node.asJsonArray.asList().add(last.toInt(), value) } else node.asJsonObject.add(last, value)
        else -> if (node.isJsonArray) node.asJsonArray.set(last.toInt(), value) else node.asJsonObject.add(last, value)
    }
}

// ---------------------------------------------------------------------- the route table

internal fun BackendStandIn.defineRoutes() {
    // --- sign-in
    route("GET", "auth/providers", open = true) {
        listOf(mapOf("id" to "usernamepassword", "title" to "Email", "url" to null, "type" to "USERNAME_PASSWORD"))
    }
    route("POST", "auth/challenge/initiate/otp", open = true) {
        val email = str("email")?.trim()?.lowercase()?.takeIf { '@' in it } ?: invalid("EMAIL_INVALID")
        if (store.account(email).locked) fail(401, 4010016, "ACCOUNT_LOCK_ACTIVE")
        val ch = Challenge(store.nextId(), email, randomCode(), Instant.now().plusSeconds(30).toString())
        store.challenges[ch.id] = ch
        mapOf("id" to ch.id, "resendEmailBlockedUntil" to ch.resendEmailBlockedUntil)
    }
    route("POST", "auth/challenge/{authChallengeId}/email", open = true) {
        val ch = store.challenges[id("authChallengeId")] ?: fail(400, 4000531, "OTP_CHALLENGE_EXPIRED")
        if (store.account(ch.email).locked) fail(401, 4010016, "ACCOUNT_LOCK_ACTIVE")
        ch.code = randomCode()
        ch.resendEmailBlockedUntil = Instant.now().plusSeconds(30).toString()
        mapOf("resendEmailBlockedUntil" to ch.resendEmailBlockedUntil)
    }
    route("POST", "auth/challenge/{authChallengeId}/complete/otp", open = true) {
        val ch = store.challenges[id("authChallengeId")] ?: fail(400, 4000531, "OTP_CHALLENGE_EXPIRED")
        val account = store.account(ch.email)
        if (account.locked) fail(401, 4010016, "ACCOUNT_LOCK_ACTIVE")
        if (str("otpCode", "code")?.trim() != ch.code) {
            account.failedAttempts++
            if (account.locked) {
                account.resetToken = randomToken()
                fail(401, 4010016, "ACCOUNT_LOCK_ACTIVE")
            }
            fail(400, 4000530, "OTP_CODE_INVALID")
        }
        account.failedAttempts = 0
        store.challenges.remove(ch.id)
        val name = store.users.values.firstOrNull { it.email == ch.email && !it.deleted }?.name
        mapOf("exchangeToken" to exchangeToken(ch.email, name = name))
    }
    route("PUT", "auth/challenge/reset/otp", open = true) {
        val account = store.account(str("email") ?: invalid())
        if (account.resetToken == null || account.resetToken != str("token")) fail(400, 4000000, "RESET_TOKEN_EXPIRED")
        account.failedAttempts = 0
        account.resetToken = null
        Unit
    }
    route("GET", "auth/organizations/v2", open = true) {
        val email = q("code")?.let { claims(it, "exchange") }?.get("email")?.asString ?: fail(401, 4010000, "BAD_CREDENTIALS")
        val mine = store.users.values.filter { it.email == email && !it.deleted && store.orgs[it.orgId]?.deleted == false }
        mapOf(
            "workspaces" to mine.map { orgListing(store.orgs[it.orgId]!!, it.takeIf { u -> u.status == "PENDING" }) },
            "cakeOrganizations" to emptyList<Any>(),
            "userDetails" to mine.firstOrNull { it.status == "ACTIVE" }?.let {
                mapOf("name" to it.name, "photoUrl" to it.photoUrls?.original, "consentRequired" to false, "photoBackgroundColor" to it.photoBackgroundColor)
            },
        )
    }
    route("POST", "auth/exchange", open = true) {
        val claims = str("exchangeToken")?.let { claims(it, "exchange") } ?: forbidden()
        val org = store.orgs.values.firstOrNull { it.slug == str("organizationSlug", "workspaceSlug") && !it.deleted } ?: fail(401, 4010004, "EMAIL_OR_ORGANIZATION_WRONG")
        val user = userByEmail(org.id, claims["email"].asString)?.takeIf { it.status == "ACTIVE" } ?: fail(401, 4010004, "EMAIL_OR_ORGANIZATION_WRONG")
        if (user.type == "VIEWER" && !paid(user)) fail(401, 4010009, "VIEWER_ROLE_NOT_ENABLED")
        str("timeZone")?.let { if (user.timeZone == null) user.timeZone = it }
        issueTokens(user)
    }
    route("GET", "auth/exchange") { mapOf("token" to exchangeToken(user.email, store.orgs[user.orgId])) }
    route("POST", "auth/refresh", open = true) {
        val token = str("refreshToken") ?: invalid()
        val claims = claims(token, "refresh")?.takeIf { token in store.liveRefreshTokens } ?: fail(401, 4010000, "BAD_CREDENTIALS")
        val user = store.users[claims["sub"].asString.toLong()]?.takeIf { !it.deleted && it.status == "ACTIVE" } ?: fail(401, 4010000, "BAD_CREDENTIALS")
        store.liveRefreshTokens -= token
        issueTokens(user)
    }
    route("POST", "auth/logout", open = true) {  // the app drops the access token before this call: the refresh token in the body names the session
        str("refreshToken")?.let { store.liveRefreshTokens -= it }
        token?.let { store.revokedAccessTokens += it }
        Unit
    }
    route("POST", "auth/organization", open = true) {
        val userObj = obj["user"]?.takeIf { it.isJsonObject }?.asJsonObject ?: invalid()
        val email = userObj["exchangeToken"]?.asString?.let { claims(it, "exchange") }?.get("email")?.asString ?: fail(401, 4010000, "BAD_CREDENTIALS")
        val orgObj = obj["organization"]?.asJsonObject ?: invalid()
        val name = orgObj["name"]?.asString?.takeIf { it.isNotBlank() } ?: invalid()
        val slug = orgObj["slug"]?.takeUnless { it.isJsonNull }?.asString ?: name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
        val userName = userObj["name"]?.takeUnless { it.isJsonNull }?.asString ?: store.users.values.firstOrNull { it.email == email }?.name ?: email.substringBefore('@')
        val org = createOrg(name, slug, email, userName)
        store.orgUsers(org.id).first().let { u -> str("timeZone")?.let { u.timeZone = it }; str("languageTag")?.let { u.language = Lang(it) } }
        mapOf("token" to exchangeToken(email, org))
    }
    route("POST", "auth/confirmEmail/{code}", open = true) {
        val u = store.users.values.firstOrNull { it.verificationCode != null && it.verificationCode == p["code"] } ?: fail(400, 4000000, "ACTIVATION_CODE_EXPIRED")
        u.emailVerified = true
        u.verificationCode = null
        Unit
    }
    route("POST", "users/me/resend-email-verification") {
        if (user.emailVerified) fail(400, 4000002, "EMAIL_ALREADY_VERIFIED")
        user.verificationCode = randomToken()
        Unit
    }

    // --- invitations
    route("POST", "users/invitation") {
        if (user.type == "VIEWER" || user.type == "GUEST") forbidden()
        val org = store.orgs[user.orgId]!!
        val invited = mutableListOf<String>()
        val resent = mutableListOf<String>()
        val failed = mutableListOf<Any>()
        body.asJsonArray.forEach { e ->
            val o = e.asJsonObject
            val email = o["email"].asString.trim().lowercase()
            val type = o["userType"]?.takeUnless { it.isJsonNull }?.asString ?: "MEMBER"
            val existing = userByEmail(org.id, email)
            val seats = store.orgUsers(org.id).count { if (type == "VIEWER") it.type == "VIEWER" else it.type != "VIEWER" }
            when {
                existing?.status == "PENDING" -> { existing.invitedAt = now(); resent += email }
                existing != null -> failed += mapOf("email" to email, "reason" to "User already exists")
                type == "VIEWER" && seats >= (org.viewersLimit ?: Long.MAX_VALUE) -> failed += mapOf("email" to email, "reason" to "Viewers limit reached")
                type != "VIEWER" && seats >= (org.userSeats ?: Long.MAX_VALUE) -> failed += mapOf("email" to email, "reason" to "User seats limit reached")
                else -> {
                    val u = addUser(org, email, email.substringBefore('@'), type, status = "PENDING")
                    u.invitedBy = user.email
                    u.invitedAt = now()
                    u.invitationToken = jwt(mapOf("kind" to "invitation", "email" to email, "organizationSlug" to org.slug), 7 * 24 * 3600)
                    org.invitationsLeft = org.invitationsLeft?.minus(1)
                    invited += email
                    orgEvent(org, session, "ORG_USER_CREATE", "user" to u)
                }
            }
        }
        mapOf("invited" to invited, "resent" to resent, "failed" to failed)
    }
    fun Call.invitee(): User {
        val token = str("token", "wsInvitationToken", "invitationToken", "invitationExchangeToken")
        val claims = token?.let { claims(it, "invitation") ?: claims(it, "exchange") } ?: fail(400, 4000000, "INVITATION_EXPIRED")
        val slug = str("slug") ?: claims["organizationSlug"]?.takeUnless { it.isJsonNull }?.asString
        val orgId = long("wsInvitationId", "organizationId") ?: store.orgs.values.firstOrNull { it.slug == slug && !it.deleted }?.id ?: notFound()
        return userByEmail(orgId, claims["email"].asString)?.takeIf { it.status == "PENDING" } ?: fail(400, 4000000, "INVITATION_EXPIRED")
    }
    route("POST", "users/invitation/verify", open = true) {
        val u = invitee()
        mapOf("email" to u.email, "cakeUser" to false, "cakeUsername" to null, "consentRequired" to true)
    }
    route("POST", "users/invitation/accept", open = true) {
        val u = invitee()
        u.status = "ACTIVE"
        str("name", "cakeUserName")?.takeIf { it.isNotBlank() }?.let { u.name = it }
        str("language")?.let { u.language = Lang(it) }
        str("timezone", "timeZone")?.let { u.timeZone = it }
        obj["consents"]?.takeIf { it.isJsonArray }?.let { c -> u.consent = c.asJsonArray.map { it.asString } }
        u.invitationToken = null
        orgEvent(store.orgs[u.orgId]!!, session, "ORG_USER_UPDATE", "userId" to u.id, "changedProps" to u)
        issueTokens(u)
    }
    route("DELETE", "users/invitation/decline", open = true) {
        val u = invitee()
        u.deleted = true
        store.teams.values.forEach { it.memberIds -= u.id }
        orgEvent(store.orgs[u.orgId]!!, session, "ORG_USER_DELETE", "userId" to u.id, "name" to u.name)
        Unit
    }

    // --- users, teams, organization
    fun Call.userChanged() = orgEvent(store.orgs[user.orgId]!!, session, "ORG_USER_UPDATE", "userId" to user.id, "changedProps" to user)
    route("GET", "users/me") { user }
    route("PUT", "users/me") {
        val u = user
        str("name")?.takeIf { it.isNotBlank() }?.let { u.name = it }
        str("email")?.takeIf { it != u.email }?.let { u.newEmail = it }
        str("languageTag")?.let { u.language = Lang(it) }
        for (key in listOf("title", "phone", "mobilePhone", "timeZone", "skype", "location", "birthDay", "workAnniversary", "photoBackgroundColor")) {
            if (obj.has(key)) User::class.java.getDeclaredField(key).apply { isAccessible = true }.set(u, str(key))
        }
        obj["customFields"]?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) -> u.customFields[k] = v.takeUnless { it.isJsonNull }?.asString }
        userChanged()
        u
    }
    route("PATCH", "users/me/consent") {
        user.consent = obj["consent"]?.asJsonArray?.map { it.asString } ?: emptyList()
        user
    }
    route("PATCH", "users/me/photo") {
        val (name, type, bytes) = parts().firstOrNull() ?: invalid()
        val f = storeFile(this, 0, name, type, bytes)
        user.photoUrls = Icons(f.urls.original, f.urls.thumbnailSmall, f.urls.thumbnailNormal)
        userChanged()
        user
    }
    route("DELETE", "users/me/photo") {
        user.photoUrls = null
        userChanged()
        user
    }
    route("GET", "users/me/organizations") {
        val mine = store.users.values.filter { it.email == user.email && it.status == "ACTIVE" && !it.deleted && store.orgs[it.orgId]?.deleted == false }
        mapOf("workspaces" to mine.map { orgListing(store.orgs[it.orgId]!!, null) }, "cakeOrganizations" to emptyList<Any>())
    }
    route("POST", "users/me/organizations/exchange") {
        val org = store.orgs.values.firstOrNull { it.slug == str("organizationSlug", "workspaceSlug") && !it.deleted } ?: fail(401, 4010004, "EMAIL_OR_ORGANIZATION_WRONG")
        userByEmail(org.id, user.email)?.takeIf { it.status == "ACTIVE" } ?: fail(401, 4010004, "EMAIL_OR_ORGANIZATION_WRONG")
        mapOf("token" to exchangeToken(user.email, org))
    }
    route("GET", "users/me/teams") { store.teams.values.filter { user.id in it.memberIds } }
    route("GET", "users/me/bell-count") { mapOf("count" to user.bellCount) }
    route("POST", "users/me/reset-bell-count") {
        user.bellCount = 0
        bell(this, user)
        Unit
    }
    route("GET", "users/me/board-authorizations") {
        store.boards.values.filter { canSee(user, it) }.map { boardJson(it, user).with("owner" to isOwner(user, it)) }
    }
    route("GET", "users/me/notification-settings") { user.notificationSettings ?: defaults(NOTIFICATION_SETTINGS) }
    route("PUT", "users/me/notification-settings") {
        user.notificationSettings = merge(user.notificationSettings ?: defaults(NOTIFICATION_SETTINGS), obj)
        user.notificationSettings
    }
    route("GET", "users/all/team-memberships") {
        store.orgUsers(user.orgId).map { u -> mapOf("userId" to u.id, "teamIds" to teamIds(u).toList()) }
    }
    route("GET", "users/{userId}/team-memberships") {
        val u = store.users[id("userId")]?.takeIf { it.orgId == user.orgId } ?: notFound()
        teamIds(u).toList()
    }
    route("GET", "users") { store.orgUsers(user.orgId) }
    route("GET", "teams") { store.teams.values.filter { it.orgId == user.orgId } }
    route("GET", "push-notifications/{deviceId}/settings") { store.pushSettings.getOrPut("${user.id}/${p["deviceId"]}") { defaults(PUSH_SETTINGS) } }
    route("PUT", "push-notifications/{deviceId}/settings") {
        merge(store.pushSettings.getOrPut("${user.id}/${p["deviceId"]}") { defaults(PUSH_SETTINGS) }, obj)
    }
    route("GET", "organization") { orgInfo(store.orgs[user.orgId]!!) }
    route("PUT", "organization") {
        if (user.type !in STAFF) forbidden()
        val org = store.orgs[user.orgId]!!
        str("name")?.takeIf { it.isNotBlank() }?.let { org.name = it }
        orgEvent(org, session, "ORG_UPDATE", "changedProps" to orgInfo(org))
        orgInfo(org)
    }
    route("DELETE", "organization") {
        if (user.type != "OWNER") forbidden()
        store.orgs[user.orgId]!!.deleted = true
        Unit
    }
    route("GET", "organization/security-policy") { securityPolicies() }
    route("GET", "user-fields-config") {  // system fields as the app reads them: the key spells the type, "DEFAULT" keeps the app's own label and value
        listOf("SYSTEM_TITLE", "SYSTEM_EMAIL", "SYSTEM_PHONE", "SYSTEM_MOBILE_PHONE", "SYSTEM_SKYPE", "SYSTEM_LOCATION", "SYSTEM_TIMEZONE", "SYSTEM_BIRTHDAY", "SYSTEM_WORK_ANNIVERSARY").map {
            mapOf("key" to it, "title" to "DEFAULT", "description" to "DEFAULT", "type" to it, "icon" to null, "deletable" to false, "editable" to true, "flagged" to false)
        }
    }
    route("GET", "features/access") { features(store.orgs[user.orgId]!!) }
    route("GET", "payment/pricing-plan-subscriptions") { pricing(store.orgs[user.orgId]!!) }
    route("GET", "util/timezones/v2") {
        val now = Instant.now()
        mapOf("zones" to ZoneId.getAvailableZoneIds().sorted().map { id ->
            val zone = ZoneId.of(id)
            mapOf("zoneId" to id, "displayName" to zone.getDisplayName(TextStyle.FULL, Locale.ENGLISH), "offset" to zone.rules.getOffset(now).id)
        })
    }

    // --- notifications
    route("GET", "notifications") {
        val group = q("group") ?: "ALL"
        val all = store.notifications.values.filter { it.userId == user.id }.filter {
            when (group) {
                "UNREAD" -> !it.read
                "MENTIONED" -> it.eventType.contains("MENTION")
                "ASSIGNED" -> it.eventType.contains("ASSIGNMENT")
                else -> true
            }
        }.sortedByDescending { it.id }
        page(all, q("page")?.toIntOrNull() ?: 0, q("size")?.toIntOrNull() ?: 20)
    }
    fun Call.notification() = store.notifications[(p["id"] ?: p["notificationId"])?.toLongOrNull()]?.takeIf { it.userId == user.id } ?: notFound()
    route("PATCH", "notifications/{id}/read") { notification().also { it.read = true } }
    route("PATCH", "notifications/{id}/unread") { notification().also { it.read = false } }
    route("DELETE", "notifications/{notificationId}") { store.notifications.remove(notification().id); Unit }

    // --- workspaces (the app's spaces) and folders
    route("GET", "workspaces") {
        val search = q("searchValue")?.lowercase()
        store.workspaces.values.filter { canSeeWs(user, it) && (search == null || search in it.title.lowercase()) }.map { spaceJson(it, user) }
    }
    route("GET", "workspaces/{spaceId}") { ws(this).let { spaceJson(it, user).with("workspaceNavigationItems" to navigation(it, user)) } }
    route("POST", "workspaces/{spaceId}/folders") {
        val w = ws(this)
        if (user.type == "VIEWER") forbidden()
        val f = Folder(store.nextId(), w.id, str("title", "name")?.takeIf { it.isNotBlank() } ?: invalid(), nextRank(navigation(w, user).map { it["ranking"] as String }))
        store.folders[f.id] = f
        navChanged(this, w.id)
        f
    }

    // --- boards
    route("GET", "board-templates") {
        TEMPLATES.map {
            mapOf(
                "id" to it.id, "categories" to listOf("General"), "createdById" to null, "lastUpdatedAt" to null, "name" to it.name,
                "description" to it.description, "global" to true, "workspaceId" to null, "files" to emptyList<Any>(), "usedCount" to 0,
                "isNew" to false, "advantages" to emptyList<String>(), "bestFor" to null, "itemAttributeCount" to it.attributes.size,
                "hasFeatureConflicts" to false, "createdBy" to null,
            )
        }
    }
    route("POST", "workspaces/{spaceId}/boards") {
        val w = ws(this)
        if (user.type == "VIEWER") forbidden()
        val b = createBoard(user, w, str("title")?.takeIf { it.isNotBlank() } ?: invalid(), long("folderId"), long("boardTemplateId") ?: 1L)
        navChanged(this, w.id)
        boardJson(b, user)
    }
    route("GET", "boards/other") {
        store.boards.values.filter { b -> !b.archived && !b.deleted && canSee(user, b) && store.workspaces[b.workspaceId]?.let { !canSeeWs(user, it) } == true }
            .map { boardJson(it, user) }
    }
    route("GET", "favorites/boards") {
        store.boards.values.filter { user.id in it.favoriteOf && !it.archived && !it.deleted && canSee(user, it) }.map { homeBoard(it) }
    }
    route("GET", "recents/boards") {
        store.recents[user.id].orEmpty().mapNotNull { store.boards[it] }.filter { !it.archived && !it.deleted && canSee(user, it) }.map { homeBoard(it) }
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/favorites") {
        val b = board(this)
        b.favoriteOf += user.id
        privateEvent(this, user.id, "USER_FAVORITE_BOARD_ADD", "board" to homeBoard(b))
        homeBoard(b)
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/favorites") {
        val b = board(this)
        b.favoriteOf -= user.id
        privateEvent(this, user.id, "USER_FAVORITE_BOARD_REMOVE", "boardId" to b.id)
        Unit
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}") {
        val b = board(this)
        store.recents.getOrPut(user.id) { mutableListOf() }.apply { remove(b.id); add(0, b.id); while (size > 20) removeAt(size - 1) }
        boardExtended(b, user, q("excludeItems") == "true")
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}") {
        val b = board(this)
        mayEditStructure(user, b)
        val oldWs = b.workspaceId
        str("title")?.takeIf { it.isNotBlank() }?.let { b.title = it }
        if (obj.has("description")) b.description = str("description")
        str("ranking")?.let { b.ranking = it }
        b.folderId = long("folderId")?.takeIf { store.folders.containsKey(it) }
        long("workspaceId")?.let { id -> store.workspaces[id]?.takeIf { canSeeWs(user, it) }?.let { b.workspaceId = it.id } }
        boardUpdated(this, b)
        navChanged(this, oldWs)
        if (oldWs != b.workspaceId) navChanged(this, b.workspaceId)
        boardJson(b, user)
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/user-preferences") {
        val b = board(this)
        b.favoriteViewIds[user.id] = obj["favoriteViewIds"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asLong } ?: emptyList()
        val prefs = mapOf("favoriteViewIds" to b.favoriteViewIds[user.id])
        event("/user/queue/boards/${b.id}", session, "USER_BOARD_PREFERENCES_UPDATE", "changedProps" to prefs) { it.id == user.id }
        prefs
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/title") {
        val b = board(this)
        mayEditStructure(user, b)
        b.title = str("title")?.takeIf { it.isNotBlank() } ?: invalid()
        boardUpdated(this, b)
        navChanged(this, b.workspaceId)
        boardJson(b, user)
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/kind") {
        val b = board(this)
        mayManage(user, b)
        val kind = q("boardKind") ?: invalid()
        if (kind == "PRIVATE" && !paid(user)) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        b.kind = kind
        boardUpdated(this, b)
        navChanged(this, b.workspaceId)
        boardJson(b, user)
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/edit-permissions") {
        val b = board(this)
        mayManage(user, b)
        val mode = q("editPermissionsMode") ?: invalid()
        if (mode != "EVERYTHING" && !paid(user)) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        b.editPermissionsMode = mode
        boardUpdated(this, b)
        boardJson(b, user)
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/entity-name") {
        val b = board(this)
        mayEditStructure(user, b)
        b.entityName = str("entityName")
        b.childEntityName = str("childEntityName")
        boardUpdated(this, b)
        boardJson(b, user)
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/archive") {
        val b = board(this)
        mayManage(user, b)
        b.archived = true
        b.removedById = user.id
        b.removedAt = now()
        boardEvent(this, b, "BOARD_ARCHIVE")
        navChanged(this, b.workspaceId)
        Unit
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}") {
        val b = board(this)
        mayManage(user, b)
        b.deleted = true
        b.removedById = user.id
        b.deletedAt = now()
        b.removedAt = b.deletedAt
        boardEvent(this, b, "BOARD_DELETE")
        navChanged(this, b.workspaceId)
        Unit
    }
    route("DELETE", "history/workspaces/{spaceId}/boards/{boardId}") {
        val b = board(this, live = false)
        mayManage(user, b)
        if (!b.archived && !b.deleted) invalid("BOARD_NOT_IN_HISTORY")
        store.boards.remove(b.id)
        val items = store.items.values.filter { it.boardId == b.id }.map { it.id }.toSet()
        store.items.keys.removeAll(items)
        store.comments.values.removeIf { it.itemId in items }
        store.files.values.removeIf { it.itemId in items }
        store.groups.values.removeIf { it.boardId == b.id }
        store.views.values.removeIf { it.boardId == b.id }
        store.attributes.values.removeIf { it.boardId == b.id }
        Unit
    }
    route("PUT", "history/workspaces/{spaceId}/boards/{boardId}/restore") {
        val b = board(this, live = false)
        mayManage(user, b)
        b.archived = false
        b.deleted = false
        b.deletedAt = null
        boardEvent(this, b, "BOARD_RESTORE", "board" to mapOf("id" to b.id, "workspaceId" to b.workspaceId))
        navChanged(this, b.workspaceId)
        boardJson(b, user)
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/allowed-users") { allowedUsers(board(this)) }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/allowed-teams") {
        val b = board(this)
        store.teams.values.filter { t -> t.orgId == user.orgId && (b.kind != "PRIVATE" || b.subscriptions.any { it.team && it.id == t.id }) }
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/automations") { board(this); emptyList<Any>() }

    // --- board views
    route("GET", "workspaces/{spaceId}/boards/{boardId}/views") { views(board(this), user) }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}") { view(this, board(this)) }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/views") {
        val b = board(this)
        val visibility = str("visibility") ?: "PUBLIC"
        if (visibility == "PUBLIC") mayEditStructure(user, b) else if (!paid(user)) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        val v = newView(b, user, str("title", "name")?.takeIf { it.isNotBlank() } ?: invalid(), str("type", "viewType") ?: "TABLE")
        v.visibility = visibility
        viewEvent(this, b, v, "BOARD_VIEW_CREATE", "boardView" to v)
        v
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/duplicate") {
        val b = board(this)
        val src = view(this, b)
        if (src.visibility == "PUBLIC") mayEditStructure(user, b)
        val v = newView(b, user, "${src.title} copy", src.type)
        v.visibility = src.visibility
        v.config = src.config?.deepCopy()
        viewEvent(this, b, v, "BOARD_VIEW_CREATE", "boardView" to v)
        v
    }
    fun Call.viewChange(change: (Board, View) -> Unit): View {
        val b = board(this)
        val v = view(this, b)
        if (v.visibility == "PUBLIC") mayEditStructure(user, b) else if (v.createdById != user.id) forbidden()
        change(b, v)
        viewEvent(this, b, v, "BOARD_VIEW_UPDATE", "boardViewId" to v.id, "changedProps" to v)
        return v
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/title") {
        viewChange { _, v -> v.title = str("title", "name")?.takeIf { it.isNotBlank() } ?: invalid() }
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/configuration") {
        viewChange { _, v -> v.config = obj.deepCopy().apply { if (!has("type")) addProperty("type", v.config?.asJsonObject?.get("type")?.asString) } }
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/configuration/columns") {
        viewChange { _, v -> v.config?.asJsonObject?.add("columns", obj["columns"] ?: JsonArray()) }
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/change-visibility") {
        val b = board(this)
        val v = view(this, b)
        val visibility = q("visibility") ?: invalid()
        if (visibility == "PRIVATE" && !paid(user)) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        if (v.createdById != user.id) mayManage(user, b)
        if (v.visibility != visibility) {
            // leaving the old audience is a delete for it, joining the new one a create
            viewEvent(this, b, v, "BOARD_VIEW_DELETE", "boardViewId" to v.id)
            v.visibility = visibility
            viewEvent(this, b, v, "BOARD_VIEW_CREATE", "boardView" to v)
        }
        Unit
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/default") {
        val b = board(this)
        mayEditStructure(user, b)
        val v = view(this, b)
        store.views.values.filter { it.boardId == b.id && it.defaultBoardView && it.id != v.id }.forEach {
            it.defaultBoardView = false
            viewEvent(this, b, it, "BOARD_VIEW_UPDATE", "boardViewId" to it.id, "changedProps" to it)
        }
        v.defaultBoardView = true
        viewEvent(this, b, v, "BOARD_VIEW_UPDATE", "boardViewId" to v.id, "changedProps" to v)
        Unit
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}") {
        val b = board(this)
        val v = view(this, b)
        if (v.visibility == "PUBLIC") mayEditStructure(user, b) else if (v.createdById != user.id) forbidden()
        if (store.views.values.count { it.boardId == b.id && it.visibility == "PUBLIC" } <= 1 && v.visibility == "PUBLIC") invalid("LAST_BOARD_VIEW")
        store.views.remove(v.id)
        if (v.defaultBoardView) views(b, user).firstOrNull { it.visibility == "PUBLIC" }?.defaultBoardView = true
        viewEvent(this, b, v, "BOARD_VIEW_DELETE", "boardViewId" to v.id)
        Unit
    }

    // --- attributes
    fun attributeUpdated(c: Call, b: Board, a: Attribute) = boardEvent(
        c, b, "BOARD_ITEM_ATTRIBUTE_UPDATE", "itemAttributeId" to a.id,
        "changedProps" to mapOf("configuration" to a.configuration, "name" to a.name, "type" to a.type, "description" to a.description),
    )
    route("GET", "workspaces/{spaceId}/boards/{boardId}/attributes") { attrs(board(this)) }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/attributes") {
        val b = board(this)
        mayEditStructure(user, b)
        val type = str("type") ?: invalid()
        if (type == "TIMELINE" && !paid(user)) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        val a = newAttribute(b, str("name")?.takeIf { it.isNotBlank() } ?: invalid(), type, obj["configuration"]?.takeUnless { it.isJsonNull })
        boardEvent(this, b, "BOARD_ITEM_ATTRIBUTE_CREATE", "itemAttribute" to a, "conversionInfo" to null, "duplicationInfo" to null)
        a
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}") {
        val b = board(this)
        mayEditStructure(user, b)
        val a = attribute(this, b)
        str("name")?.takeIf { it.isNotBlank() }?.let { a.name = it }
        str("type")?.let { a.type = it }
        if (obj.has("configuration")) a.configuration = obj["configuration"]
        if (obj.has("hidden") || obj.has("width")) store.views.values.filter { it.boardId == b.id }.forEach { v ->
            v.config?.asJsonObject?.getAsJsonArray("columns")?.map { it.asJsonObject }?.filter { it["key"]?.asString == a.key }?.forEach { col ->
                bool("hidden")?.let { col.addProperty("hidden", it) }
                if (obj.has("width")) col.add("width", obj["width"])
            }
        }
        attributeUpdated(this, b, a)
        a
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}") {
        val b = board(this)
        mayEditStructure(user, b)
        val a = attribute(this, b)
        val patched = obj(a).also { applyPatch(it, body.asJsonArray) }
        patched["name"]?.takeUnless { it.isJsonNull }?.asString?.let { a.name = it }
        a.description = patched["description"]?.takeUnless { it.isJsonNull }?.asString
        a.configuration = patched["configuration"]?.takeUnless { it.isJsonNull }
        attributeUpdated(this, b, a)
        a
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}/duplicate") {
        val b = board(this)
        mayEditStructure(user, b)
        val src = attribute(this, b)
        val a = newAttribute(b, "${src.name} copy", src.type, src.configuration?.deepCopy())
        a.description = src.description
        val withValues = bool("withValues") ?: false
        if (withValues) store.items.values.filter { it.boardId == b.id && it.attributes.containsKey(src.key) }.forEach { it.attributes[a.key] = it.attributes[src.key]?.deepCopy() }
        boardEvent(this, b, "BOARD_ITEM_ATTRIBUTE_CREATE", "itemAttribute" to a, "conversionInfo" to null, "duplicationInfo" to mapOf("withValues" to withValues, "duplicateOf" to src.key))
        a
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}") {
        val b = board(this)
        mayEditStructure(user, b)
        val a = attribute(this, b)
        store.attributes.remove(a.id)
        store.items.values.filter { it.boardId == b.id }.forEach { it.attributes.remove(a.key) }
        store.views.values.filter { it.boardId == b.id }.forEach { v -> v.config?.asJsonObject?.getAsJsonArray("columns")?.removeAll { it.asJsonObject["key"]?.asString == a.key } }
        boardEvent(this, b, "BOARD_ITEM_ATTRIBUTE_DELETE", "itemAttributeId" to a.id)
        Unit
    }

    // --- item groups
    route("POST", "workspaces/{spaceId}/boards/{boardId}/itemGroups") {
        val b = board(this)
        mayEditStructure(user, b)
        val g = Group(store.nextId(), b.id, str("title")?.takeIf { it.isNotBlank() } ?: invalid(), str("color") ?: "#579BFC", str("ranking") ?: nextRank(liveGroups(b).map { it.ranking }))
        store.groups[g.id] = g
        boardEvent(this, b, "BOARD_ITEM_GROUP_CREATE", "itemGroup" to g)
        g
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}") { group(this, board(this)) }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}") {
        val b = board(this)
        mayEditStructure(user, b)
        val g = group(this, b)
        str("title")?.takeIf { it.isNotBlank() }?.let { g.title = it }
        str("color")?.let { g.color = it }
        str("ranking")?.let { g.ranking = it }
        boardEvent(this, b, "BOARD_ITEM_GROUP_UPDATE", "itemGroupId" to g.id, "changedProps" to mapOf("color" to g.color, "ranking" to g.ranking, "title" to g.title))
        g
    }
    fun Call.removeGroup(archive: Boolean) {
        val b = board(this)
        mayEditStructure(user, b)
        val g = group(this, b)
        if (archive) g.archived = true else g.deleted = true
        g.deletedAt = if (archive) null else now()
        g.removedAt = now()
        g.removedById = user.id
        boardEvent(this, b, if (archive) "BOARD_ITEM_GROUP_ARCHIVE" else "BOARD_ITEM_GROUP_DELETE", "itemGroupId" to g.id)
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}/archive") { removeGroup(archive = true) }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}") { removeGroup(archive = false) }
    route("DELETE", "history/workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}") {
        val b = board(this)
        mayEditStructure(user, b)
        val g = group(this, b, live = false)
        if (!g.archived && !g.deleted) invalid("GROUP_NOT_IN_HISTORY")
        store.groups.remove(g.id)
        val items = store.items.values.filter { it.itemGroupId == g.id }.map { it.id }.toSet()
        store.items.keys.removeAll(items)
        store.comments.values.removeIf { it.itemId in items }
        Unit
    }
    route("PUT", "history/workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}/restore") {
        val b = board(this)
        mayEditStructure(user, b)
        val g = group(this, b, live = false)
        g.archived = false
        g.deleted = false
        g.deletedAt = null
        val items = store.items.values.filter { it.itemGroupId == g.id && !it.archived && !it.deleted }.sortedBy { it.ranking }
        boardEvent(this, b, "BOARD_ITEM_GROUP_RESTORE", "itemGroup" to obj(g).with("items" to items.map { itemJson(it) }))
        Unit
    }

    // --- items
    route("POST", "workspaces/{spaceId}/boards/{boardId}/items") {
        val b = board(this)
        mayEditContent(user, b)
        val parent = long("parentId")?.let { store.items[it]?.takeIf { p -> p.boardId == b.id && p.parentId == null } ?: invalid() }
        val groupId = parent?.itemGroupId ?: long("itemGroupId", "groupId")?.takeIf { store.groups[it]?.boardId == b.id && groupLive(it) } ?: invalid()
        val i = newItem(b, user, groupId, str("title")?.takeIf { it.isNotBlank() } ?: invalid(), parent?.id)
        str("ranking")?.let { i.ranking = it }
        obj["subscriptions"]?.takeIf { it.isJsonArray }?.let { i.subscriptions = subs(it.asJsonArray).toMutableList() }
        obj["attributes"]?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) -> i.attributes[k] = v }
        activity(this, i, "ITEM_CREATE")
        parent?.let { activity(this, it, "ITEM_SUBITEM_ADDED", "subitemTitle" to i.title, "subitemId" to i.id) }
        boardEvent(this, b, "BOARD_ITEM_CREATE", "item" to itemJson(i))
        itemJson(i)
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}") { itemJson(item(this, board(this))) }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subitems") { children(item(this, board(this))).map { itemJson(it, false) } }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        str("title")?.takeIf { it.isNotBlank() && it != i.title }?.let { activity(this, i, "ITEM_CHANGE_TITLE", "oldValue" to i.title, "newValue" to it); i.title = it }
        str("ranking")?.let { i.ranking = it }
        // The app sends the whole item each time; a missing (null) parentId makes it top-level.
        val newParent = long("parentId")
        if (newParent != i.parentId) {
            val p = newParent?.let { store.items[it]?.takeIf { p -> p.boardId == b.id && p.parentId == null && p.id != i.id } ?: invalid() }
            activity(this, i, if (p == null) "ITEM_CONVERT_TO_ITEM" else if (i.parentId == null) "ITEM_CONVERT_TO_SUBITEM" else "ITEM_CHANGE_PARENT",
                "itemParentId" to p?.id, "itemParentTitle" to p?.title, "newItemParentId" to p?.id, "newItemParentTitle" to p?.title,
                "oldItemParentId" to i.parentId, "oldItemParentTitle" to i.parentId?.let { store.items[it]?.title })
            i.parentId = p?.id
            p?.let { i.itemGroupId = it.itemGroupId }
        }
        long("itemGroupId")?.takeIf { it != i.itemGroupId && i.parentId == null }?.let { g ->
            if (store.groups[g]?.boardId != b.id || !groupLive(g)) invalid()
            activity(this, i, "ITEM_MOVE_FROM_GROUP")
            i.itemGroupId = g
            activity(this, i, "ITEM_MOVE_TO_GROUP")
            store.items.values.filter { it.parentId == i.id }.forEach { it.itemGroupId = g }
        }
        boardEvent(this, b, "BOARD_ITEM_UPDATE", "itemId" to i.id, "changedProps" to mapOf("itemGroupId" to i.itemGroupId, "ranking" to i.ranking, "title" to i.title, "parentId" to i.parentId))
        itemJson(i)
    }
    route("PATCH", "workspaces/{spaceId}/boards/{boardId}/items/{id}/attributes/{attributeKey}") {
        val b = board(this)
        mayEditContent(user, b)
        val i = store.items[id("id")]?.takeIf { it.boardId == b.id && !it.archived && !it.deleted } ?: notFound()
        val a = store.attributes.values.firstOrNull { it.boardId == b.id && it.key == p["attributeKey"] } ?: fail(404, 4040006, "ITEM_ATTRIBUTE_NOT_FOUND")
        val value = obj["value"]?.takeUnless { it.isJsonNull }
        val old = i.attributes[a.key]
        i.attributes[a.key] = value
        val (oldText, newText) = valueText(a, old) to valueText(a, value)
        activity(this, i, "ITEM_CHANGE_ATTRIBUTE_VALUE", "attributeKey" to a.key, "attributeName" to a.name, "attributeType" to a.type, "oldValue" to old, "newValue" to value,
            "fallbackOldValueText" to oldText, "fallbackNewValueText" to newText, "fallbackText" to "${oldText ?: "No value"} → ${newText ?: "No value"}")
        if (a.type == "PERSON") {
            fun people(e: JsonElement?) = e?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
            val before = people(old).map { it["id"].asLong to (it["team"]?.asBoolean ?: false) }.toSet()
            people(value).map { it["id"].asLong to (it["team"]?.asBoolean ?: false) }.filter { it !in before }.forEach { (id, team) ->
                val users = if (team) store.teams[id]?.memberIds.orEmpty().mapNotNull { store.users[it] } else listOfNotNull(store.users[id])
                users.filter { it.orgId == user.orgId }.forEach { notify(this, it, if (team) "TEAM_ASSIGNMENT" else "ASSIGNMENT", "${user.name} assigned you to ${i.title}", b, i) }
            }
        }
        if (a.type == "RICH_TEXT" || a.type == "STRING") {
            val before = mentioned(old?.takeIf { it.isJsonPrimitive }?.asString, user.orgId)
            (mentioned(value?.takeIf { it.isJsonPrimitive }?.asString, user.orgId) - before).forEach { notify(this, it, "ATTRIBUTE_MENTION", "${user.name} mentioned you in ${i.title}", b, i) }
        }
        boardEvent(this, b, "BOARD_ITEM_ATTRIBUTE_VALUE_CHANGE", "itemId" to i.id, "attributeKey" to a.key, "value" to value)
        itemJson(i)
    }
    fun Call.removeItem(archive: Boolean) {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        activity(this, i, if (archive) "ITEM_ARCHIVE" else "ITEM_DELETE")
        (listOf(i) + store.items.values.filter { it.parentId == i.id && !it.archived && !it.deleted }).forEach {
            if (archive) it.archived = true else { it.deleted = true; it.deletedAt = now() }
            it.removedAt = now()
            it.removedById = user.id
        }
        if (archive) boardEvent(this, b, "BOARD_ITEM_ARCHIVE", "itemId" to i.id)
        else boardEvent(this, b, "BOARD_ITEM_DELETE", "itemId" to i.id, "deletedAt" to i.deletedAt, "moved" to false)
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/archive") { removeItem(archive = true) }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}") { removeItem(archive = false) }
    route("DELETE", "history/workspaces/{spaceId}/boards/{boardId}/items/{itemId}") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b, live = false)
        if (!i.archived && !i.deleted) invalid("ITEM_NOT_IN_HISTORY")
        val ids = setOf(i.id) + store.items.values.filter { it.parentId == i.id }.map { it.id }
        store.items.keys.removeAll(ids)
        store.comments.values.removeIf { it.itemId in ids }
        store.files.values.removeIf { it.itemId in ids }
        Unit
    }
    route("PUT", "history/workspaces/{spaceId}/boards/{boardId}/items/{itemId}/restore") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b, live = false)
        val parent = i.parentId?.let { store.items[it] }
        if (parent != null && (parent.archived || parent.deleted)) invalid("PARENT_ITEM_NOT_LIVE")
        val stamp = i.removedAt
        (listOf(i) + store.items.values.filter { it.parentId == i.id && it.removedAt == stamp }).forEach {
            it.archived = false; it.deleted = false; it.deletedAt = null
        }
        if (!groupLive(i.itemGroupId)) i.itemGroupId = liveGroups(b).firstOrNull()?.id ?: invalid("NO_GROUP")
        store.items.values.filter { it.parentId == i.id }.forEach { it.itemGroupId = i.itemGroupId }
        activity(this, i, "ITEM_RESTORE")
        boardEvent(this, b, "BOARD_ITEM_RESTORE", "item" to itemJson(i))
        itemJson(i)
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/duplicate") {
        val b = board(this)
        mayEditContent(user, b)
        val src = item(this, b)
        val withComments = bool("duplicateComments") ?: false
        fun copy(s: Item, parentId: Long?): Item {
            val i = newItem(b, user, s.itemGroupId, if (parentId == null) "${s.title} (copy)" else s.title, parentId)
            if (parentId == null) i.ranking = nextRank(listOf(s.ranking)) // right after the source
            s.attributes.forEach { (k, v) -> i.attributes[k] = v?.deepCopy() }
            if (withComments) store.comments.values.filter { it.itemId == s.id && it.deletedAt == null }.toList().forEach { c ->
                val n = Comment(store.nextId(), i.id, c.content, c.createdById, c.createdByName)
                n.reactions = c.reactions.mapValues { it.value.toMutableList() }.toMutableMap()
                store.comments[n.id] = n
            }
            activity(this, i, "ITEM_DUPLICATE")
            return i
        }
        val i = copy(src, src.parentId)
        children(src).forEach { copy(it, i.id) }
        boardEvent(this, b, "BOARD_ITEM_CREATE", "item" to itemJson(i))
        itemJson(i)
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/activities") {
        val b = board(this)
        val i = item(this, b, live = false)
        val all = store.activities.values.filter { it.itemId == i.id }.sortedByDescending { it.id }
        val size = q("size")?.toIntOrNull() ?: 20
        val pageIndex = q("page")?.toIntOrNull() ?: 0
        val paged = page(all, pageIndex, size)
        mapOf(
            "activities" to mapOf(
                "size" to size, "content" to paged["content"], "number" to pageIndex, "totalElements" to all.size,
                "totalPages" to paged["totalPages"], "pageable" to mapOf("pageNumber" to pageIndex),
            ),
            "filteringFacets" to null,
            "peekActivities" to emptyList<Any>(),
        )
    }

    // --- comments
    fun Call.commentEvent(b: Board, i: Item, c: Comment) = boardEvent(
        this, b, "BOARD_ITEM_COMMENT_UPDATE", "itemId" to i.id, "itemCommentId" to c.id,
        "changedProps" to mapOf(
            "content" to c.content, "createdAt" to c.createdAt, "createdById" to c.createdById, "createdByImageUrl" to c.createdByImageUrl,
            "createdByName" to c.createdByName, "id" to c.id, "updatedAt" to c.updatedAt, "pin" to (c.pin ?: Pin(null, null)),
        ),
    )
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments") {
        val i = item(this, board(this), live = false)
        val all = store.comments.values.filter { it.itemId == i.id }
        all.filter { c -> c.deletedAt == null || all.any { it.rootId == c.id && it.deletedAt == null } }
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments") {
        val b = board(this)
        if (user.type == "VIEWER") forbidden()
        val i = item(this, b)
        val content = str("content")?.takeIf { it.isNotBlank() } ?: invalid()
        val repliesTo = long("repliesToId")?.let { id -> store.comments[id]?.takeIf { it.itemId == i.id } ?: fail(404, 4040015, "COMMENT_NOT_FOUND") }
        val c = Comment(store.nextId(), i.id, content, user.id, user.name)
        c.repliesToId = repliesTo?.id
        c.rootId = repliesTo?.let { it.rootId ?: it.id }
        c.createdByImageUrl = user.photoUrls?.thumbnailNormal
        store.comments[c.id] = c
        mentioned(content, user.orgId).forEach { notify(this, it, "COMMENT_MENTION", "${user.name} mentioned you in a comment on ${i.title}", b, i, c.id) }
        boardEvent(this, b, "BOARD_ITEM_COMMENT_CREATE", "itemId" to i.id, "itemComment" to c)
        c
    }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}") {
        val b = board(this)
        val i = item(this, b)
        val c = comment(this, i)
        if (c.createdById != user.id) forbidden()
        val before = mentioned(c.content, user.orgId)
        c.content = str("content")?.takeIf { it.isNotBlank() } ?: invalid()
        c.updatedAt = now()
        c.updatedById = user.id
        (mentioned(c.content, user.orgId) - before).forEach { notify(this, it, "COMMENT_MENTION", "${user.name} mentioned you in a comment on ${i.title}", b, i, c.id) }
        commentEvent(b, i, c)
        c
    }
    fun Call.deleteComment(thread: Boolean) {
        val b = board(this)
        val i = item(this, b)
        val c = comment(this, i)
        if (c.createdById != user.id && !isOwner(user, b)) forbidden()
        val replies = store.comments.values.filter { it.rootId == c.id && it.deletedAt == null }
        (if (thread) replies + c else listOf(c)).forEach { it.deletedAt = now(); it.deletedBy = user.id }
        boardEvent(this, b, "BOARD_ITEM_COMMENT_DELETE", "itemId" to i.id, "itemCommentId" to c.id, "hasThread" to replies.isNotEmpty(), "includingThread" to thread)
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}") { deleteComment(thread = false) }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/thread") { deleteComment(thread = true) }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/reactions") {
        val b = board(this)
        if (user.type == "VIEWER") forbidden()
        val i = item(this, b)
        val c = comment(this, i)
        val wanted = obj["reactions"]?.asJsonArray?.map { e -> if (e.isJsonPrimitive) e.asString else e.asJsonObject.let { o -> (o["unicode"] ?: o["value"]).asString } }?.toSet() ?: invalid()
        val added = mutableMapOf<String, List<Reaction>>()
        val removed = mutableMapOf<String, List<Long>>()
        c.reactions.forEach { (emoji, list) -> if (emoji !in wanted && list.removeIf { it.createdById == user.id }) removed[emoji] = listOf(user.id) }
        wanted.forEach { emoji ->
            val list = c.reactions.getOrPut(emoji) { mutableListOf() }
            if (list.none { it.createdById == user.id }) Reaction(user.id, now()).also { list += it; added[emoji] = listOf(it) }
        }
        c.reactions.values.removeIf { it.isEmpty() }
        if (added.isNotEmpty()) boardEvent(this, b, "BOARD_ITEM_COMMENT_BULK_REACTIONS", "itemId" to i.id, "itemCommentId" to c.id, "valueReactionMap" to added)
        if (removed.isNotEmpty()) boardEvent(this, b, "BOARD_ITEM_COMMENT_BULK_REACTIONS_DELETE", "itemId" to i.id, "itemCommentId" to c.id, "removedReactionByUserId" to removed)
        mapOf("reactions" to c.reactions)
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/pin") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        val c = comment(this, i)
        if (c.rootId != null) invalid("ONLY_ROOT_COMMENTS_PIN")
        store.comments.values.filter { it.itemId == i.id && it.pin != null }.forEach { it.pin = null; commentEvent(b, i, it) }
        c.pin = Pin(user.id, now())
        commentEvent(b, i, c)
        c
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/pin") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        val c = comment(this, i)
        c.pin = null
        commentEvent(b, i, c)
        Unit
    }

    // --- files
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files") {
        val i = item(this, board(this), live = false)
        store.files.values.filter { it.itemId == i.id }
    }
    route("POST", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        val (name, type, bytes) = parts().firstOrNull() ?: invalid()
        val org = store.orgs[user.orgId]!!
        val used = store.files.values.filter { f -> store.items[f.itemId]?.let { store.boards[it.boardId] }?.let { store.workspaces[it.workspaceId]?.organizationId } == org.id }.sumOf { it.size }
        val limit = features(org).first { it["name"] == "ITEM_FILE_STORAGE" }["limit"] as Long?
        if (limit != null && used + bytes.size > limit) fail(403, 4030601, "FEATURE_LIMIT_REACHED")
        val f = storeFile(this, i.id, name, type, bytes)
        boardEvent(this, b, "BOARD_ITEM_FILE_CREATE", "itemId" to i.id, "itemFile" to f)
        f
    }
    route("DELETE", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files/{fileId}") {
        val b = board(this)
        mayEditContent(user, b)
        val i = item(this, b)
        val f = store.files[id("fileId")]?.takeIf { it.itemId == i.id } ?: notFound()
        store.files.remove(f.id)
        boardEvent(this, b, "BOARD_ITEM_FILE_DELETE", "itemId" to i.id, "itemFileId" to f.id)
        Unit
    }
    route("GET", "files/{fileId}/{name}", open = true) { store.files[id("fileId")]?.let { Raw(it.bytes, it.contentType) } ?: notFound() }

    // --- subscriptions
    route("GET", "workspaces/{spaceId}/boards/{boardId}/subscriptions") { board(this).subscriptions }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/subscriptions") {
        val b = board(this)
        if (user.type == "VIEWER") forbidden()
        val wanted = subs()
        val old = b.subscriptions.toList()
        val key = { s: Sub -> s.team to s.id }
        val removed = old.filter { o -> wanted.none { key(it) == key(o) } }
        val added = wanted.filter { w -> old.none { key(it) == key(w) } }
        val changed = wanted.filter { w -> old.any { key(it) == key(w) && it.owner != w.owner } }
        if ((removed + added + changed).any { it.owner || old.firstOrNull { o -> key(o) == key(it) }?.owner == true }) mayManage(user, b)
        else if (removed.any { it.team || it.id != user.id } || added.any { it.team || it.id != user.id }) mayEditContent(user, b)
        val before = allowedUsers(b).map { it.id }.toSet()
        b.subscriptions.clear()
        b.subscriptions += wanted
        val after = allowedUsers(b).map { it.id }.toSet()
        if (added.isNotEmpty()) boardEvent(this, b, "BOARD_SUBSCRIPTION_MULTI_CREATE", "subscriptions" to added)
        removed.forEach { boardEvent(this, b, "BOARD_SUBSCRIPTION_DELETE", "id" to it.id, "team" to it.team) }
        changed.forEach { boardEvent(this, b, "BOARD_SUBSCRIPTION_UPDATE", "subscription" to it) }
        if (b.kind == "PRIVATE") {
            if (before != after) boardEvent(this, b, "BOARD_ALLOWED_USER_IDS_CHANGE", "added" to (after - before), "removed" to (before - after))
            val teamsAdded = added.filter { it.team }.map { it.id }
            val teamsRemoved = removed.filter { it.team }.map { it.id }
            if (teamsAdded.isNotEmpty() || teamsRemoved.isNotEmpty()) boardEvent(this, b, "BOARD_ALLOWED_TEAM_IDS_CHANGE", "added" to teamsAdded, "removed" to teamsRemoved)
            (after - before).forEach { privateEvent(this, it, "USER_BOARD_ACCESS_GAIN", "boardId" to b.id, "workspaceId" to b.workspaceId) }
            (before - after).forEach { id -> event("/user/queue/live-updates", session, "USER_BOARD_ACCESS_LOSS", "boardId" to b.id) { it.id == id } }
        }
        b.subscriptions
    }
    route("GET", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subscriptions") { item(this, board(this)).subscriptions }
    route("PUT", "workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subscriptions") {
        val b = board(this)
        if (user.type == "VIEWER") forbidden()
        val i = item(this, b)
        val wanted = subs()
        val old = i.subscriptions.toList()
        val key = { s: Sub -> s.team to s.id }
        val removed = old.filter { o -> wanted.none { key(it) == key(o) } }
        val added = wanted.filter { w -> old.none { key(it) == key(w) } }
        val changed = wanted.filter { w -> old.any { key(it) == key(w) && it.owner != w.owner } }
        i.subscriptions = wanted.toMutableList()
        added.forEach { s ->
            activity(this, i, if (s.team) "ITEM_SUBSCRIBE_TEAM" else "ITEM_SUBSCRIBE_USER", *subscriber("subscribed", s))
            if (!s.team) store.users[s.id]?.let { notify(this, it, "ITEM_SUBSCRIPTION", "${user.name} subscribed you to ${i.title}", b, i) }
        }
        removed.forEach { activity(this, i, if (it.team) "ITEM_UNSUBSCRIBE_TEAM" else "ITEM_UNSUBSCRIBE_USER", *subscriber("unsubscribed", it)) }
        changed.forEach { activity(this, i, if (it.owner) "ITEM_ADD_OWNERSHIP" else "ITEM_REMOVE_OWNERSHIP", "ownerId" to it.id, "ownerName" to store.users[it.id]?.name) }
        if (added.isNotEmpty()) boardEvent(this, b, "BOARD_ITEM_SUBSCRIPTION_MULTI_CREATE", "itemId" to i.id, "subscriptions" to added)
        if (removed.isNotEmpty()) boardEvent(this, b, "BOARD_ITEM_SUBSCRIPTION_MULTI_DELETE", "itemId" to i.id, "subscriptions" to removed)
        changed.forEach { boardEvent(this, b, "BOARD_ITEM_SUBSCRIPTION_UPDATE", "itemId" to i.id, "subscription" to it) }
        i.subscriptions
    }

    // --- archive and trash
    route("GET", "history/archive") { history(user, archived = true) }
    route("GET", "history/trash") { history(user, archived = false) }
}
