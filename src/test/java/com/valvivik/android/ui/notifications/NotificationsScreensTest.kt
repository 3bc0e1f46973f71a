/*
 * Runs MainActivity under Robolectric against a BackendStandIn server in which Ann's actions, made
 * through her own ApiInterface client, produce notifications for the signed-in Bob. Each test
 * seeds the organization, stores Bob's tokens in the app's preferences, and keeps a separate
 * client for each user so it can act or check outside the UI. The tests open the list with
 * openNotifications and pick row actions with choose. They then use waitFor to poll until either
 * the screen or notificationsOnServer shows the expected state. The push tests call
 * PushNotificationService.onMessageReceived directly and read what was posted from the shadowed
 * NotificationManager.
 */
package com.valvivik.android.ui.notifications

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.view.isVisible
import androidx.navigation.NavDeepLinkRequest
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.di.NetModule
import com.valvivik.android.firebase.PushNotificationService
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.adapter.NotificationsAdapter
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.dialogs.InfoDialogFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.ui.notifications_settings.EmailNotificationsSettingsFragment
import com.valvivik.android.ui.notifications_settings.InAppNotificationSettingsFragment
import com.valvivik.android.ui.notifications_settings.NotificationsSettingsFragment
import com.valvivik.android.ui.notifications_settings.PushNotificationSettingsFragment
import com.valvivik.android.utils.NotificationsDeeplinkHelper
import com.valvivik.android.waitFor
import okhttp3.Interceptor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notifications list, notification settings and push notifications from MainActivity, signed
 * in as Bob against the stand-in, where Ann (another user of the organization) assigns and mentions
 * him.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreensTest {
    /**
     * Started in start and closed in stop; all seeding, token issuing and server-side inspection
     * go through it.
     */
    private lateinit var server: BackendStandIn
    /**
     * Built by apiAs with a fixed bearer token, so these clients act outside the app's own
     * signed-in session; bob is used to read what the server holds for the signed-in user.
     */
    private lateinit var ann: ApiInterface
    private lateinit var bob: ApiInterface
    private val context get() = ApplicationProvider.getApplicationContext<Valvivik>()
    /**
     * These ids stay 0 until start runs; orgId and bobId go into push payloads, which
     * PushNotificationService compares with the signed-in session.
     */
    private var orgId = 0L
    private var bobId = 0L
    private var spaceId = 0L

    @Before
    fun start() {
        // start returns the server itself, so it can be assigned in one step.
        server = BackendStandIn().start()
        // The returned organization id is kept for push payloads; "acme" is the slug later passed
        // to seedUser and tokensFor.
        orgId = server.seedOrganization("Acme", "acme", ANN, "Ann")
        bobId = server.seedUser("acme", BOB, "Bob")
        ann = apiAs(ANN)
        bob = apiAs(BOB)
        // The app is signed in as Bob.
        server.tokensFor(BOB, "acme").let { (access, refresh) ->
            context.preferences.accessToken = access
            context.preferences.refreshToken = refresh
        }
        // single() fails the setup unless Ann sees exactly one space, and every board the tests
        // create is put in it.
        spaceId = runBlocking { ann.getSpaces() }.single().id
    }

    @After
    fun stop() = server.close()

    /** The app's API over its own network layer, with a session of [email]'s own. */
    private fun apiAs(email: String): ApiInterface {
        // Only the access token is taken; nothing here renews it, so each client keeps this one
        // token for the whole test.
        val token = server.tokensFor(email, "acme").first
        // Adds the Authorization header to every request made through this client.
        val bearer = Interceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
        // The bearer interceptor and a pass-through interceptor sit in the two slots where
        // ItemScreensTest passes the app's workspace-host and custom-base-URL interceptors, so the
        // stored preferences play no part in these clients.
        return NetModule.provideApi(NetModule.provideBasicWorkspaceBaseUrlRetrofit(
            NetModule.provideCertificatePinner(), ClientVersionInterceptor(context, context.preferences), bearer, Interceptor { it.proceed(it.request()) }))
    }

    /** Ann assigns Bob to a new item "Review" and mentions him in a comment on it; gives the item's id. */
    private fun annAssignsAndMentionsBob(mention: Boolean = true): Long = runBlocking {
        // A new board on every call, so calling this twice in one test gives two items named
        // "Review" on different boards.
        val boardId = ann.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = ann.getBoard(spaceId, boardId)
        val itemId = ann.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, "Review")).id
        // Takes the key of the board's first PERSON attribute; first throws if the new board has
        // none.
        val person = board.itemAttributes.first { it.type == "PERSON" }.key
        // The assignment is what produces Bob's ASSIGNMENT notification.
        ann.changeItemAttributeValue(spaceId, boardId, itemId, person, AttributeValueChangeRequest(listOf(AttributePerson(bobId, false))))
        if (mention) {
            // The span carries Bob's id in data-id; the tests expect this comment to give Bob a
            // COMMENT_MENTION notification.
            val text = """<p><span class="mention" data-id="$bobId" data-type="user">@Bob</span> please look</p>"""
            ann.createItemComment(spaceId, boardId, itemId, CommentReq(text))
        }
        itemId
    }

    /**
     * Every notification the server holds, turned into JSON objects; the tests read eventType,
     * read, id, text and path from them.
     */
    private fun notificationsOnServer() = server.inspect { it.notifications }.asJsonArray.map { it.asJsonObject }

    /** The click guard lets one click through each half second of the (paused) clock. */
    private fun click(view: View) {
        // idleFor runs the main looper's due work and moves the paused clock by one second, twice
        // the half second of the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Home (once the gate let it through), then its toolbar bell. */
    private fun MainActivity.openNotifications(): NotificationsFragment {
        // Both the current fragment and the controller's destination must be home before the bell
        // is tapped.
        val home = waitFor { (currentFragment() as? HomeFragment)?.takeIf { navController.currentDestination?.id == R.id.homeFragment } }
        click(home.binding.iconBellNotifications)
        return waitFor { currentFragment() as? NotificationsFragment }
    }

    /** The row's more button, then the sheet's action at [action]. */
    private fun NotificationsTabFragment.choose(row: Int, action: Int) {
        // Waits until no earlier sheet is left, so that the sheet found after the click belongs to
        // this one.
        waitFor { childFragmentManager.fragments.none { it is ActionsBottomSheet }.takeIf { it } }
        // row counts the list's laid-out children, not adapter positions.
        click(binding.notifications.getChildAt(row).findViewById(R.id.more))
        // Waits for the sheet's view so that its list exists before an action is picked from it.
        val sheet = waitFor { childFragmentManager.fragments.filterIsInstance<ActionsBottomSheet>().firstOrNull()?.takeIf { it.view != null } }
        // action is a child index in the sheet's list, for example 0 to toggle read and 1 to
        // delete, as the first test uses them.
        click(waitFor { sheet.binding.RV.getChildAt(action) })
    }

    @Test
    fun notificationsFromAnotherUserAreListedReadUnreadAndDeleted() {
        annAssignsAndMentionsBob()
        // Two notifications, one for the assignment and one for the mention, before the app has
        // shown either.
        assertEquals(2, runBlocking { bob.getBellCount() }.count)

        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val screen = controller.get().openNotifications()
            // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which by
            // default is its position, so this is the first tab.
            val all = waitFor { screen.childFragmentManager.findFragmentByTag("f0") as? NotificationsTabFragment }
            val list = waitFor { all.binding.notifications.takeIf { it.childCount == 2 } }
            // The newest comes first, so the mention (made after the assignment) is row 0.
            val texts = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.content).text.toString() }
            assertTrue(texts[0], texts[0].endsWith("Ann mentioned you in a comment on Review"))
            assertTrue(texts[1], texts[1].endsWith("Ann assigned you to Review"))
            // what the screen shows counts as seen: the bell count is reset on the server
            waitFor { runBlocking { bob.getBellCount() }.count.takeIf { it == 0 } }

            // The first action on row 0 marks the mention read.
            all.choose(0, 0)
            waitFor { notificationsOnServer().first { it["eventType"].asString == "COMMENT_MENTION" }["read"].asBoolean.takeIf { it } }
            waitFor { list.getChildAt(0).findViewById<View>(R.id.flag).takeIf { !it.isVisible } }

            // The same action on a read notification marks it unread again.
            all.choose(0, 0)
            waitFor { notificationsOnServer().first { it["eventType"].asString == "COMMENT_MENTION" }["read"].asBoolean.takeIf { !it } }

            // The second action deletes the mention, which leaves only the assignment on the
            // server and in the list.
            all.choose(0, 1)
            waitFor { notificationsOnServer().singleOrNull()?.takeIf { it["eventType"].asString == "ASSIGNMENT" } }
            waitFor { list.takeIf { it.adapter!!.itemCount == 1 } }
        }
    }

    @Test
    fun aNotificationFromSomeoneTheAppDoesNotKnowLeavesNoPreviousSenderInARecycledRow() {
        annAssignsAndMentionsBob(mention = false)
        // The 999_999 sender is neither Ann nor Bob, the only users seeded here.
        server.seedNotification("acme", BOB, "Someone assigned you to Review", triggeredById = 999_999)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val screen = controller.get().openNotifications()
            val all = waitFor { screen.childFragmentManager.findFragmentByTag("f0") as? NotificationsTabFragment }
            val list = waitFor { all.binding.notifications.takeIf { it.childCount == 2 } }
            val adapter = list.adapter as NotificationsAdapter
            // newest first: the unknown sender's, then Ann's, in one holder
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(1))
            val name = holder.itemView.findViewById<TextView>(R.id.name)
            adapter.bindViewHolder(holder, 1)
            assertEquals("Ann", name.text.toString())
            adapter.bindViewHolder(holder, 0)
            // The rebound row must not keep Ann's name from its earlier binding.
            assertNotEquals("Ann", name.text.toString())
        }
    }

    @Test
    fun settingsTogglesAreSavedOnTheServerAndPushSettingsPerDevice() {
        // Push settings are stored per installation id; "device-2" is read later to check that
        // another device is left alone.
        context.preferences.installationId = "device-1"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            click(activity.openNotifications().binding.iconNotificationSettings)

            click(waitFor { activity.currentFragment() as? NotificationsSettingsFragment }.binding.inAppNotifications)
            val inApp = waitFor { (activity.currentFragment() as? InAppNotificationSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            // the first row is "bell subscription"
            click(waitFor { inApp.binding.settings.getChildAt(0) })
            // the second row ("subscribed item change") is toggled while the first reply is still held back
            waitFor { (server.answered("PUT", "users/me/notification-settings") == 1).takeIf { it } }
            // performClick is called directly rather than through click, so the main looper is not
            // idled between the two toggles.
            inApp.binding.settings.getChildAt(1).performClick()
            // Both flags must end up false: the second save must not undo the first.
            waitFor { runBlocking { bob.getNotificationSettings() }.takeIf { !it.bellSubscription && !it.bellSubscribedItemChange } }

            click(inApp.binding.pushNotifications)
            val push = waitFor { (activity.currentFragment() as? PushNotificationSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            click(push.binding.parentSwitch)
            waitFor { runBlocking { bob.gePushNotificationSettings("device-1") }.takeIf { !it.enabled } }
            // The other installation still has push enabled, so the switch only affects this
            // device.
            assertTrue(runBlocking { bob.gePushNotificationSettings("device-2") }.enabled)

            // Two back presses return from push settings through in-app settings to the settings
            // root.
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { activity.currentFragment() as? InAppNotificationSettingsFragment }
            activity.onBackPressedDispatcher.onBackPressed()
            click(waitFor { activity.currentFragment() as? NotificationsSettingsFragment }.binding.emailNotifications)
            val email = waitFor { (activity.currentFragment() as? EmailNotificationsSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            // the first row is "assignment"
            click(waitFor { email.binding.settings.getChildAt(0) })
            val saved = waitFor { runBlocking { bob.getNotificationSettings() }.takeIf { !it.emailAssignment } }
            // Saving the email toggle must keep the in-app change made earlier.
            assertFalse(saved.bellSubscription)
        }
    }

    @Test
    fun aPushMessageIsShownAndItsTapOpensTheItemLinkTheGraphResolves() {
        val itemId = annAssignsAndMentionsBob(mention = false)
        // Without the mention, the assignment is Bob's only notification.
        val assignment = notificationsOnServer().single()
        val data = mapOf(
            "organizationId" to orgId.toString(), "userId" to bobId.toString(),
            "title" to "Plan", "body" to assignment["text"].asString,
            "notificationId" to assignment["id"].asString, "eventType" to "ASSIGNMENT",
            "path" to assignment["path"].asString,
        )
        // The service is created by Robolectric and given the message directly, without any FCM
        // delivery.
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage.Builder("fcm").setData(data).build())

        val manager = context.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Plan", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The intent that the PendingIntent holds, which is what a tap would start.
        val tap = shadowOf(posted.contentIntent).savedIntents.last()
        assertEquals("valvivik:/" + assignment["path"].asString, tap.dataString)
        // A missing extra yields -1, which fails this comparison.
        assertEquals(assignment["id"].asInt, tap.getIntExtra("notificationId", -1))

        // the link the tap opens is the item screen's, with this item; the tap marks the notification read
        Robolectric.buildActivity(MainActivity::class.java, tap).setup().use { controller ->
            val match = controller.get().navController.graph.matchDeepLink(NavDeepLinkRequest.Builder.fromUri(tap.data!!).build())!!
            assertEquals(R.id.itemFragment, match.destination.id)
            assertEquals(itemId, match.matchingArgs!!.getLong("itemId"))
            // Launching with the tap intent is enough for the server to mark the notification
            // read.
            waitFor { notificationsOnServer().single().takeIf { it["read"].asBoolean } }
        }
    }

    @Test
    fun aNotificationMadeWhileTheListIsOpenArrivesWithTheLiveBellCount() {
        annAssignsAndMentionsBob(mention = false)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Home reads the bell count (1) at its first view and again when the start's gate returns
            // to it; opening the list resets it (0). The next one comes after all those answers, so
            // none lands after the live count and hides its change.
            waitFor { (server.answered("GET", "users/me/bell-count") == 2).takeIf { it } }
            // an answer is applied a moment after the stand-in sends it: the second must land before the reset
            val applied = System.currentTimeMillis() + 1_000
            // waitFor keeps polling until the wall clock passes the mark.
            waitFor { (System.currentTimeMillis() > applied).takeIf { it } }
            val home = waitFor { (activity.currentFragment() as? HomeFragment)?.takeIf {
                it.viewModel.homeFragmentState.value.run { !loading && notificationCount == 1 } } }
            val screen = activity.openNotifications()
            // Opening the list brings home's count down to 0.
            waitFor { home.viewModel.homeFragmentState.value.takeIf { it.notificationCount == 0 } }
            val all = waitFor { screen.childFragmentManager.findFragmentByTag("f0") as? NotificationsTabFragment }
            // Bob's session must be subscribed to the bell-count queue before the next event, so
            // that the event arrives live instead of through a later fetch.
            waitFor { server.isSubscribed("/user/queue/bell-count", BOB).takeIf { it } }
            // every group's first page in (isLoading is false too before the fetches start)
            waitFor { screen.viewModel.notificationsFragmentStateFlow.value.takeIf { !it.isLoading &&
                NotificationGroup.entries.all { g -> screen.viewModel.notificationsFlow(g).value.notifications != null } } }

            // This second assignment is on a new board and item, made while the list is on screen.
            annAssignsAndMentionsBob(mention = false)
            val list = waitFor { all.binding.notifications.takeIf { it.childCount == 2 } }
            // The new notification is the top row.
            assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.content).text.endsWith("Ann assigned you to Review"))
        }
    }

    @Test
    fun theDeepLinksMadeFromNotificationPathsAreOnesTheGraphsResolve() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val graph = controller.get().navController.graph
            fun link(type: String, path: String?) = NotificationsDeeplinkHelper.getDeepLinkFromNotification(type, path)
            val item = "/workspaces/1/boards/2/views/3/items/4"
            listOf(
                link("ASSIGNMENT", item) to "valvivik://workspaces/1/boards/2/views/3/items/4",
                link("COMMENT_MENTION", "$item#commentId-9") to "valvivik://workspaces/1/boards/2/views/3/items/4/commentId/9",
                // archive and trash paths carry no view: the first one is taken
                link("ITEM_ARCHIVING", "/history/archive/workspaces/1/boards/2/items/4") to "valvivik://workspaces/1/boards/2/views/0/items/4",
                link("ITEM_DELETION", "/history/trash/spaces/1/boards/2/items/4") to "valvivik://spaces/1/boards/2/views/0/items/4",
                link("BOARD_SUBSCRIPTION", "/workspaces/1/boards/2") to "valvivik://workspaces/1/boards/2",
            ).forEach { (uri, expected) ->
                assertEquals(expected, uri.toString())
                // The nullable results are unwrapped here, so a null for any of these five fails
                // the test.
                assertTrue(expected, graph.hasDeepLink(uri!!))
            }
            // Null for a type it does not link (COMMENT_LIKE), a missing path, and an unknown
            // type.
            assertNull(link("COMMENT_LIKE", item))
            assertNull(link("ASSIGNMENT", null))
            assertNull(link("NOT_A_TYPE", item))
        }
    }

    @Test
    fun pushMessagesForAnotherUserAreNotShownAndASilentReadCancelsTheShownOne() {
        val service = Robolectric.setupService(PushNotificationService::class.java)
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Map plus array keeps the later value for a repeated key, so push("userId" to "999", ...)
        // replaces Bob's id.
        fun push(vararg data: Pair<String, String>) = service.onMessageReceived(
            RemoteMessage.Builder("fcm").setData(mapOf("organizationId" to "$orgId", "userId" to "$bobId") + data).build())
        val shown = arrayOf("title" to "Plan", "body" to "Ann assigned you to Review", "notificationId" to "7", "eventType" to "ASSIGNMENT")

        push("userId" to "999", *shown)
        push("organizationId" to "999", *shown)
        // A message for another user or another organization posts nothing.
        assertTrue(manager.allNotifications.isEmpty())

        push(*shown)
        push("action" to "RESET_BELL_COUNT", "silent" to "true")
        // A silent bell reset leaves the shown notification in place.
        assertEquals(1, manager.allNotifications.size)

        push("action" to "READ_NOTIFICATION", "silent" to "true", "notificationId" to "7", "bellEventType" to "ASSIGNMENT")
        // A silent read for notification 7 cancels the one shown with that id.
        assertTrue(manager.allNotifications.isEmpty())
    }

    @Test
    fun aPushOfAnEventTheAppCannotOpenLeadsHomeToTheNotAvailableNotice() {
        val data = mapOf("organizationId" to "$orgId", "userId" to "$bobId", "title" to "Acme", "body" to "You are an admin now",
            "notificationId" to "8", "eventType" to "ADMIN_PROMOTION")
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage.Builder("fcm").setData(data).build())
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntents.last()
        // An event type the app has no screen for is sent to home with the
        // notificationNotSupported flag.
        assertEquals("valvivik://home/notificationNotSupported/true", tap.dataString)

        Robolectric.buildActivity(MainActivity::class.java, tap).setup().use { controller ->
            val home = waitFor { controller.get().currentFragment() as? HomeFragment }
            // Home shows the notice as an InfoDialogFragment under this tag.
            val notice = waitFor { home.childFragmentManager.findFragmentByTag("INFO_DIALOG_TAG") as? InfoDialogFragment }
            assertEquals(context.getString(R.string.notification_action_not_available_title), notice.binding.title.text.toString())
        }
    }

    companion object {
        /**
         * The same addresses are used to seed the users and to get their tokens.
         */
        const val ANN = "ann@acme.test"
        const val BOB = "bob@acme.test"
    }
}
