/*
 * Runs MainActivity under Robolectric against a BackendStandIn server that holds one organization
 * with Ann, signed in by writing her tokens to the app's preferences. signIn builds the
 * ApiInterface with the app's own NetModule providers, so setup calls and server checks use the
 * app's interceptor chain. The tests make boards and items with newItem and open the item screen
 * with openItem, which switches board_graph's start destination to itemFragment. Tab pages are
 * reached with page, nav-host screens and dialogs with shown, and rows are found by text with row.
 * Results are then checked through api or server.inspect, and waitFor polls each step until its
 * view or value appears.
 */
package com.valvivik.android.ui.task

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.NavGraph
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.adapter.FilesAdapter
import com.valvivik.android.ui.adapter.ItemActivitiesAdapter
import com.valvivik.android.ui.adapter.TableAdapter
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.adapter.view_holder.status.ItemCardStatusViewHolder
import com.valvivik.android.ui.board.BoardFragment
import com.valvivik.android.ui.board.table_view.TableFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.status_attribute.StatusAttributeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.bottom_sheet.OptionsBottomSheet
import com.valvivik.android.ui.task.activities.ItemActivitiesFragment
import com.valvivik.android.ui.task.comments.CommentsFragment
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemAndChangeParentFragment
import com.valvivik.android.ui.task.comments.ConfirmCommentDeleteDialogFragment
import com.valvivik.android.ui.task.files.FilesFragment
import com.valvivik.android.ui.task.item_card.ItemCardFragment
import com.valvivik.android.ui.task.move_to_group.MoveToGroupFragment
import com.valvivik.android.ui.task.replies.CommentRepliesFragment
import com.valvivik.android.ui.task.subitems.SubitemsFragment
import com.valvivik.android.ui.task.subitems.kanban.SubitemsKanbanFragment
import com.valvivik.android.ui.task.subitems.table.SubitemsTableFragment
import com.valvivik.android.ui.dialogs.AddSubitemDialogFragment
import com.valvivik.android.ui.dialogs.convert_to_item.ConvertToItemDialogFragment
import com.valvivik.android.ui.task.subscriptions.SubscriptionsFragment
import com.valvivik.android.ui.task.subscriptions.SubscriptionsTabFragment
import com.valvivik.android.ui.task.write_comment.WriteCommentDialogFragment
import android.os.Looper
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.valvivik.android.waitFor
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The item screen and its tabs against the backend stand-in, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
class ItemScreensTest {
    /**
     * Started in signIn and closed in stop; seeds users and activities, issues tokens and exposes
     * its stored items for inspection.
     */
    private lateinit var server: BackendStandIn
    /**
     * The app's own client, signed in as Ann, used to create test data and to read back what the
     * UI saved.
     */
    private lateinit var api: ApiInterface
    /**
     * Filled in by signIn with Ann's single space; every board the tests create is put there.
     */
    private var spaceId = 0L

