// Stand-in for the app's backend server: its in-memory state. The records speak the server's own
// vocabulary (an "organization" is what the app calls a workspace, a "workspace" what it calls a
// space) and their public fields are the JSON the server sends; @Transient fields stay inside.
package com.valvivik.android.stub.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

/** UTC without an offset, six fractional digits: the form the app reads server times in (DateFormatter). */
internal fun now(): String = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS").format(LocalDateTime.now(ZoneOffset.UTC))

/** An email's sign-in record: failed one-time-code attempts and the lock they lead to. */
internal class Account(val email: String) {
    var failedAttempts = 0
    var resetToken: String? = null
    val locked get() = failedAttempts >= MAX_OTP_ATTEMPTS
}

internal class Challenge(val id: Long, val email: String, var code: String, var resendEmailBlockedUntil: String)

internal class Org(val id: Long, var name: String, var slug: String, val createdBy: Long?) {
    var invitationsLeft: Long? = 100
    var pendingUsersLimit: Long? = 100
    var userSeats: Long? = 10
    var viewersLimit: Long? = 10
    var pricingPlan = "FREE"
    var showInactiveUsers = true
    var migratedToCake = false
    var organizationGlobalSecurityPolicies: JsonObject? = null
    @Transient var photoBackgroundColor: String? = "#3D7AF5"
    @Transient var planStatus = "ACTIVE"
    @Transient var planCreatedAt = now()
    @Transient var deleted = false
}

internal class Lang(val tag: String)
internal class Icons(val original: String?, val thumbnailSmall: String?, val thumbnailNormal: String?)

/** A user of one organization (the same email has one such record per organization). */
internal class User(val id: Long, @Transient val orgId: Long, var email: String, var name: String, var type: String) {
    var birthDay: String? = null
    var customFields: MutableMap<String, String?> = mutableMapOf()
    var language = Lang("en")
    var location: String? = null
    var mobilePhone: String? = null
    var newEmail: String? = null
    var phone: String? = null
    var photoBackgroundColor: String? = "#8E44AD"
    var photoUrls: Icons? = null
    var skype: String? = null
    var status = "ACTIVE"
    var timeZone: String? = "UTC"
    var title: String? = null
    var workAnniversary: String? = null
    var emailVerified = true
    var deleted = false
    var banned = false
    @Transient var consent: List<String> = listOf("TOU_CAKE_GENERAL_US")
    @Transient var bellCount = 0
    @Transient var notificationSettings: JsonObject? = null
    @Transient var invitedBy: String? = null
    @Transient var invitationToken: String? = null
    @Transient var invitedAt: String? = null
    @Transient var verificationCode: String? = null
}

internal class Team(val id: Long, @Transient val orgId: Long, var title: String, val allUsersTeam: Boolean) {
    var color: String? = "#2ECC71"
    var iconUrls: Icons? = null
    @Transient val memberIds = linkedSetOf<Long>()
}

/** What the app calls a space. */
internal class Workspace(val id: Long, val organizationId: Long, var title: String) {
    var color: String? = "#F39C12"
    var defaultWorkspace = false
    var description: String? = null
    var iconUrls: Icons? = null
    var initial = false
    var kind = "OPEN"
    @Transient val ownerIds = linkedSetOf<Long>()
    @Transient val memberIds = linkedSetOf<Long>()
}

internal class Folder(val id: Long, val workspaceId: Long, var title: String, var ranking: String)

internal class Sub(val id: Long, val team: Boolean, var owner: Boolean)

internal class Board(val id: Long, var workspaceId: Long, var title: String, val createdById: Long) {
    var defaultBoard = false
    var description: String? = null
    var editPermissionsMode = "EVERYTHING"
    var entityName: String? = "Item"
    var childEntityName: String? = "Subitem"
    var folderId: Long? = null
    var kind = "PUBLIC"
    var ranking = RANK_START
    val createdAt = now()
    var hasFeatureConflicts = false
    var archived = false
    var deleted = false
    var deletedAt: String? = null
    var template = false
    var configuration: JsonElement? = null
    @Transient var removedById: Long? = null
    @Transient var removedAt: String? = null
    @Transient val subscriptions = mutableListOf<Sub>()
    @Transient val favoriteOf = linkedSetOf<Long>()
    @Transient val favoriteViewIds = mutableMapOf<Long, List<Long>>()
}

internal class View(val id: Long, @Transient val boardId: Long, var title: String, var type: String, var ranking: String?, val createdById: Long?) {
    var defaultBoardView = false
    var visibility = "PUBLIC"
    var config: JsonElement? = null
}

