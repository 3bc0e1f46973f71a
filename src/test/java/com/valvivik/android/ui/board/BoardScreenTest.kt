/*
 * Setup writes the owner's tokens into the application's preferences and finds the space through a
 * raw GET. api() sends JSON requests with the same bearer token, through a plain OkHttpClient, and
 * the seeding helpers build on it. launch starts MainActivity and closes it after the test's
 * block. openBoard navigates from Home and waits until the board state allows managing it. Views
 * are found by their shown text and tapped through their nearest clickable ancestor. Every tap
 * first advances the main looper two seconds, so the app's double-tap guard does not drop it.
 */
package com.valvivik.android.ui.board

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.adapter.TableAdapter
import com.valvivik.android.ui.board.filters.FiltersFragment
import com.valvivik.android.ui.board.filters.status_filter.StatusFilterFragment
import com.valvivik.android.ui.board.table_view.TableFragment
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The board screen from the program's start (MainActivity, signed in as the owner of "acme"),
 * against the backend stand-in: boards and items are seeded through the API, then the screens are
 * used as a user would and what they show and what the server holds are checked.
 */
@RunWith(RobolectricTestRunner::class)
class BoardScreenTest {
    /**
     * A new server for each test, closed in stop().
     */
    private lateinit var server: BackendStandIn
    /**
     * The owner's access token, reused by every api() call.
     */
    private lateinit var token: String
    private var spaceId = 0L
    private val context get() = ApplicationProvider.getApplicationContext<Valvivik>()

    @Before
    fun start() {
        // The double-tap guard keeps its last tap time in a static that outlives Robolectric's per-test clock.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        server = BackendStandIn().start()
        // Seeding the organization makes Olive its owner and creates the workspace read below.
        server.seedOrganization("Acme", "acme", OWNER, "Olive Owner")
        val (access, refresh) = server.tokensFor(OWNER, "acme")
        token = access
        // Set before any activity starts, so the app opens signed in.
        context.preferences.accessToken = access
        context.preferences.refreshToken = refresh
        // The first workspace the server lists is used for all board paths.
        spaceId = api("GET", "/workspaces").asJsonArray[0].asJsonObject["id"].asLong
    }

    @After
    fun stop() = server.close()

    @Test
    fun aBoardOpensFromHomeInItsTableView() {
        val boardId = board("Roadmap")
        item(boardId, "Write spec")
        launch { activity ->
            val home = waitFor { activity.currentFragment() as? HomeFragment }.requireView()
            // Opens the spaces section on Home, where the board's row is listed.
            home.click(context.getString(R.string.spaces_fragment_title))
            waitFor { home.find("Roadmap") }.let { it.clickable().tap() }
            val table = table(activity)
            // The toolbar shows the board's title.
            assertEquals("Roadmap", board(activity).binding.toolbar.title)
            waitFor { table.requireView().find("Write spec") }
            // The board's live updates are subscribed to (a second after the load).
            waitFor { pause(); server.isSubscribed("/topic/boards/$boardId", OWNER).takeIf { it } }
        }
    }