    @Before
    fun signIn() {
        // The app's double-tap guard keeps the last tap time in a static, which outlives the clock
        // Robolectric resets for each test.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // The server is started only after the guard is reset, so the first click of this test is
        // not blocked by a time left from an earlier test.
        server = BackendStandIn().start()
        // Ann is the only user until a test adds Bob with seedUser.
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val preferences = context.preferences
        server.tokensFor("ann@acme.test", "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
        // These are built in the order the app's providers need them: shared pieces first, then
        // auth, then the final API.
        val pinner = NetModule.provideCertificatePinner()
        val clientVersion = ClientVersionInterceptor(context, preferences)
        // The workspace and custom-base-URL interceptors read the same preferences that hold the
        // tokens just stored.
        val host = NetModule.provideWorkspaceInterceptor(preferences)
        val baseUrl = NetModule.provideCustomBaseUrlInterceptor(preferences)
        // The auth interceptor is given its own basic Retrofit, built from the same pinner and
        // interceptors but without auth.
        val auth = NetModule.provideAuthInterceptor(
            preferences, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, host, baseUrl))
        // Requests go through auth, then host, then base URL, as the app's own client does.
        api = NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, auth, host, baseUrl))
        // single() fails setup unless Ann has exactly one space.
        spaceId = runBlocking { api.getSpaces() }.single().id
    }

    @After
    fun stop() = server.close()

    /** A "start from scratch" board with one item, as ItemFragment's arguments. */
    private fun newItem(title: String = "Task"): ItemFragmentArgs = runBlocking {
        // A new board on every call, so items from separate calls never share a board.
        val boardId = api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = api.getBoard(spaceId, boardId)
        // Only space, board and item are set; tests copy the result to set showComments, showFiles
        // or viewId.
        ItemFragmentArgs(spaceId, boardId, api.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, title)).id)
    }

    /** The item screen, opened from home as a link into board_graph would open it. */
    private fun MainActivity.openItem(args: ItemFragmentArgs): ItemFragment {
        // Home must be up first so that the controller's graph is set before it is changed.
        waitFor { currentFragment() as? HomeFragment }
        (navController.graph.findNode(R.id.board_graph) as NavGraph).setStartDestination(R.id.itemFragment)
        navController.navigate(R.id.board_graph, args.toBundle())
        // The fragment counts as opened only once its view exists, since the tests go straight to
        // its binding.
        return waitFor { (currentFragment() as? ItemFragment)?.takeIf { it.view != null } }
    }

    /**
     * The tab pages live in ItemFragment's child manager; this waits until the wanted page has
     * been created and has a view, for example after currentItem changes.
     */
    private inline fun <reified T : Fragment> ItemFragment.page(): T =
        waitFor { childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    /** A dialog or screen of the navigation host, once its view is up. */
    private inline fun <reified T : Fragment> MainActivity.shown(): T = waitFor {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
            .fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }
    }

    /** The click guard lets one click through each half second of the (paused) clock. */
    private fun click(view: View) {
        // Moves the paused clock one second and runs the looper's due work before clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The row of a list showing [text] somewhere in it. */
    private fun RecyclerView.row(text: String): View = waitFor {
        (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }
    }

    /**
     * Collects TextView texts depth first; row matches only when the wanted text equals the whole
     * text of one of these views, so "Done" does not match "Not done".
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks [title] in the item screen's options sheet. */
    private fun ItemFragment.choose(title: String) {
        // Advances the clock first so that the guard lets the menu action through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Runs the toolbar's more-options item as if it were tapped.
        binding.toolbar.menu.performIdentifierAction(R.id.action_more_options, 0)
        // Waits for the sheet's view so that its list is laid out before a row is looked up.
        val sheet = waitFor { childFragmentManager.fragments.filterIsInstance<OptionsBottomSheet>().firstOrNull()?.takeIf { it.view != null } }
        click(sheet.binding.RV.row(title))
    }

    /**
     * single throws unless exactly one stored item has this id.
     */
    private fun itemOnServer(itemId: Long) =
        server.inspect { it.items }.asJsonArray.map { it.asJsonObject }.single { it["id"].asLong == itemId }

    @Test
    fun anItemOpensWithItsNameTabsAndFields() {
        val args = newItem("Write the plan")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val item = controller.get().openItem(args)
            waitFor { item.binding.toolbar.title?.toString()?.takeIf { it == "Write the plan" } }
            // Five tabs; the other tests reach the subitems tab at index 1 and the activity tab at
            // index 3.
            assertEquals(5, item.binding.tabLayout.tabCount)
            val card = item.page<ItemCardFragment>()
            val rows = waitFor { card.binding.itemsRV.adapter?.itemCount?.takeIf { it > 0 } }
            // Each board attribute accounts for two card rows, so a board with 3 attributes gives
            // 6.
            assertEquals(2 * runBlocking { api.getBoard(spaceId, args.boardId) }.itemAttributes.size, rows)
        }
    }

    @Test
    fun aStatusSetFromTheCardShowsThereAndInTheActivityTab() {
        val args = newItem("Write the plan")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.currentFragment() as? HomeFragment }
            // This opens the board itself, so the item is reached by tapping its table row instead
            // of through openItem.
            activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToBoardGraph(args.spaceId, args.boardId, "Plan"))
            val table = waitFor { (activity.currentFragment() as? BoardFragment)?.childFragmentManager?.fragments?.filterIsInstance<TableFragment>()?.firstOrNull()?.takeIf { it.view != null } }
            click(table.binding.table.row("Write the plan"))
            // The tab count must be above zero so that the pager is ready before currentItem is
            // set.
            val item = waitFor { (activity.currentFragment() as? ItemFragment)?.takeIf { it.view != null && it.binding.tabLayout.tabCount > 0 } }
            // The activity page is loaded once before the change, so the test covers an
            // already-shown list getting the new entry.
            item.binding.viewPager.currentItem = 3
            waitFor { item.page<ItemActivitiesFragment>().binding.rvActivities.adapter?.itemCount?.takeIf { it > 0 } }
            item.binding.viewPager.currentItem = 0
            val rows = item.page<ItemCardFragment>().binding.itemsRV
            // Taps the first laid-out row whose holder is a status row.
            click(waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { rows.getChildViewHolder(it) is ItemCardStatusViewHolder } })
            // The status picker is a nav-host screen; tapping the "Done" option's card sets it and
            // returns to the item.
            click(activity.shown<StatusAttributeFragment>().binding.statusRv.row("Done").findViewById(R.id.card))

            waitFor { (activity.currentFragment() as? ItemFragment)?.takeIf { it.view != null } }
            item.page<ItemCardFragment>().binding.itemsRV.row("Done")
            item.binding.viewPager.currentItem = 3
            // The activity tab must list the change from no value to Done.
            item.page<ItemActivitiesFragment>().binding.rvActivities.row("No value → Done")
        }
    }

    @Test
    fun aCommentWrittenInTheDialogIsPostedAndListed() {
        // showComments set to true, so the comments tab is expected to be reachable through page.
        val args = newItem().copy(showComments = true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val item = activity.openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            val comments = item.page<CommentsFragment>()
            // Waits until the button can actually be tapped.
            click(waitFor { comments.binding.fabAddComment.takeIf { it.isEnabled && it.isShown } })

            val dialog = activity.shown<WriteCommentDialogFragment>()
            dialog.binding.aztecRichText.setText("Looks good")
            // The post button is enabled only once the text has been entered.
            click(waitFor { dialog.binding.action.takeIf { it.isEnabled } })

            comments.binding.comments.row("Looks good")
            // single() also checks that posting made exactly one comment.
            val posted = runBlocking { api.getCommentsForItem(args.spaceId, args.boardId, args.itemId) }.single()
            assertTrue(posted.content!!.contains("Looks good"))

            // Bob joins after the app has its users (the row shows Ann's name) and pins the comment,
            // then writes one: the list takes the pin of someone it doesn't know and goes on.
            comments.binding.comments.row("Ann")
            // Bob is seeded only after the list has shown Ann's name, so the app's user list does
            // not have him.
            server.seedUser("acme", "bob@acme.test", "Bob")
            val bob = server.tokensFor("bob@acme.test", "acme").first
            // A plain OkHttpClient with Bob's bearer token, outside the app; execute runs
            // synchronously and close releases the response.
            fun bobPosts(path: String, json: String) = OkHttpClient().newCall(Request.Builder()
                .url("${server.url}/workspaces/${args.spaceId}/boards/${args.boardId}/items/${args.itemId}/comments$path")
                .header("Authorization", "Bearer $bob").post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
            // The pin is posted with an empty JSON body.
            bobPosts("/${posted.id}/pin", "")
            bobPosts("", """{"content":"<p>Me too</p>"}""")
            comments.binding.comments.row("Me too")
            // and so does the comment's replies screen
            click(comments.binding.comments.row("Looks good").findViewById(R.id.replies_count))
            // The replies screen must also open and show the parent comment with Bob still unknown
            // to the app.
            activity.shown<CommentRepliesFragment>().binding.rv.row("Looks good")
        }
    }

    @Test
    fun theActivityTabListsTheItemsCreation() {
        val args = newItem()
        // the item's first tag: its old value is none
        runBlocking {
            // A TAG attribute whose option has id "t1" and label "Urgent"; the next call sets "t1"
            // on the item.
            val tags = api.createItemAttribute(spaceId, args.boardId, ItemAttributeCreateReq(
                ConfigurationX(values = listOf(ValueX("red", "t1", "Urgent"))), "Labels", "TAG", CreateParams()))
            api.changeItemAttributeValue(spaceId, args.boardId, args.itemId, tags.key, AttributeValueChangeRequest("t1"))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val item = controller.get().openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            item.binding.viewPager.currentItem = 3
            val activities = item.page<ItemActivitiesFragment>()
            waitFor { activities.binding.rvActivities.adapter?.itemCount?.takeIf { it > 0 } }
            // The row whose text is exactly the app's value-added string.
            val added = activities.binding.rvActivities.row(item.getString(R.string.attribute_value_added))
            // The added value is shown by its label, not by its id "t1".
            assertTrue("Urgent" in texts(added))
        }
    }

    @Test
    fun anActivityEntryTheAppCannotReadLeavesNothingOfTheEntryBeforeInARecycledRow() {
        val args = newItem()
        // A seeded entry of this type with no other data given, added after the item's creation
        // entry.
        server.seedActivity(args.itemId, "ITEM_CHANGE_ATTRIBUTE_VALUE")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val item = controller.get().openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            item.binding.viewPager.currentItem = 3
            val list = item.page<ItemActivitiesFragment>().binding.rvActivities
            // Two entries: the item's creation and the seeded one.
            val adapter = waitFor { (list.adapter as? ItemActivitiesAdapter)?.takeIf { it.itemCount == 2 } }
            // newest first: the unreadable entry, then Ann's creation of the item, in one holder
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(1))
            adapter.bindViewHolder(holder, 1)
            // The creation entry's action text, kept to compare after the rebind.
            val created = holder.binding.actionType.text.toString()
            assertEquals("Ann", holder.binding.name.text.toString())
            adapter.bindViewHolder(holder, 0)
            assertNotEquals("Ann", holder.binding.name.text.toString())
            // The action text must change too, not only the name.
            assertNotEquals(created, holder.binding.actionType.text.toString())
        }
    }

    /** The item's subitems tab with its table up, the item having the subitems [titles]. */
    private fun MainActivity.openSubitems(args: ItemFragmentArgs, vararg titles: String): Pair<SubitemsFragment, SubitemsTableFragment> {
        // The subitems are created through the API before the screen opens, all in the board's
        // first group.
        runBlocking {
            val groupId = api.getBoard(spaceId, args.boardId).itemGroups.first().id
            // The third argument makes each new item a child of the parent item.
            titles.forEach { api.createItem(spaceId, args.boardId, ItemCreateReq(groupId, it, args.itemId)) }
        }
        val item = openItem(args)
        waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
        // Tab 1 is the subitems tab.
        item.binding.viewPager.currentItem = 1
        val subitems = item.page<SubitemsFragment>()
        // Returns the tab itself for its button and dialogs, and its table for the rows.
        return subitems to waitFor {
            subitems.childFragmentManager.fragments.filterIsInstance<SubitemsTableFragment>().firstOrNull()?.takeIf { it.view != null }
        }
    }

    @Test
    fun theSubitemsTabListsTheSubitemsAndAddsOneThroughTheDialog() {
        val args = newItem("Parent")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (subitems, table) = controller.get().openSubitems(args, "First step", "Second step")
            table.binding.table.row("First step")
            table.binding.table.row("Second step")

            // The button must be fully shown, with alpha 1, before it is tapped.
            click(waitFor { subitems.binding.fabAddSubitem.takeIf { it.isShown && it.alpha == 1f } })
            // The add dialog is a child of the subitems tab, not of the nav host.
            val dialog = waitFor {
                subitems.childFragmentManager.fragments.filterIsInstance<AddSubitemDialogFragment>().firstOrNull()?.takeIf { it.view != null }
            }
            dialog.binding.input.editText!!.setText("Third step")
            click(waitFor { dialog.binding.createButton.takeIf { it.isEnabled } })

            // The new subitem must appear in the table without reopening the tab.
            table.binding.table.row("Third step")
            val children = server.inspect { it.items }.asJsonArray.map { it.asJsonObject }
                .filter { it["parentId"]?.takeIf { id -> !id.isJsonNull }?.asLong == args.itemId }
            assertEquals(setOf("First step", "Second step", "Third step"), children.map { it["title"].asString }.toSet())
        }
    }

    @Test
    fun aSubitemExpandedInTheTabsKanbanShowsAStatusOfOtherOptionsItHasNoValueFor() {
        val args = newItem("Parent")
        val view = runBlocking {
            // A STATUS attribute "Stage" whose configuration's first argument is "a", the id of
            // its only option "Open".
            api.createItemAttribute(spaceId, args.boardId, ItemAttributeCreateReq(
                ConfigurationX("a", listOf(ValueX("green", "a", "Open"))), "Stage", "STATUS", CreateParams()))
            api.createItem(spaceId, args.boardId, ItemCreateReq(api.getBoard(spaceId, args.boardId).itemGroups.first().id, "First step", args.itemId))
            // A public KANBAN view, whose id is passed to the item screen so that the subitems tab
            // shows a kanban.
            api.createBoardView(spaceId, args.boardId, CreateBoardViewReq("Flow", "KANBAN", BoardViewVisibility.PUBLIC))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val item = controller.get().openItem(args.copy(viewId = view.id))
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            item.binding.viewPager.currentItem = 1
            val subitems = item.page<SubitemsFragment>()
            // The kanban page is found by type, then its items list by id.
            val list = waitFor { subitems.childFragmentManager.fragments.filterIsInstance<SubitemsKanbanFragment>().firstOrNull()?.view }
                .findViewById<RecyclerView>(R.id.items)
            // The row before "Add subitem": the subitem's, then once it is expanded its last field's, "Stage",
            // which falls back to its own default option.
            fun beforeLast(text: String) = waitFor {
                // Scrolls to the second-to-last position on every poll, since expanding adds rows;
                // with 3 rows that is position 1.
                list.scrollToPosition(list.adapter!!.itemCount - 2)
                (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
            }
            // Tapping the state icon expands the subitem.
            click(beforeLast("First step").findViewById(R.id.stateIcon))
            // The subitem has no Stage value, yet the expanded row shows "Open".
            beforeLast("Open")
        }
    }

    @Test
    fun aSubitemsMenuInTheTabRenamesItAsASubitemAndConvertsItToAnItem() {
        val args = newItem("Parent")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (subitems, table) = controller.get().openSubitems(args, "First step", "Second step")
            // A long click opens the adapter's popup menu for that row.
            table.binding.table.row("First step").performLongClick()
            val menu = (table.binding.table.adapter as TableAdapter).popupMenu!!.menu
            // A subitem's menu offers to convert it to an item and has no add-subitem entry.
            assertTrue(menu.findItem(R.id.convert_to_item) != null && menu.findItem(R.id.add_subitem) == null)

            menu.performIdentifierAction(R.id.rename_item, 0)
            val rename = waitFor { (subitems.childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") as? RenameDialogFragment)?.takeIf { it.view != null } }
            // !! fails the test if the board has no child entity name.
            val child = runBlocking { api.getBoard(args.spaceId, args.boardId) }.childEntityName!!
            // The rename dialog must name the entity with the board's child entity name.
            assertEquals(child, rename.requireArguments().getString("entityName"))
            rename.binding.input.editText!!.setText("Outline")
            click(waitFor { rename.binding.createButton.takeIf { it.isEnabled } })
            // Long click on the renamed row again so that the popup belongs to this row.
            table.binding.table.row("Outline").performLongClick()

            (table.binding.table.adapter as TableAdapter).popupMenu!!.menu.performIdentifierAction(R.id.convert_to_item, 0)
            val convert = waitFor { (subitems.childFragmentManager.findFragmentByTag("CONVERT_TO_ITEM_DIALOG_TAG") as? ConvertToItemDialogFragment)?.takeIf { it.view != null } }
            click(convert.binding.confirmButton)
            // After conversion the item keeps its name and has a JSON-null parent.
            waitFor { server.inspect { it.items }.asJsonArray.map { it.asJsonObject }.firstOrNull { it["title"].asString == "Outline" && it["parentId"].isJsonNull } }
            // The table must drop the converted row and keep its sibling.
            waitFor { table.view?.let { texts(it) }?.takeIf { "Second step" in it && "Outline" !in it } }
        }
    }

    @Test
    fun aFileIsUploadedFromTheFilesTabAndDeleted() {
        // showFiles set to true, so the files tab is expected to be reachable through page.
        val args = newItem().copy(showFiles = true)
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val document = File(context.cacheDir, "notes.txt").apply { writeText("meeting notes") }
        // The authority must match the app's FileProvider for the URI to resolve.
        val uri = FileProvider.getUriForFile(context, "com.valvivik.android.fileprovider", document)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val files = activity.openItem(args).page<FilesFragment>()
            click(files.binding.fab)
            click(files.binding.addDocumentButton)
            // The document picker is never shown; the request is read from the shadow and answered
            // with the file's URI.
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

            // The uploaded file's name must appear as a row.
            val row = files.binding.files.row("notes.txt")
            assertEquals(listOf("notes.txt"), filesOnServer(args))

            // Opens the row's menu so that the adapter creates its popup.
            click(row.findViewById(R.id.item_menu))
            // The row's menu is appcompat's PopupMenu, which Robolectric's shadow doesn't track.
            (FilesAdapter::class.java.getDeclaredField("popup").apply { isAccessible = true }.get(files.binding.files.adapter) as PopupMenu)
                .menu.performIdentifierAction(R.id.deleteItem, 0)
            // File deletion is confirmed with ConfirmCommentDeleteDialogFragment, in the files
            // tab's child manager.
            val confirm = waitFor {
                files.childFragmentManager.fragments.filterIsInstance<ConfirmCommentDeleteDialogFragment>().firstOrNull()?.takeIf { it.view != null }
            }
            click(confirm.binding.confirmButton)
            // Waits until the server has no files for the item.
            waitFor { filesOnServer(args).takeIf { it.isEmpty() } }
        }
    }

    /**
     * Only the names are compared, so two files with the same name count twice.
     */
    private fun filesOnServer(args: ItemFragmentArgs): List<String> =
        runBlocking { api.getItemFiles(args.spaceId, args.boardId, args.itemId) }.map { it.name }

    @Test
    fun aMemberSubscribedOnTheSubscriptionsScreenIsSaved() {
        // seedUser returns Bob's id, which is compared with subscriber ids below.
        val bob = server.seedUser("acme", "bob@acme.test", "Bob")
        val args = newItem()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val item = activity.openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            // Picked by the localized title, so the test follows the app's string.
            item.choose(activity.getString(R.string.item_subscriptions))

            val screen = activity.shown<SubscriptionsFragment>()
            val people = waitFor { screen.childFragmentManager.fragments.filterIsInstance<SubscriptionsTabFragment>().firstOrNull()?.takeIf { it.view != null } }
            // The tap goes to the row's main layout, which toggles Bob's selection.
            click(people.binding.RV.row("Bob").findViewById(R.id.main_layout))
            // Save is enabled only once the selection has changed.
            click(waitFor { screen.binding.save.takeIf { it.isEnabled } })

            // Saving returns to the item screen before the server is checked.
            waitFor { activity.currentFragment() as? ItemFragment }
            val subscribers = runBlocking { api.getItemSubscriptions(args.spaceId, args.boardId, args.itemId) }
            // Bob must be listed as a person, not a team.
            assertTrue(subscribers.any { !it.team && it.id == bob })
        }
    }

    @Test
    fun anItemMovedToAnotherGroupIsSaved() {
        val args = newItem()
        // A second group, "Later", to move the item into.
        val later = runBlocking { api.createItemGroup(args.spaceId, args.boardId, ItemGroupCreateReq("blue", "Later")) }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val item = activity.openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            item.choose(activity.getString(R.string.move_to_group))

            val screen = activity.shown<MoveToGroupFragment>()
            click(screen.binding.groups.row("Later"))
            click(waitFor { screen.binding.fabMoveToGroup.takeIf { it.isEnabled } })

            waitFor { activity.currentFragment() as? ItemFragment }
            // The stored item must now carry the new group's id.
            assertEquals(later.id, itemOnServer(args.itemId)["itemGroupId"].asLong)
        }
    }

    @Test
    fun anItemConvertedToASubitemGetsItsParentOnTheServer() {
        val args = newItem()
        // The future parent is in the same board and group as the item.
        val parent = runBlocking {
            api.createItem(args.spaceId, args.boardId, ItemCreateReq(api.getBoard(args.spaceId, args.boardId).itemGroups.first().id, "Parent"))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val item = activity.openItem(args)
            waitFor { item.binding.toolbar.title?.takeIf { it.isNotEmpty() } }
            // The menu title includes the board's child entity name, or the app's default when the
            // board has none.
            val child = runBlocking { api.getBoard(args.spaceId, args.boardId) }.childEntityName
                ?: activity.getString(R.string.default_child_entity_name)
            item.choose(activity.getString(R.string.convert_to_subitem, child))

            val screen = activity.shown<ConvertToSubitemAndChangeParentFragment>()
            // Picks "Parent" as the new parent, then confirms with the button once it is enabled.
            click(screen.binding.items.row("Parent"))
            click(waitFor { screen.binding.fab.takeIf { it.isEnabled } })

            waitFor { activity.currentFragment() as? ItemFragment }
            // Waits until the stored item's parent is the chosen one.
            waitFor { itemOnServer(args.itemId)["parentId"]?.takeIf { !it.isJsonNull }?.asLong?.takeIf { it == parent.id } }
        }
    }
}
