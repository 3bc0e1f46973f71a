/*
 * Drives the app from MainActivity against a freshly started BackendStandIn to check that a kanban
 * card's subitems open in a preview, first as a kanban and then as a table. Setup seeds an
 * organization and stores the owner's tokens in the app preferences before any activity is built.
 * It also reads the first workspace id, which the test uses to create a board, items, a status
 * attribute and a kanban view through raw HTTP calls. The UI is then driven by finding shown views
 * and tapping them, while waitFor polls until the expected fragment or view appears. Each tap
 * first advances the main looper's clock, and rows out of sight are reached only by scrolling,
 * because every lookup skips views that are not shown.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.board.BoardFragment
import com.valvivik.android.ui.board.BoardFragmentDirections
import com.valvivik.android.ui.board.KanbanFragment
import com.valvivik.android.ui.board.subitems_preview.kanban.SubitemsPreviewKanbanFragment
import com.valvivik.android.ui.board.subitems_preview.table.SubitemsPreviewTableFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The subitems preview from the program's start against the backend stand-in: a
 * kanban card's subitems row opens the item's subitems as a board of their own, in its kanban and
 * in its table.
 */
@RunWith(RobolectricTestRunner::class)
class SubitemsPreviewScreenTest {
    /**
     * Created and started in start and closed in stop, so each test gets a server of its own;
     * token is the owner's access token, which api sends with every setup call.
     */
    private lateinit var server: BackendStandIn
    private lateinit var token: String
    /**
     * Id of the first workspace the server lists for the owner, read in start; every board, item
     * and view path is built from it.
     */
    private var spaceId = 0L
    private val context get() = ApplicationProvider.getApplicationContext<Valvivik>()

    /**
     * The order matters: the guard's static is reset first, and the tokens go into preferences
     * before any activity is built so the app opens signed in. The workspace lookup comes last
     * because api needs token to be set.
     */
    @Before
    fun start() {
        // The double-tap guard keeps its last tap time in a static that outlives Robolectric's per-test clock.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", OWNER, "Olive Owner")
        val (access, refresh) = server.tokensFor(OWNER, "acme")
        token = access
        context.preferences.accessToken = access
        context.preferences.refreshToken = refresh
        // api reads the token field, so this call has to follow the assignment above.
        spaceId = api("GET", "/workspaces").asJsonArray[0].asJsonObject["id"].asLong
    }

    @After
    fun stop() = server.close()

    @Test
    fun aKanbanCardsSubitemsRowOpensThemInTheirKanbanAndTable() {
        // The board's id is taken from the JSON that the create call returns.
        val boardId = api("POST", "/workspaces/$spaceId/boards", """{"title":"Launch"}""").asJsonObject["id"].asLong
        // None has a status value: the preview falls back to the status configuration's default.
        val parent = item(boardId, "Plan the launch")
        // Each title becomes a child of the parent item; the order of creation here is the order
        // the previews are expected to list them in.
        SUBITEMS.forEach { item(boardId, it, parent) }
        // A second status with options of its own, which no item has a value for: it falls back to its own default.
        api("POST", "/workspaces/$spaceId/boards/$boardId/attributes",
            """{"name":"Stage","type":"STATUS","configuration":{"defaultValue":"a","values":[{"key":"a","title":"Open","color":"green"}]}}""")
        // The "Flow" view created here is the one later picked from the board view options sheet.
        api("POST", "/workspaces/$spaceId/boards/$boardId/views", """{"title":"Flow","type":"KANBAN","visibility":"PUBLIC"}""")
        // The board's existing TABLE view is needed to navigate straight to the table preview
        // later; first throws if the board has none.
        val tableViewId = boardJson(boardId)["boardViews"].asJsonArray.map { it.asJsonObject }
            .first { it["type"].asString == "TABLE" }["id"].asLong
        // use closes the activity controller when the block ends, including when an assertion
        // fails.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.currentFragment() as? HomeFragment }
            activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToBoardGraph(spaceId, boardId, "Launch"))
            val board = waitFor { activity.currentFragment() as? BoardFragment }
            // Waits on canManageBoard before the board view control is tapped.
            waitFor<Boolean> { board.viewModel.stateFlow.value.canManageBoard }
            // The tap opens the view options bottom sheet; the "Flow" text is searched for only
            // inside that sheet's view, and clickable climbs to the nearest ancestor that takes
            // clicks.
            board.binding.boardView.tap()
            waitFor { board.childFragmentManager.fragments.filter { it.tag == "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG" }
                .firstNotNullOfOrNull { it.view?.find("Flow") } }.clickable().tap()
            val kanban = waitFor { board.childFragmentManager.fragments.firstOrNull { it is KanbanFragment }?.view }
            // The badge reading "2" stands for the card's two subitems. While it is not found,
            // every items list is scrolled down 200 px and the lambda returns null so that waitFor
            // tries again, because findAll ignores views that are not shown.
            waitFor { kanban.find("Plan the launch") }
            // The card's subitems row, below its fields (scrolled to), carries the count and opens the preview.
            waitFor { kanban.findAll { it.id == R.id.badge && (it as TextView).text == "2" }.firstOrNull()
                ?: null.also { kanban.findAll { it.id == R.id.items }.forEach { it.scrollBy(0, 200) } } }.clickable().tap()