    @Test
    fun aKanbanViewShowsTheItemsInTheirStatusColumns() {
        val boardId = board("Pipeline")
        val done = item(boardId, "Ship it")
        item(boardId, "Plan it")
        val status = attribute(boardId, "STATUS")
        // The status attribute's second configured value (index 1). Its key is written to the item
        // and its title is looked for in the kanban columns.
        val doneKey = status["configuration"].asJsonObject["values"].asJsonArray[1].asJsonObject
        api("PATCH", "/workspaces/$spaceId/boards/$boardId/items/$done/attributes/${status["key"].asString}",
            """{"value":"${doneKey["key"].asString}"}""")
        // The owner's user id, read from the server's stored users.
        val owner = server.inspect { it.users }.asJsonArray.map { it.asJsonObject }.first { it["email"].asString == OWNER }["id"]
        // A person value is a list of {id, team} entries, here one user who is not a team.
        api("PATCH", "/workspaces/$spaceId/boards/$boardId/items/$done/attributes/${attribute(boardId, "PERSON")["key"].asString}",
            """{"value":[{"id":$owner,"team":false}]}""")
        // Adds a KANBAN view named "Flow" alongside the board's default view.
        api("POST", "/workspaces/$spaceId/boards/$boardId/views", """{"title":"Flow","type":"KANBAN","visibility":"PUBLIC"}""")
        launch { activity ->
            val board = openBoard(activity, boardId, "Pipeline")
            table(activity)
            // Opens the view options sheet, where "Flow" is picked.
            board.binding.boardView.tap()
            val sheet = waitFor { sheetText(board, "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG", "Flow") }
            sheet.clickable().tap()
            val kanban = waitFor { board.childFragmentManager.fragments.firstOrNull { it is KanbanFragment }?.view }
            waitFor { kanban.find("Ship it") }
            // Waits until more than one column is laid out, so the comparison below has a column
            // to leave "Plan it" out of.
            val columns = waitFor { kanban.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.kanban).takeIf { it.childCount > 1 } }
            // "Ship it" sits in its status' column, "Plan it" in the default one.
            val lastColumn = (0 until columns.childCount).map { columns.getChildAt(it) }
                .first { it.find(doneKey["title"].asString) != null }
            assertTrue(lastColumn.find("Ship it") != null && lastColumn.find("Plan it") == null)
            // Its card shows the view's fields: its status, then (scrolled to) its person, Olive Owner's initials (users the start loads).
            val card = lastColumn.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.items)
            assertTrue(card.find("Status") != null && card.find(doneKey["title"].asString) != null)
            card.scrollToPosition(4)
            pause()
            assertTrue(card.find("Person") != null)
            // Collects every AvatarView under the card and checks the initials shown for Olive
            // Owner.
            assertEquals(listOf("OO"), card.all().filterIsInstance<io.getstream.avatarview.AvatarView>().map { it.avatarInitials })
        }
    }

    @Test
    fun aViewIsAddedFromTheViewOptions() {
        val boardId = board("Roadmap")
        launch { activity ->
            val board = openBoard(activity, boardId, "Roadmap")
            table(activity)
            // The view is chosen first: the view menu closes itself while no view is selected.
            board.binding.boardView.tap()
            waitFor { sheetText(board, "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG", "Main table") }.clickable().tap()
            waitFor { board.binding.viewTitle.text.toString().takeIf { it == "Main table" } }
            board.binding.moreOptionsForView.tap()
            waitFor { sheetText(board, "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG", context.getString(R.string.add_view)) }
                .clickable().tap()
            // The add-view dialog is found by its tag among the board's child fragments, once its
            // view exists.
            val dialog = waitFor { dialogOf(board, "ADD_VIEW_DIALOG_TAG") as? com.valvivik.android.ui.dialogs.add_board_view.AddBoardViewDialog }
            dialog.binding.input.editText!!.setText("Later")
            dialog.binding.btnAddView.tap()
            waitFor { board.binding.viewTitle.text.toString().takeIf { it == "Later" } }
            // The server's views, in order: the default "Main table", then the new one.
            val views = api("GET", "/workspaces/$spaceId/boards/$boardId/views").asJsonArray.map { it.asJsonObject["title"].asString }
            assertEquals(listOf("Main table", "Later"), views)
            // A duplicate becomes the view; one tap opens one sheet, where the original is chosen again.
            board.binding.moreOptionsForView.tap()
            waitFor { sheetText(board, "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG", context.getString(R.string.duplicate_view)) }
                .clickable().tap()
            waitFor { board.binding.viewTitle.text.toString().takeIf { it == "Later copy" } }
            board.binding.boardView.tap()
            val original = waitFor { sheetText(board, "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG", "Later") }
            // Only one view options sheet is attached after the single tap.
            assertEquals(1, board.childFragmentManager.fragments.count { it.tag == "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG" })
            original.clickable().tap()
            waitFor { board.binding.viewTitle.text.toString().takeIf { it == "Later" } }
        }
    }

    @Test
    fun theBoardIsRenamedFromItsOptions() {
        val boardId = board("Roadmap")
        launch { activity ->
            val board = openBoard(activity, boardId, "Roadmap")
            table(activity)
            // The menu action below is not a tap, so the looper is advanced here instead.
            pause()
            board.binding.toolbar.menu.performIdentifierAction(R.id.boardOptions, 0)
            waitFor { sheetText(board, "BOARD_OPTIONS_BOTTOM_SHEET_TAG", context.getString(R.string.board_option_rename_board)) }
                .clickable().tap()
            val dialog = waitFor { dialogOf(board, "RENAME_BOARD_DIALOG_TAG") as? com.valvivik.android.ui.dialogs.RenameBoardDialogFragment }
            dialog.binding.input.editText!!.setText("Roadmap 2025")
            dialog.binding.createButton.tap()
            waitFor { board.binding.toolbar.title?.toString()?.takeIf { it == "Roadmap 2025" } }
            // The new title also reached the server.
            assertEquals("Roadmap 2025", api("GET", "/workspaces/$spaceId/boards/$boardId").asJsonObject["title"].asString)
        }
    }

    @Test
    fun aStatusFilterAppliedFromTheBoardLeavesTheMatchingItem() {
        val boardId = board("Roadmap")
        // "Ship it" gets status "2" through done(); "Plan it" keeps its default.
        done(boardId, item(boardId, "Ship it"))
        item(boardId, "Plan it")
        launch { activity ->
            val board = openBoard(activity, boardId, "Roadmap")
            val table = table(activity)
            waitFor { table.requireView().find("Plan it") }
            val statuses = statusFilter(activity, board)
            // Picks the "Done" status in the status filter screen.
            waitFor { statuses.find("Done") }.clickable().tap()
            // Back returns to the filters screen, whose action button applies the filter once it
            // is enabled.
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { (activity.currentFragment() as? FiltersFragment)?.binding?.action?.takeIf { it.isEnabled } }.tap()

            // The table is looked up again on each check. The check passes only when "Plan it" is
            // gone and "Ship it" is shown.
            waitFor { table(activity).requireView().takeIf { it.find("Plan it") == null }?.find("Ship it") }
            val view = api("GET", "/workspaces/$spaceId/boards/$boardId/views").asJsonArray[0].asJsonObject
            // The filter is saved in the first view's configuration on the server, under the
            // status' display text.
            assertEquals(listOf("Done"), view["config"].asJsonObject["filters"].asJsonArray.map { it.asJsonObject["displayText"].asString })
        }
    }

    @Test
    fun withSubitemsLeftOutOfTheFiltersTheStatusFilterStillListsTheStatuses() {
        val boardId = board("Roadmap")
        done(boardId, item(boardId, "Ship it"))
        val view = api("GET", "/workspaces/$spaceId/boards/$boardId/views").asJsonArray[0].asJsonObject
        // Turns off applyFilters in the first view's subitems configuration, then PATCHes the
        // whole configuration back.
        val config = view["config"].asJsonObject.apply { getAsJsonObject("subitemsConfiguration").addProperty("applyFilters", false) }
        api("PATCH", "/workspaces/$spaceId/boards/$boardId/views/${view["id"].asLong}/configuration", config.toString())
        launch { activity ->
            val board = openBoard(activity, boardId, "Roadmap")
            waitFor { table(activity).requireView().find("Ship it") }
            val statuses = statusFilter(activity, board)
            // The status list still offers "Done" with subitems left out of filtering.
            waitFor { statuses.find("Done") }
        }
    }

    @Test
    fun aGroupIsCreatedAndRenamed() {
        val boardId = board("Roadmap")
        launch { activity ->
            val board = openBoard(activity, boardId, "Roadmap")
            val table = table(activity)
            // A new board starts with a group titled "Group 1".
            waitFor { table.requireView().find("Group 1") }
            board.binding.fab.tap()
            board.binding.addNewGroupButton.tap()
            // The create-group dialog is attached under the tag CREATE_ITEM_DIALOG_TAG.
            val create = waitFor { dialogOf(table, "CREATE_ITEM_DIALOG_TAG") as? CreateGroupDialogFragment }
            create.binding.input.editText!!.setText("Backlog")
            create.binding.createButton.tap()
            val header = waitFor { table.requireView().find("Backlog") }
            // Tapping the header creates the adapter's popupMenu, which is shown once the pause
            // lets its work run.
            header.clickable().tap()
            pause()
            tableAdapter(table).popupMenu!!.menu.performIdentifierAction(R.id.renameGroup, 0)
            val rename = waitFor { dialogOf(table, "RENAME_ITEM_DIALOG_TAG") as? com.valvivik.android.ui.dialogs.RenameDialogFragment }
            rename.binding.input.editText!!.setText("Icebox")
            rename.binding.createButton.tap()
            waitFor { table.requireView().find("Icebox") }
            val groups = api("GET", "/workspaces/$spaceId/boards/$boardId").asJsonObject["itemGroups"].asJsonArray
                .map { it.asJsonObject["title"].asString }
            // Compared as a set, since the order of the groups is not checked.
            assertEquals(setOf("Group 1", "Icebox"), groups.toSet())
        }
    }

    @Test
    fun anItemIsCreatedFromItsGroupAndArchived() {
        val boardId = board("Roadmap")
        launch { activity ->
            openBoard(activity, boardId, "Roadmap")
            val table = table(activity)
            val adapter = tableAdapter(table)
            // The group's add-item row.
            waitFor { table.binding.table.childViews().firstOrNull { table.binding.table.getChildAdapterPosition(it).let { p ->
                p >= 0 && adapter.items!![p] is com.valvivik.android.data.model.table.TableItem.AddNewTaskItem } } }.tap()
            val create = waitFor { dialogOf(table, "CREATE_ITEM_DIALOG_TAG") as? CreateItemDialogFragment }
            // Waits until the dialog's group spinner has preselected the board's only group.
            waitFor { create.binding.groupSpinner.editText!!.text.toString().takeIf { it == "Group 1" } }
            create.binding.input.editText!!.setText("Write spec")
            create.binding.createButton.tap()
            val name = waitFor { table.requireView().find("Write spec") }
            // single() fails unless the server now holds exactly one item.
            val created = items(boardId).single()
            assertEquals("Write spec", created["title"].asString)

            // A long click on the item name opens the row's popup menu.
            name.clickable().performLongClick()
            pause()
            adapter.popupMenu!!.menu.performIdentifierAction(R.id.archive_item, 0)
            // Passes once the server marks the item archived.
            waitFor { items(boardId).singleOrNull()?.takeIf { it["archived"].asBoolean } }
            // Gives true or null, so the wait goes on until the name is no longer shown.
            waitFor { if (table.requireView().find("Write spec") == null) true else null }
        }
    }

    @Test
    fun aNewItemsStatusIsSetFromItsTableCell() {
        val boardId = board("Roadmap")
        item(boardId, "Write spec")
        val status = attribute(boardId, "STATUS")["key"].asString
        launch { activity ->
            openBoard(activity, boardId, "Roadmap")
            val table = table(activity)
            val adapter = tableAdapter(table)
            // Finds the laid-out status cell through its adapter item, as with the add-item row
            // above.
            waitFor { table.binding.table.childViews().firstOrNull { table.binding.table.getChildAdapterPosition(it).let { p ->
                p >= 0 && adapter.items!![p] is com.valvivik.android.data.model.table.TableItem.StatusItem } } }.tap()
            val editor = waitFor { activity.currentFragment() as? com.valvivik.android.ui.status_attribute.StatusAttributeFragment }
            waitFor { editor.view?.find("Done") }.clickable().tap()
            // The new status is stored on the server as the value "2", the same value done()
            // writes.
            waitFor { items(boardId).single()["attributes"].asJsonObject[status]?.takeIf { it.isJsonPrimitive && it.asString == "2" } }
            waitFor { table(activity).requireView().find("Done") }
        }
    }

    // ------------------------------------------------------------------ the screens

    private fun launch(block: (MainActivity) -> Any?) {
        // use closes the controller when the block returns or throws.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { block(it.get()) }
    }

    private fun openBoard(activity: MainActivity, boardId: Long, name: String): BoardFragment {
        // Navigation starts from Home, so the test first waits until Home is current.
        waitFor { activity.currentFragment() as? HomeFragment }
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToBoardGraph(spaceId, boardId, name))
        // Polls the board view model until its state reports canManageBoard.
        return board(activity).also { board -> waitFor<Boolean> { board.viewModel.stateFlow.value.canManageBoard } }
    }

    /**
     * Finds the current BoardFragment. The board(title) overload further down instead creates a
     * board on the server.
     */
    private fun board(activity: MainActivity) = waitFor { activity.currentFragment() as? BoardFragment }

    /**
     * The table view is a child of the board fragment and counts only once its view exists.
     */
    private fun table(activity: MainActivity): TableFragment =
        waitFor { board(activity).childFragmentManager.fragments.firstOrNull { it is TableFragment && it.view != null } as? TableFragment }

    /**
     * The adapter the table's rows come from, with its items and popupMenu.
     */
    private fun tableAdapter(table: TableFragment) = table.binding.table.adapter as TableAdapter

    /** Opens the board's filters and their "Status" category, the 6th of 8 (fewer fit on the screen): its screen. */
    private fun statusFilter(activity: MainActivity, board: BoardFragment): View {
        board.binding.filter.tap()
        val filters = waitFor { (activity.currentFragment() as? FiltersFragment)?.takeIf { it.view != null } }
        // If "Status" is not shown yet, scrolls the category list 200 px and returns null, so
        // waitFor tries again.
        waitFor { filters.binding.RV.find("Status") ?: null.also { filters.binding.RV.scrollBy(0, 200) } }.clickable().tap()
        return waitFor { (activity.currentFragment() as? StatusFilterFragment)?.view }
    }

    /**
     * Null until a dialog fragment with that tag exists and its view has been created.
     */
    private fun dialogOf(parent: Fragment, tag: String) =
        (parent.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.view != null }

    /** A text on the bottom sheet with the tag. */
    private fun sheetText(parent: Fragment, tag: String, text: String) =
        parent.childFragmentManager.findFragmentByTag(tag)?.view?.find(text)

    /**
     * Direct children only. A view that is not a ViewGroup gives an empty list.
     */
    private fun View.childViews(): List<View> = (this as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty()

    /**
     * The view itself, then every descendant, depth first.
     */
    private fun View.all(): List<View> = listOf(this) + childViews().flatMap { it.all() }

    /**
     * Matches only a shown TextView with exactly this text, returning the first in depth-first
     * order.
     */
    private fun View.find(text: String): View? =
        if (this is TextView && this.text.toString() == text && isShown) this else childViews().firstNotNullOfOrNull { it.find(text) }

    /**
     * Climbs parents until it reaches a view that takes clicks or long clicks.
     */
    private fun View.clickable(): View = if (isClickable || isLongClickable) this else (parent as View).clickable()

    /**
     * Fails with !! if no shown view has the text.
     */
    private fun View.click(text: String) = find(text)!!.clickable().tap()

    /** Lets the clock pass the app's double-tap guard (setSafeOnClickListener), which Robolectric's paused clock would trip. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Every tap goes through pause() first, so taps made back to back all pass the double-tap
     * guard.
     */
    private fun View.tap() {
        pause()
        performClick()
    }

    // ------------------------------------------------------------------ the server, through its API

    private fun api(method: String, path: String, body: String? = null): JsonElement {
        // GET sends no body: the body is null when none is given.
        val request = Request.Builder().url(server.url + path).header("Authorization", "Bearer $token")
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        // Parses the whole response body as JSON. use closes the response.
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
    }

    /**
     * Creates a board from a title only, with no template field, and returns its id.
     */
    private fun board(title: String) =
        api("POST", "/workspaces/$spaceId/boards", """{"title":"$title"}""").asJsonObject["id"].asLong

    private fun boardJson(boardId: Long) = api("GET", "/workspaces/$spaceId/boards/$boardId").asJsonObject

    /**
     * Adds the item to the board's first item group.
     */
    private fun item(boardId: Long, title: String): Long {
        val group = boardJson(boardId)["itemGroups"].asJsonArray[0].asJsonObject["id"].asLong
        return api("POST", "/workspaces/$spaceId/boards/$boardId/items", """{"itemGroupId":$group,"title":"$title"}""")
            .asJsonObject["id"].asLong
    }

    /** Sets [itemId]'s status to "Done". */
    private fun done(boardId: Long, itemId: Long) = api("PATCH",
        "/workspaces/$spaceId/boards/$boardId/items/$itemId/attributes/${attribute(boardId, "STATUS")["key"].asString}", """{"value":"2"}""")

    /**
     * Reads the server's stored items directly, archived ones included, so tests can check the
     * archived flag.
     */
    private fun items(boardId: Long): List<JsonObject> =
        server.inspect { it.items }.asJsonArray.map { it.asJsonObject }

    /**
     * The first attribute of the given type. first() throws if the board has none.
     */
    private fun attribute(boardId: Long, type: String): JsonObject =
        boardJson(boardId)["itemAttributes"].asJsonArray.map { it.asJsonObject }.first { it["type"].asString == type }

    companion object {
        /**
         * Login of the seeded owner, Olive Owner, whose initials the kanban card shows.
         */
        const val OWNER = "olive@acme.test"
    }
}
