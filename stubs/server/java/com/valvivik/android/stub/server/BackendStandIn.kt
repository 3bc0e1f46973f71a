// Stand-in for the app's backend server: the HTTP API that data/api/ApiInterface.kt and
// AuthApiInterface.kt describe and the STOMP websocket that data/ws speaks, served by OkHttp's
// MockWebServer on loopback in the JVM of the start and the tests. It starts empty; state comes
// from API calls and from the seeding calls below. Its sign-in part is a plain stand-in (one-time
// codes a test reads with issuedCode), its billing part answers a free, unpaid plan unless a
// test's own setPricingPlan changes it, and the client-version check (HTTP 412) only happens when
// a test's own requireClientVersion asks for it. start() sets the system property
// "valvivik.server" that points the app's URLs here.
package com.valvivik.android.stub.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** An error answer as ErrorNetworkManager reads it: the HTTP status and the body's errorCode. */
internal class ApiError(val status: Int, val code: Int, val label: String) : RuntimeException(label)

internal fun fail(status: Int, code: Int, label: String): Nothing = throw ApiError(status, code, label)
internal fun notFound(): Nothing = fail(404, 4040000, "NOT_FOUND")
internal fun forbidden(): Nothing = fail(403, 4030000, "FORBIDDEN")
internal fun invalid(label: String = "INVALID_ARGUMENT"): Nothing = fail(400, 6000000, label)

/** One request as a handler sees it. */
internal class Call(val req: RecordedRequest, val url: HttpUrl, val p: Map<String, String>) {
    var me: User? = null
    var token: String? = null
    val user get() = me ?: fail(401, 4010005, "MISSING_AUTHORIZATION")
    val session: String? get() = req.getHeader("x-client-session-id")
    val bodyBytes: ByteArray by lazy { req.body.clone().readByteArray() }
    val body: JsonElement by lazy { if (bodyBytes.isEmpty()) JsonNull.INSTANCE else JsonParser.parseString(String(bodyBytes)) }
    val obj: JsonObject get() = body.takeIf { it.isJsonObject }?.asJsonObject ?: invalid()
    fun id(name: String) = p[name]?.toLongOrNull() ?: notFound()
    fun q(name: String): String? = url.queryParameter(name)
    fun str(vararg names: String): String? = names.firstNotNullOfOrNull { obj.get(it)?.takeUnless { e -> e.isJsonNull }?.asString }
    fun long(vararg names: String): Long? = names.firstNotNullOfOrNull { obj.get(it)?.takeUnless { e -> e.isJsonNull }?.asLong }
    fun bool(vararg names: String): Boolean? = names.firstNotNullOfOrNull { obj.get(it)?.takeUnless { e -> e.isJsonNull }?.asBoolean }
}

/** A file answer (downloads and photos). */
internal class Raw(val bytes: ByteArray, val contentType: String)

internal class Route(val method: String, val segments: List<String>, val open: Boolean, val handler: Call.() -> Any?)

class BackendStandIn : Closeable {

    internal val store = Store()
    internal val gson: Gson = GsonBuilder().serializeNulls().create()
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    internal val hub = StompHub { token -> synchronized(store) { userOfAccessToken(token) } }
    private val server = MockWebServer()
    internal val routes = mutableListOf<Route>()
    private val answeredCalls = HashMap<String, Int>()
    @Volatile private var minClientVersion: String? = null