            // The header's item name starts out empty; takeIf keeps waitFor polling until the
            // parent's title has loaded.
            val preview = waitFor { activity.currentFragment() as? SubitemsPreviewFragment }
            assertEquals("Plan the launch", waitFor { preview.binding.itemName.text?.toString()?.takeIf { it.isNotEmpty() } })
            val previewKanban = waitFor {
                preview.childFragmentManager.fragments.firstOrNull { it is SubitemsPreviewKanbanFragment }?.view
            }
            assertEquals(listOf("Draft the copy", "Book the venue"), shownRows(previewKanban.findViewById(R.id.items), SUBITEMS))
            // The title of the Stage attribute's only option must appear, even though no item has
            // a Stage value.
            assertEquals(listOf("Open"), shownRows(previewKanban.findViewById(R.id.items), listOf("Open")))

            // Goes back to the board and opens the TABLE variant directly through the navigation
            // action, passing the table view id and the parent item id.
            activity.navController.navigateUp()
            waitFor { activity.currentFragment() as? BoardFragment }
            activity.navController.navigate(BoardFragmentDirections.actionBoardFragmentToSubItemsPreviewFragment(
                "TABLE", spaceId, boardId, tableViewId, parent))
            // The identity check skips the old kanban preview instance, which could still be
            // current right after navigating.
            val tablePreview = waitFor { (activity.currentFragment() as? SubitemsPreviewFragment)?.takeIf { it !== preview } }
            val table = waitFor {
                tablePreview.childFragmentManager.fragments.firstOrNull { it is SubitemsPreviewTableFragment }?.view
            }
            assertEquals(listOf("Draft the copy", "Book the venue"), shownRows(table.findViewById(R.id.table), SUBITEMS))
        }
    }

    /** The given texts in the order a RecyclerView shows them, scrolling it down a row at a time. */
    private fun shownRows(list: RecyclerView, texts: List<String>): List<String> = waitFor {
        // A linked set keeps the order in which texts are first seen and drops repeats when a row
        // stays on screen across several scroll steps.
        val seen = linkedSetOf<String>()
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            // Idling the main looper lets the scroll's layout run before the shown views are
            // searched.
            shadowOf(Looper.getMainLooper()).idle()
            texts.filter { list.find(it) != null }.forEach { seen += it }
        }
        // A pass that misses any text yields null, so waitFor repeats the whole pass; with both
        // subitem titles seen, the list of two is returned.
        seen.toList().takeIf { it.size == texts.size }
    }

    /**
     * A view that is not a ViewGroup has no children and yields an empty list.
     */
    private fun View.childViews(): List<View> = (this as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty()

    /**
     * Depth-first, each parent before its children; a view matches only while isShown, so rows
     * that are detached or scrolled out do not count.
     */
    private fun View.findAll(match: (View) -> Boolean): List<View> =
        (if (isShown && match(this)) listOf(this) else emptyList()) + childViews().flatMap { it.findAll(match) }

    private fun View.find(text: String): View? = findAll { it is TextView && it.text.toString() == text }.firstOrNull()

    /**
     * Climbs the parent chain until it reaches a view that takes clicks or long clicks, since
     * labels often sit inside a clickable row.
     */
    private fun View.clickable(): View = if (isClickable || isLongClickable) this else (parent as View).clickable()

    /** Lets the clock pass the app's double-tap guard (setSafeOnClickListener), which Robolectric's paused clock would trip. */
    private fun View.tap() {
        // Advancing two seconds also runs any pending main-thread work; the click's effects are
        // then awaited by the caller through waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        performClick()
    }

    /**
     * GET calls pass a null body; the response is closed by use after its body is parsed as JSON.
     */
    private fun api(method: String, path: String, body: String? = null): JsonElement {
        val request = Request.Builder().url(server.url + path).header("Authorization", "Bearer $token")
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
    }

    private fun boardJson(boardId: Long) = api("GET", "/workspaces/$spaceId/boards/$boardId").asJsonObject

    /**
     * The item goes into the board's first group. A null parentId is written as JSON null, which
     * makes a top-level item, and the title is inserted into the JSON unescaped.
     */
    private fun item(boardId: Long, title: String, parentId: Long? = null): Long {
        val group = boardJson(boardId)["itemGroups"].asJsonArray[0].asJsonObject["id"].asLong
        return api("POST", "/workspaces/$spaceId/boards/$boardId/items", """{"itemGroupId":$group,"title":"$title","parentId":$parentId}""")
            .asJsonObject["id"].asLong
    }

    /**
     * OWNER is the account that setup signs in; the order of SUBITEMS is the order every preview
     * assertion expects.
     */
    companion object {
        const val OWNER = "olive@acme.test"
        val SUBITEMS = listOf("Draft the copy", "Book the venue")
    }
}
