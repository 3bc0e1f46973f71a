package com.valvivik.android.ui.archive_trash

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.archive_trash.archive.ArchiveAdapter
import com.valvivik.android.ui.archive_trash.archive.ArchiveFragment
import com.valvivik.android.ui.archive_trash.filters.ArchiveFiltersFragment
import com.valvivik.android.ui.archive_trash.filters.TrashFiltersFragment
import com.valvivik.android.ui.archive_trash.filters.boards_filter.TrashBoardsFilterFragment
import com.valvivik.android.ui.archive_trash.trash.TrashAdapter
import com.valvivik.android.ui.archive_trash.trash.TrashFragment
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Archive and trash from the drawer, with filters, restore and delete forever, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ArchiveTrashScreensTest {
    /**
     * A new server for each test, closed in stop().
     */
    private lateinit var server: BackendStandIn
    /**
     * Used only to seed and read data in the test; the activity builds its own network stack.
     */
    private lateinit var api: ApiInterface
    private var spaceId = 0L

    @Before
    fun signIn() {
        // The app's double-tap guard (setSafeOnClickListener) keeps the last tap time in a static, which
        // outlives the clock Robolectric resets for each test: without this, a later test's first tap is dropped.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // Seeding the organization makes Ann its owner and creates the space used by every test.
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        // Stored before any activity is built, so the app starts with Ann's session already
        // present.
        signInAs("ann@acme.test")
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        // Reads the application's preferences once for all the network pieces below.
        val preferences = preferences
        val pinner = NetModule.provideCertificatePinner()
        val clientVersion = ClientVersionInterceptor(context, preferences)
        val host = NetModule.provideWorkspaceInterceptor(preferences)
        val baseUrl = NetModule.provideCustomBaseUrlInterceptor(preferences)
        // The auth interceptor gets the basic Retrofit, which is built without an auth
        // interceptor.
        val auth = NetModule.provideAuthInterceptor(
            preferences, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, host, baseUrl))
        api = NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, auth, host, baseUrl))
        // single() fails the setup unless the server returns exactly one space.
        spaceId = runBlocking { api.getSpaces() }.single().id
    }

    @After
    fun stop() = server.close()

    /**
     * Looked up from the Valvivik application on each access, so it always gives the current
     * test's application.
     */
    private val preferences get() = ApplicationProvider.getApplicationContext<Valvivik>().preferences

    /** Stores a session as the app does. */
    private fun signInAs(email: String) = server.tokensFor(email, "acme").let { (access, refresh) ->
        preferences.accessToken = access
        preferences.refreshToken = refresh
    }

    /** A board with one item, the item then archived (or deleted); returns the board id. */
    private fun removedItem(board: String, item: String, archive: Boolean): Long = runBlocking {
        // Created from template 1. A new board comes with at least one item group, used on the
        // next line.
        val boardId = api.createBoard(spaceId, BoardCreateRequest(board, null, 1L)).id
        val groupId = api.getBoard(spaceId, boardId).itemGroups.first().id
        val itemId = api.createItem(spaceId, boardId, ItemCreateReq(groupId, item)).id
        // An archived item is listed by the archive screen, a deleted one by the trash screen.
        if (archive) api.archiveItem(spaceId, boardId, itemId) else api.deleteItem(spaceId, boardId, itemId)
        boardId
    }

    /**
     * Reads the server's stored items directly, so archived and deleted items show with their
     * flags. deleteForeverRemovesTheItemFromTheServer shows a trashed item stays in this list
     * until it is deleted forever.
     */
    private fun itemsOnServer() = server.inspect { it.items }.asJsonArray.map { it.asJsonObject }

    /**
     * Covers only rows currently laid out as children, so callers first wait for a childCount that
     * matches what they expect.
     */
    private fun RecyclerView.rowTitles(): List<String> =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    /** Opens "Archive & trash" from the drawer and returns the screen. */
    private fun MainActivity.openArchiveTrash(): ArchiveTrashFragment {
        // Waits until Home shows and the auth graph has left the back stack, that is, until the
        // app is past sign-in and the drawer action can navigate.
        waitFor { (currentFragment() as? HomeFragment)?.takeIf { navController.currentBackStack.value.none { it.destination.id == R.id.auth_graph } } }
        // Fires the drawer menu entry directly, without opening the drawer.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.archiveTrashFragment, 0)
        return waitFor { currentFragment() as? ArchiveTrashFragment }
    }

    @Test
    fun anArchivedItemIsListedAndRestoredToItsBoard() {
        val boardId = removedItem("Plan", "Old task", archive = true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val screen = controller.get().openArchiveTrash()
            // The archive tab is a child fragment of the screen, so it is found through the
            // screen's childFragmentManager once it exists.
            val archive = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ArchiveFragment>().firstOrNull() }
            val list = archive.requireView().findViewById<RecyclerView>(R.id.elements)
            waitFor { list.takeIf { it.childCount == 1 } }
            assertEquals(listOf("Old task"), list.rowTitles())

            // The row's menu button creates the adapter's popup, which the next line then uses.
            list.getChildAt(0).findViewById<View>(R.id.itemMenu).performClick()
            (list.adapter as ArchiveAdapter).popup!!.menu.performIdentifierAction(R.id.restoreElement, 0)

            // Restoring clears the server's archived flag on the single item.
            waitFor { itemsOnServer().singleOrNull()?.takeIf { !it["archived"].asBoolean } }
            assertEquals(listOf("Old task"), runBlocking { api.getBoard(spaceId, boardId) }.items.map { it.title })
            // The restored row also leaves the list.
            waitFor { list.takeIf { it.adapter!!.itemCount == 0 } }
        }
    }

    @Test
    fun openedForABoardTheArchiveListsThatBoardOnly() {
        // Two boards each get an archived item. Only Plan's should show.
        val planId = removedItem("Plan", "Old task", archive = true)
        removedItem("Ideas", "Old idea", archive = true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The screen is reached from the drawer first, then navigated to again with board
            // arguments.
            activity.openArchiveTrash()
            // as the board's options open it (BoardFragmentDirections.actionBoardFragmentToArchiveTrashFragment)
            activity.navController.navigate(R.id.archiveTrashFragment, bundleOf("spaceId" to spaceId, "boardId" to planId, "boardName" to "Plan"))
            // Waits for the instance that carries Plan's id, not the one opened from the drawer.
            val screen = waitFor { (activity.currentFragment() as? ArchiveTrashFragment)?.takeIf { it.arguments?.getLong("boardId") == planId } }
            val archive = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ArchiveFragment>().firstOrNull()?.view }
            val list = waitFor { archive.findViewById<RecyclerView>(R.id.elements).takeIf { it.childCount > 0 } }
            assertEquals(listOf("Old task"), list.rowTitles())
        }
    }

    @Test
    fun aViewerIsToldRestoringIsNotForViewersAndTheItemStaysArchived() {
        removedItem("Plan", "Old task", archive = true)
        // Vera is seeded as a VIEWER after Ann has archived the item, and her tokens replace Ann's
        // before the activity starts.
        server.seedUser("acme", "vera@acme.test", "Vera", type = "VIEWER")
        signInAs("vera@acme.test")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val screen = activity.openArchiveTrash()
            val archive = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ArchiveFragment>().firstOrNull()?.view }
            val list = waitFor { archive.findViewById<RecyclerView>(R.id.elements).takeIf { it.childCount == 1 } }
            list.getChildAt(0).findViewById<View>(R.id.itemMenu).performClick()
            (list.adapter as ArchiveAdapter).popup!!.menu.performIdentifierAction(R.id.restoreElement, 0)

            val message = activity.getString(R.string.disabled_for_viewer_message)
            // Waits for a snackbar whose text is the viewer message.
            waitFor { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.text == message } }
            // Checked once the snackbar has shown: the server still has the item archived.
            assertTrue(itemsOnServer().single()["archived"].asBoolean)
        }
    }

    /** Switches the screen to the trash through its selector sheet and returns the trash list once it shows [rows] rows. */
    private fun ArchiveTrashFragment.openTrash(rows: Int): RecyclerView {
        requireView().findViewById<View>(R.id.screen_selector).performClick()
        // Waits until the sheet's view exists, so its list can be read.
        val sheet = waitFor { childFragmentManager.fragments.filterIsInstance<ActionsBottomSheet>().firstOrNull()?.takeIf { it.view != null } }
        // The second row of the sheet's list (index 1) is the one that opens the trash.
        waitFor { sheet.binding.RV.getChildAt(1) }.performClick()
        val trash = waitFor { childFragmentManager.fragments.filterIsInstance<TrashFragment>().firstOrNull()?.view }
        return waitFor { trash.findViewById<RecyclerView>(R.id.elements).takeIf { it.childCount == rows } }
    }

    /**
     * Polls until a laid-out child has a TextView with that id holding exactly that text.
     */
    private fun RecyclerView.row(text: String, id: Int): View =
        waitFor { (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text == text } }

    @Test
    fun theTrashBoardsFilterNarrowsTheList() {
        // Deleted items on two boards make two trash rows, and the boards filter should leave
        // Plan's.
        removedItem("Plan", "Mistake", archive = false)
        removedItem("Ideas", "Draft", archive = false)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.openArchiveTrash().openTrash(rows = 2)

            // The filter button is tapped only once it is enabled.
            waitFor { activity.findViewById<View>(R.id.filter).takeIf { it.isEnabled } }.performClick()
            val filters = waitFor { activity.currentFragment() as? TrashFiltersFragment }
            // Opens the Boards category from the filters list.
            filters.requireView().findViewById<RecyclerView>(R.id.RV).row(activity.getString(R.string.filter_category_boards), R.id.title).performClick()
            val boards = waitFor { activity.currentFragment() as? TrashBoardsFilterFragment }
            boards.requireView().findViewById<RecyclerView>(R.id.filter_rv).row("Plan", R.id.name).performClick()
            // Back returns from the boards list to the filters screen, where the action button
            // applies the choice.
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { (activity.currentFragment() as? TrashFiltersFragment)?.view }.findViewById<View>(R.id.action).performClick()

            val screen = waitFor { activity.currentFragment() as? ArchiveTrashFragment }
            val filtered = waitFor { screen.childFragmentManager.fragments.filterIsInstance<TrashFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.elements)?.takeIf { it.childCount == 1 } }
            assertEquals(listOf("Mistake"), filtered.rowTitles())
        }
    }

    @Test
    fun theArchiveTypeAndBoardsFiltersNarrowTheList() {
        removedItem("Plan", "Old task", archive = true)
        removedItem("Ideas", "Old idea", archive = true)
        // A third archived element, a whole board, so the type filter has something to remove.
        runBlocking { api.archiveBoard(spaceId, api.createBoard(spaceId, BoardCreateRequest("Old board", null, 1L)).id) }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val screen = activity.openArchiveTrash()
            // Counts the adapter's items, not the laid-out children, so a row count is met even
            // when some rows are off screen.
            fun list(rows: Int) = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ArchiveFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.elements)?.takeIf { it.adapter?.itemCount == rows } }
            /** Opens the filters, picks [option] under [category] and saves. */
            fun filter(category: Int, option: String) {
                waitFor { activity.findViewById<View>(R.id.filter)?.takeIf { it.isEnabled } }.performClick()
                waitFor { (activity.currentFragment() as? ArchiveFiltersFragment)?.view }.findViewById<RecyclerView>(R.id.RV)
                    .row(activity.getString(category), R.id.title).performClick()
                // The category's own screen is whatever fragment follows the filters screen, so it
                // is found by not being ArchiveFiltersFragment.
                waitFor { activity.currentFragment()?.takeIf { it !is ArchiveFiltersFragment }?.view }.findViewById<RecyclerView>(R.id.filter_rv)
                    .row(option, R.id.name).performClick()
                activity.onBackPressedDispatcher.onBackPressed()
                // The action button is pressed only once it is enabled.
                waitFor { (activity.currentFragment() as? ArchiveFiltersFragment)?.view?.findViewById<View>(R.id.action)?.takeIf { it.isEnabled } }.performClick()
            }
            // Two items plus the board.
            list(rows = 3)
            filter(R.string.filter_category_type, "Item")
            assertEquals(setOf("Old task", "Old idea"), list(rows = 2).rowTitles().toSet())
            // Filters add up: after the type filter has left two items, the boards filter leaves
            // one.
            filter(R.string.filter_category_boards, "Plan")
            assertEquals(listOf("Old task"), list(rows = 1).rowTitles())
        }
    }

    @Test
    fun deleteForeverRemovesTheItemFromTheServer() {
        removedItem("Plan", "Mistake", archive = false)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val list = controller.get().openArchiveTrash().openTrash(rows = 1)
            list.getChildAt(0).findViewById<View>(R.id.itemMenu).performClick()
            (list.adapter as TrashAdapter).popup!!.menu.performIdentifierAction(R.id.deleteElement, 0)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Passes once the server holds no items at all.
            waitFor { itemsOnServer().takeIf { it.isEmpty() } }
            waitFor { list.takeIf { it.adapter!!.itemCount == 0 } }
        }
    }
}
