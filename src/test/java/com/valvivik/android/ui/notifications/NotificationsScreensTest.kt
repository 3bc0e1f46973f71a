package com.valvivik.android.ui.notifications

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.view.isVisible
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
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.notifications_settings.EmailNotificationsSettingsFragment
import com.valvivik.android.ui.notifications_settings.InAppNotificationSettingsFragment
import com.valvivik.android.ui.notifications_settings.NotificationsSettingsFragment
import com.valvivik.android.ui.notifications_settings.PushNotificationSettingsFragment
import com.valvivik.android.waitFor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 27, 28 and 34 from MainActivity, signed in as Bob against the stand-in, where Ann (another
 * user of the organization) assigns and mentions him.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreensTest {
    private lateinit var server: BackendStandIn
    private lateinit var api: ApiInterface
    private val preferences get() = ApplicationProvider.getApplicationContext<Valvivik>().preferences
    private var orgId = 0L
    private var bobId = 0L
    private var spaceId = 0L

    @Before
    fun start() {
        server = BackendStandIn().start()
        orgId = server.seedOrganization("Acme", "acme", ANN, "Ann")
        bobId = server.seedUser("acme", BOB, "Bob")
        signIn(ANN)
        // The app's own network layer, with whichever session the preferences hold at each call.
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val pinner = NetModule.provideCertificatePinner()
        val clientVersion = ClientVersionInterceptor(context, preferences)
        val host = NetModule.provideWorkspaceInterceptor(preferences)
        val baseUrl = NetModule.provideCustomBaseUrlInterceptor(preferences)
        val auth = NetModule.provideAuthInterceptor(
            preferences, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, host, baseUrl))
        api = NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, auth, host, baseUrl))
        spaceId = runBlocking { api.getSpaces() }.single().id
    }

    @After
    fun stop() = server.close()

    private fun signIn(email: String) = server.tokensFor(email, "acme").let { (access, refresh) ->
        preferences.accessToken = access
        preferences.refreshToken = refresh
    }

    /** Ann assigns Bob to a new item "Review" and mentions him in a comment on it; gives the item's id. */
    private fun annAssignsAndMentionsBob(): Long = runBlocking {
        val boardId = api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = api.getBoard(spaceId, boardId)
        val itemId = api.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, "Review")).id
        val person = board.itemAttributes.first { it.type == "PERSON" }.key
        api.changeItemAttributeValue(spaceId, boardId, itemId, person, AttributeValueChangeRequest(listOf(AttributePerson(bobId, false))))
        val mention = """<p><span class="mention" data-id="$bobId" data-type="user">@Bob</span> please look</p>"""
        api.createItemComment(spaceId, boardId, itemId, CommentReq(mention))
        itemId
    }

    private fun notificationsOnServer() = server.inspect { it.notifications }.asJsonArray.map { it.asJsonObject }

    /** The click guard lets one click through each half second of the (paused) clock. */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Home (once the gate let it through), then its toolbar bell. */
    private fun MainActivity.openNotifications(): NotificationsFragment {
        val home = waitFor { (currentFragment() as? HomeFragment)?.takeIf { navController.currentDestination?.id == R.id.homeFragment } }
        click(home.binding.iconBellNotifications)
        return waitFor { currentFragment() as? NotificationsFragment }
    }

    /** The row's more button, then the sheet's action at [action]. */
    private fun NotificationsTabFragment.choose(row: Int, action: Int) {
        waitFor { childFragmentManager.fragments.none { it is ActionsBottomSheet }.takeIf { it } }
        click(binding.notifications.getChildAt(row).findViewById(R.id.more))
        val sheet = waitFor { childFragmentManager.fragments.filterIsInstance<ActionsBottomSheet>().firstOrNull()?.takeIf { it.view != null } }
        click(waitFor { sheet.binding.RV.getChildAt(action) })
    }

    @Test
    fun notificationsFromAnotherUserAreListedReadUnreadAndDeleted() {
        annAssignsAndMentionsBob()
        signIn(BOB)
        assertEquals(2, runBlocking { api.getBellCount() }.count)

        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val screen = controller.get().openNotifications()
            val all = waitFor { screen.childFragmentManager.findFragmentByTag("f0") as? NotificationsTabFragment }
            val list = waitFor { all.binding.notifications.takeIf { it.childCount == 2 } }
            val texts = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.content).text.toString() }
            assertTrue(texts[0], texts[0].endsWith("Ann mentioned you in a comment on Review"))
            assertTrue(texts[1], texts[1].endsWith("Ann assigned you to Review"))
            // what the screen shows counts as seen: the bell count is reset on the server
            waitFor { runBlocking { api.getBellCount() }.count.takeIf { it == 0 } }

            all.choose(0, 0)
            waitFor { notificationsOnServer().first { it["eventType"].asString == "COMMENT_MENTION" }["read"].asBoolean.takeIf { it } }
            waitFor { list.getChildAt(0).findViewById<View>(R.id.flag).takeIf { !it.isVisible } }

            all.choose(0, 0)
            waitFor { notificationsOnServer().first { it["eventType"].asString == "COMMENT_MENTION" }["read"].asBoolean.takeIf { !it } }

            all.choose(0, 1)
            waitFor { notificationsOnServer().singleOrNull()?.takeIf { it["eventType"].asString == "ASSIGNMENT" } }
            waitFor { list.takeIf { it.adapter!!.itemCount == 1 } }
        }
    }

    @Test
    fun settingsTogglesAreSavedOnTheServerAndPushSettingsPerDevice() {
        signIn(BOB)
        preferences.installationId = "device-1"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            click(activity.openNotifications().binding.iconNotificationSettings)

            click(waitFor { activity.currentFragment() as? NotificationsSettingsFragment }.binding.inAppNotifications)
            val inApp = waitFor { (activity.currentFragment() as? InAppNotificationSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            // the first row is "bell subscription"
            click(waitFor { inApp.binding.settings.getChildAt(0) })
            waitFor { runBlocking { api.getNotificationSettings() }.takeIf { !it.bellSubscription } }

            click(inApp.binding.pushNotifications)
            val push = waitFor { (activity.currentFragment() as? PushNotificationSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            click(push.binding.parentSwitch)
            waitFor { runBlocking { api.gePushNotificationSettings("device-1") }.takeIf { !it.enabled } }
            assertTrue(runBlocking { api.gePushNotificationSettings("device-2") }.enabled)

            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { activity.currentFragment() as? InAppNotificationSettingsFragment }
            activity.onBackPressedDispatcher.onBackPressed()
            click(waitFor { activity.currentFragment() as? NotificationsSettingsFragment }.binding.emailNotifications)
            val email = waitFor { (activity.currentFragment() as? EmailNotificationsSettingsFragment)?.takeIf { it.binding.rootView.isVisible } }
            // the first row is "assignment"
            click(waitFor { email.binding.settings.getChildAt(0) })
            val saved = waitFor { runBlocking { api.getNotificationSettings() }.takeIf { !it.emailAssignment } }
            assertFalse(saved.bellSubscription)
        }
    }

    @Test
    fun aPushMessageOpensItsItemAndMarksItRead() {
        val itemId = annAssignsAndMentionsBob()
        signIn(BOB)
        val assignment = notificationsOnServer().first { it["eventType"].asString == "ASSIGNMENT" }
        val data = mapOf(
            "organizationId" to orgId.toString(), "userId" to bobId.toString(),
            "title" to "Plan", "body" to assignment["text"].asString,
            "notificationId" to assignment["id"].asString, "eventType" to "ASSIGNMENT",
            "path" to assignment["path"].asString,
        )
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage.Builder("fcm").setData(data).build())

        val manager = ApplicationProvider.getApplicationContext<Valvivik>().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Plan", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        val tap = shadowOf(posted.contentIntent).savedIntents.last()
        assertEquals("valvivik:/" + assignment["path"].asString, tap.dataString)

        Robolectric.buildActivity(MainActivity::class.java, tap).setup().use { controller ->
            val navController = controller.get().navController
            waitFor { navController.currentDestination?.id?.takeIf { it == R.id.itemFragment } }
            assertEquals(itemId, navController.currentBackStackEntry!!.arguments!!.getLong("itemId"))
            waitFor { notificationsOnServer().first { it["eventType"].asString == "ASSIGNMENT" }["read"].asBoolean.takeIf { it } }
        }
    }

    companion object {
        const val ANN = "ann@acme.test"
        const val BOB = "bob@acme.test"
    }
}