    /** The server's base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    lateinit var url: String
        private set

    init {
        defineRoutes()
    }

    /** Starts on a free loopback port and points the app at it through [PROPERTY]. */
    fun start(): BackendStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@BackendStandIn.dispatch(request)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        url = server.url("/").toString().trimEnd('/')
        System.setProperty(PROPERTY, url)
        return this
    }

    override fun close() {
        hub.closeAll()
        server.shutdown()
        if (System.getProperty(PROPERTY) == url) System.clearProperty(PROPERTY)
    }

    // ------------------------------------------------------------------ test-only calls

    /** The one-time code last issued to [email] (what the sign-in email would carry). */
    fun issuedCode(email: String): String? = synchronized(store) {
        store.challenges.values.lastOrNull { it.email.equals(email, true) }?.code
    }

    /** The reset token of a locked account (what the "reset attempts" email link would carry). */
    fun otpResetToken(email: String): String? = synchronized(store) { store.account(email).resetToken }

    /** The code the email-verification mail would carry for [email] in [orgSlug]. */
    fun emailVerificationCode(email: String, orgSlug: String): String? = synchronized(store) {
        userByEmail(org(orgSlug).id, email)?.verificationCode
    }

    /** The invitation link's token for a pending [email] in [orgSlug]. */
    fun invitationToken(email: String, orgSlug: String): String? = synchronized(store) {
        userByEmail(org(orgSlug).id, email)?.invitationToken
    }

    /** Billing: changes [orgSlug]'s plan (e.g. "PRO_MONTHLY"); only a test does this. */
    fun setPricingPlan(orgSlug: String, type: String, status: String = "ACTIVE") = synchronized(store) {
        val org = org(orgSlug)
        org.pricingPlan = type
        org.planStatus = status
        orgEvent(org, null, "ORG_PRICING_PLAN_SUBSCRIPTIONS_UPDATE", "subscriptionsInfo" to pricing(org))
        orgEvent(org, null, "ORG_FEATURES_ACCESS_UPDATE", "featuresAccess" to features(org))
    }

    /** Answers HTTP 412 to clients older than [version] (null turns the check off). */
    fun requireClientVersion(version: String?) {
        minClientVersion = version
    }

    /** Makes every access token issued so far invalid, so the next call needs a refresh. */
    fun expireAccessTokens() = synchronized(store) { store.revokedAccessTokens += issuedAccessTokens }

    /** Seeds an organization with its owner, its all-users team and its first workspace (space). */
    fun seedOrganization(name: String, slug: String, ownerEmail: String, ownerName: String): Long =
        synchronized(store) { createOrg(name, slug, ownerEmail, ownerName).id }

    /** Seeds an active user of [orgSlug]; [type] is OWNER, ADMIN, MEMBER, VIEWER or GUEST. */
    fun seedUser(orgSlug: String, email: String, name: String, type: String = "MEMBER"): Long =
        synchronized(store) { addUser(org(orgSlug), email, name, type).id }

    /** Seeds a workspace (what the app calls a space) in [orgSlug]. */
    fun seedWorkspace(orgSlug: String, title: String, kind: String = "OPEN"): Long = synchronized(store) {
        val org = org(orgSlug)
        val owner = store.orgUsers(org.id).first { it.type == "OWNER" }
        createWorkspace(org, title, owner).also { it.kind = kind }.id
    }

    /** Seeds an activity-log entry of [itemId] with no data and no user, as an entry the app can't read. */
    fun seedActivity(itemId: Long, eventType: String): Long = synchronized(store) {
        val item = store.items[itemId] ?: notFound()
        Activity(store.nextId(), "ITEM", eventType, item.boardId, item.id, null, null).also { store.activities[it.id] = it }.id
    }

    /** Seeds a notification to [email] in [orgSlug] as triggered by [triggeredById], which no user need have. */
    fun seedNotification(orgSlug: String, email: String, text: String, triggeredById: Long): Long = synchronized(store) {
        val to = userByEmail(org(orgSlug).id, email) ?: notFound()
        Notification(store.nextId(), to.id, "ASSIGNMENT", text, triggeredById, null, null).also { store.notifications[it.id] = it }.id
    }

    /** A signed-in session of [email] in [orgSlug]: its access and refresh token. */
    fun tokensFor(email: String, orgSlug: String): Pair<String, String> = synchronized(store) {
        val user = userByEmail(org(orgSlug).id, email) ?: notFound()
        val t = issueTokens(user)
        t["accessToken"]!! to t["refreshToken"]!!
    }

    /** How many [method] requests to the route [pattern] (as the routes name it) were answered. */
    fun answered(method: String, pattern: String): Int = synchronized(store) { answeredCalls["$method $pattern"] ?: 0 }

    /** Whether a socket of [email] is subscribed to [destination]. */
    fun isSubscribed(destination: String, email: String): Boolean =
        hub.isSubscribed(destination) { it.email.equals(email, true) }

    /** Reads the server's state, as JSON of its records, e.g. `inspect { it.items.values }`. */
    fun inspect(block: (StateView) -> Any?): JsonElement = synchronized(store) { gson.toJsonTree(block(StateView(store))) }

    /** What a test may read of the state. */
    class StateView internal constructor(private val s: Store) {
        val boards: Collection<Any> get() = s.boards.values
        val items: Collection<Any> get() = s.items.values
        val groups: Collection<Any> get() = s.groups.values
        val comments: Collection<Any> get() = s.comments.values
        val notifications: Collection<Any> get() = s.notifications.values
        val users: Collection<Any> get() = s.users.values
    }

    // ------------------------------------------------------------------ dispatch

    private fun dispatch(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return error(ApiError(400, 6000000, "BAD_REQUEST"))
        val path = url.pathSegments.let { if (it.lastOrNull() == "") it.dropLast(1) else it }
        if (path == listOf("websocket", "websocket")) return MockResponse().withWebSocketUpgrade(hub.listener())
        minClientVersion?.let { min ->
            if (older(req.getHeader("x-client-version"), min)) return error(ApiError(412, 4001100, "OUTDATED_CLIENT_VERSION"))
        }
        val method = req.method ?: "GET"
        var params: Map<String, String>? = null
        val route = routes.firstOrNull { r -> r.method == method && match(r.segments, path).also { params = it } != null }
            ?: return error(ApiError(404, 4040000, "NOT_FOUND"))
        return try {
            synchronized(store) {
                val call = Call(req, url, params!!)
                val token = req.getHeader("authorization")?.removePrefix("Bearer ")?.trim()
                call.token = token
                call.me = token?.let { userOfAccessToken(it) }
                if (!route.open && call.me == null) fail(401, 4010005, "MISSING_AUTHORIZATION")
                respond(route.handler(call)).also { answeredCalls.merge("$method ${route.segments.joinToString("/")}", 1, Int::plus) }
            }
        } catch (e: ApiError) {
            error(e)
        } catch (e: RuntimeException) {
            // a body the handler could not read
            error(ApiError(400, 6000000, e.javaClass.simpleName))
        }
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = HashMap<String, String>()
        for (i in pattern.indices) {
            val seg = pattern[i]
            if (seg.startsWith("{")) params[seg.trim('{', '}')] = path[i] else if (seg != path[i]) return null
        }
        return params
    }

    private fun respond(result: Any?): MockResponse = when (result) {
        null, Unit -> MockResponse().setResponseCode(200)
        is Raw -> MockResponse().setHeader("Content-Type", result.contentType).setBody(Buffer().write(result.bytes))
        else -> MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(result))
    }

    private fun error(e: ApiError) = MockResponse().setResponseCode(e.status)
        .setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(mapOf("status" to statusName(e.status), "message" to e.label, "errorLabel" to e.label, "errorCode" to e.code)))

    private fun statusName(status: Int) = when (status) {
        400 -> "BAD_REQUEST"; 401 -> "UNAUTHORIZED"; 403 -> "FORBIDDEN"; 404 -> "NOT_FOUND"
        412 -> "PRECONDITION_FAILED"; else -> "INTERNAL_SERVER_ERROR"
    }

    private fun older(version: String?, min: String): Boolean {
        val a = version?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return true
        val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    internal fun route(method: String, pattern: String, open: Boolean = false, handler: Call.() -> Any?) {
        routes += Route(method, pattern.split('/'), open, handler)
    }

    // ------------------------------------------------------------------ tokens

    private val issuedAccessTokens = HashSet<String>()

    /**
     * A JWT (HS256) with the claims the app reads through JWTUtils/TokenPayload. As RFC 7519 has
     * it, the segments are base64url without padding.
     */
    internal fun jwt(claims: Map<String, Any?>, ttlSeconds: Long): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val iat = Instant.now().epochSecond
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(gson.toJson(claims.filterValues { it != null } + mapOf("iat" to iat, "exp" to iat + ttlSeconds, "jti" to randomToken())).toByteArray())
        return "$header.$body.${enc.encodeToString(sign("$header.$body"))}"
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    internal fun claims(token: String, kind: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || !sign("${parts[0]}.${parts[1]}").contentEquals(runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull())) return null
        val claims = runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject }.getOrNull() ?: return null
        if (claims["kind"]?.asString != kind || claims["exp"].asLong < Instant.now().epochSecond) return null
        return claims
    }

    private fun sign(data: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(secret, "HmacSHA256"))
        doFinal(data.toByteArray())
    }

    internal fun randomToken() = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    internal fun randomCode() = (random.nextInt(900000) + 100000).toString()

    private fun userClaims(user: User, kind: String): Map<String, Any?> {
        val org = store.orgs[user.orgId]!!
        return mapOf(
            "kind" to kind, "sub" to user.id.toString(), "email" to user.email, "userType" to user.type,
            "organizationSlug" to org.slug, "organizationId" to org.id, "unverifiedEmail" to !user.emailVerified,
            "pendingTermsOfUse" to listOf("TOU_CAKE_GENERAL_US").filter { it !in user.consent }.ifEmpty { null },
            "acceptedTermsOfUse" to user.consent,
        )
    }

    internal fun issueTokens(user: User): Map<String, String> {
        val access = jwt(userClaims(user, "access"), ACCESS_TTL)
        val refresh = jwt(userClaims(user, "refresh"), REFRESH_TTL)
        issuedAccessTokens += access
        store.liveRefreshTokens += refresh
        return mapOf("accessToken" to access, "refreshToken" to refresh)
    }

    /** A short-lived token trading an email (and, when known, an organization) for a session. */
    internal fun exchangeToken(email: String, org: Org? = null, name: String? = null) = jwt(
        mapOf("kind" to "exchange", "email" to email, "organizationSlug" to org?.slug, "ssoUsrFullName" to name),
        EXCHANGE_TTL,
    )

    internal fun userOfAccessToken(token: String): User? {
        if (token in store.revokedAccessTokens) return null
        val claims = claims(token, "access") ?: return null
        val user = store.users[claims["sub"].asString.toLong()] ?: return null
        val org = store.orgs[user.orgId]
        return user.takeIf { !it.deleted && it.status == "ACTIVE" && org != null && !org.deleted }
    }

    // ------------------------------------------------------------------ shared helpers

    internal fun org(slug: String) = store.orgs.values.firstOrNull { it.slug == slug && !it.deleted } ?: notFound()
    internal fun userByEmail(orgId: Long, email: String) = store.orgUsers(orgId).firstOrNull { it.email.equals(email, true) }

    internal fun createOrg(name: String, slug: String, ownerEmail: String, ownerName: String): Org {
        if (store.orgs.values.any { it.slug == slug && !it.deleted }) fail(400, 6000001, "SLUG_TAKEN")
        val org = Org(store.nextId(), name, slug, null)
        store.orgs[org.id] = org
        val allUsers = Team(store.nextId(), org.id, "All users", true)
        store.teams[allUsers.id] = allUsers
        val owner = addUser(org, ownerEmail, ownerName, "OWNER")
        val ws = createWorkspace(org, "$name space", owner)
        ws.defaultWorkspace = true
        ws.initial = true
        return org
    }

    internal fun addUser(org: Org, email: String, name: String, type: String, status: String = "ACTIVE"): User {
        if (userByEmail(org.id, email) != null) fail(400, 6000001, "USER_EXISTS")
        val user = User(store.nextId(), org.id, email.lowercase(), name, type).also { it.status = status }
        store.users[user.id] = user
        store.teams.values.filter { it.orgId == org.id && it.allUsersTeam }.forEach { it.memberIds += user.id }
        return user
    }

    internal fun createWorkspace(org: Org, title: String, owner: User): Workspace {
        val ws = Workspace(store.nextId(), org.id, title)
        ws.ownerIds += owner.id
        ws.memberIds += owner.id
        store.workspaces[ws.id] = ws
        return ws
    }

    internal fun tree(o: Any?): JsonElement = gson.toJsonTree(o)
    internal fun obj(o: Any): JsonObject = gson.toJsonTree(o).asJsonObject
    internal fun JsonObject.with(vararg fields: Pair<String, Any?>) = apply { fields.forEach { add(it.first, tree(it.second)) } }

    /** Sends an event (with the caller's session id, which its own socket skips) to [destination]. */
    internal fun event(destination: String, session: String?, type: String, vararg fields: Pair<String, Any?>, to: (User) -> Boolean) {
        val payload = JsonObject().with("eventType" to type, "clientSessionId" to session, *fields)
        hub.send(destination, payload.toString(), to)
    }

    internal fun orgEvent(org: Org, session: String?, type: String, vararg fields: Pair<String, Any?>) =
        event("/topic/organizations/${org.id}", session, type, *fields) { it.orgId == org.id }

    internal fun pricing(org: Org) = mapOf(
        "managedByValvivik" to true, "bundle" to false, "stripeAccount" to null,
        "subscriptions" to listOf(
            mapOf(
                "id" to org.id, "billingPeriodStart" to org.planCreatedAt, "billingPeriodEnd" to null,
                "createdAt" to org.planCreatedAt, "status" to org.planStatus, "type" to org.pricingPlan, "nextType" to null,
            ),
        ),
    )

    /** Feature access as the plan gives it: the free plan leaves the paid features off. */
    internal fun features(org: Org): List<Map<String, Any?>> {
        val paid = org.pricingPlan != "FREE" && org.planStatus == "ACTIVE"
        return FEATURES.map { (name, isPaidFeature) ->
            val enabled = paid || !isPaidFeature
            mapOf(
                "name" to name, "enabled" to enabled,
                "limit" to when (name) {
                    "ITEM_FILE_STORAGE" -> if (!paid) FREE_FILE_STORAGE else null
                    "BOARD_ATTRIBUTE_CREATE" -> if (!paid) FREE_BOARD_ATTRIBUTES else PAID_BOARD_ATTRIBUTES
                    else -> null
                },
                "enabledSource" to if (isPaidFeature) "PRICING_PLAN" else "DEFAULT",
                "limitSource" to if (name == "ITEM_FILE_STORAGE" || name == "BOARD_ATTRIBUTE_CREATE") "PRICING_PLAN" else "DEFAULT",
                "expiresAt" to null,
            )
        }
    }

    companion object {
        /** The system property the app reads its server URL from. */
        const val PROPERTY = "valvivik.server"
        internal const val ACCESS_TTL = 3600L
        internal const val REFRESH_TTL = 30L * 24 * 3600
        internal const val EXCHANGE_TTL = 600L
        internal const val FREE_FILE_STORAGE = 100L * 1024 * 1024
        /** The fields a board may have: the app allows adding one only while a board has fewer. */
        internal const val FREE_BOARD_ATTRIBUTES = 20L
        internal const val PAID_BOARD_ATTRIBUTES = 200L

        /** Feature name to whether it comes with a paid plan only. */
        internal val FEATURES = listOf(
            "USER_FIELDS_CONFIG_UPDATE" to false, "ORGANIZATION_SLUG_CHANGE" to false, "BOARD_ATTRIBUTE_CREATE" to false,
            "ITEM_COMMENTS" to false, "ITEM_FILE_STORAGE" to false, "PHOTO_ICON_STORAGE" to false, "OAUTH_CLIENTS" to true,
            "ITEM_DEFAULT_VALUES" to true, "ITEM_BULK_ACTIONS" to false, "ACTIVITY_LOG" to false, "CLOSED_WORKSPACES" to true,
            "PRIVATE_BOARDS" to true, "BOARD_EDIT_PERMISSIONS" to true, "BOARD_TEMPLATE_CREATE" to true,
            "CUSTOM_USER_FIELDS" to true, "VIEWERS" to true, "ITEM_ATTRIBUTE_TIMELINE" to true, "PRIVATE_VIEWS" to true,
            "GANTT_VIEW" to true, "INVITE_PERMISSIONS" to true, "TEAM_MANAGEMENT_PERMISSIONS" to true,
            "CONDITIONAL_COLORING" to true, "BOARD_OWNERSHIP_MANAGEMENT" to true,
        )
    }
}