internal class Attribute(val id: Long, @Transient val boardId: Long, val key: String, var name: String, var type: String) {
    var configuration: JsonElement? = null
    var description: String? = null
}

internal class Group(val id: Long, val boardId: Long, var title: String, var color: String, var ranking: String) {
    var archived = false
    var deleted = false
    var deletedAt: String? = null
    @Transient var removedById: Long? = null
    @Transient var removedAt: String? = null
}

internal class Item(val id: Long, @Transient val boardId: Long, var itemGroupId: Long, var title: String, var ranking: String, val createdById: Long) {
    var attributes: MutableMap<String, JsonElement?> = linkedMapOf()
    val createdAt = now()
    var parentId: Long? = null
    var archived = false
    var deleted = false
    var deletedAt: String? = null
    var subscriptions = mutableListOf<Sub>()
    @Transient var removedById: Long? = null
    @Transient var removedAt: String? = null
}

internal class Pin(val createdById: Long?, val createdAt: String?)
internal class Reaction(val createdById: Long, val createdAt: String)

internal class Comment(val id: Long, @Transient val itemId: Long, var content: String?, val createdById: Long, val createdByName: String?) {
    var updatedById: Long? = null
    var pin: Pin? = null
    var reactions: MutableMap<String, MutableList<Reaction>> = linkedMapOf()
    var repliesToId: Long? = null
    var rootId: Long? = null
    var createdByImageUrl: String? = null
    val createdAt = now()
    var updatedAt: String? = null
    var deletedAt: String? = null
    var deletedBy: Long? = null
}

internal class FileUrls(val original: String, val thumbnailSmall: String, val thumbnailNormal: String, val thumbnailLarge: String, val thumbnailVeryLarge: String?)

internal class StoredFile(val id: Long, val itemId: Long, var name: String, val fileType: String, val size: Long, val urls: FileUrls, val createdById: Long) {
    var description: String? = null
    val createdAt = now()
    @Transient var bytes = ByteArray(0)
    @Transient var contentType = "application/octet-stream"
}

internal class Notification(val id: Long, @Transient val userId: Long, val eventType: String, val text: String, val triggeredById: Long?, val parentName: String?, val path: String?) {
    val createdAt = now()
    var read = false
    val metadata: JsonElement? = null
    val automation: JsonElement? = null
    val readable = true
    val deletable = true
}

internal class Activity(val id: Long, val entity: String, val eventType: String, val boardId: Long, val itemId: Long, val data: JsonObject?, val userId: Long?) {
    val createdAt = now()
}

/** Every record the server holds, one map per kind, ids from one sequence. */
internal class Store {
    private val seq = AtomicLong(100)
    fun nextId() = seq.incrementAndGet()

    val accounts = HashMap<String, Account>()
    val challenges = LinkedHashMap<Long, Challenge>()
    val orgs = LinkedHashMap<Long, Org>()
    val users = LinkedHashMap<Long, User>()
    val teams = LinkedHashMap<Long, Team>()
    val workspaces = LinkedHashMap<Long, Workspace>()
    val folders = LinkedHashMap<Long, Folder>()
    val boards = LinkedHashMap<Long, Board>()
    val views = LinkedHashMap<Long, View>()
    val attributes = LinkedHashMap<Long, Attribute>()
    val groups = LinkedHashMap<Long, Group>()
    val items = LinkedHashMap<Long, Item>()
    val comments = LinkedHashMap<Long, Comment>()
    val files = LinkedHashMap<Long, StoredFile>()
    val notifications = LinkedHashMap<Long, Notification>()
    val activities = LinkedHashMap<Long, Activity>()
    val recents = HashMap<Long, MutableList<Long>>()
    val pushSettings = HashMap<String, JsonObject>()
    /** Refresh tokens still valid, and access tokens the server no longer accepts. */
    val liveRefreshTokens = HashSet<String>()
    val revokedAccessTokens = HashSet<String>()

    fun orgUsers(orgId: Long) = users.values.filter { it.orgId == orgId && !it.deleted }
    fun account(email: String) = accounts.getOrPut(email.lowercase()) { Account(email.lowercase()) }
}

internal const val MAX_OTP_ATTEMPTS = 5
internal const val RANK_START = "0|hzzzzz:"

/** The next LexoRank-form ranking after every one given ("0|hzzzzz:" when none). */
internal fun nextRank(existing: Collection<String?>): String {
    val max = existing.mapNotNull { it?.substringAfter('|')?.substringBefore(':')?.toLongOrNull(36) }.maxOrNull()
        ?: return RANK_START
    return "0|" + (max + 8).toString(36).padStart(6, '0') + ":"
}
