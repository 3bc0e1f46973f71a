package com.valvivik.android.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.dialogs.StatusTagConfigurationColorDialog
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.status_attribute.StatusAttributeFragment
import com.valvivik.android.ui.status_attribute.StatusAttributeFragmentArgs
import com.valvivik.android.ui.status_attribute.configuration.StatusAttributeConfigurationFragment
import com.valvivik.android.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 19 and 20: an item's attribute value edited, and a column configured, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AttributeScreensTest {
    private lateinit var server: BackendStandIn
    private lateinit var api: ApiInterface
    private var spaceId = 0L

    @Before
    fun signIn() {
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val preferences = context.preferences
        server.tokensFor("ann@acme.test", "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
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

    /** Args of the status editor for the one item of a new "start from scratch" board. */
    private fun statusOfNewItem(): StatusAttributeFragmentArgs = runBlocking {
        val boardId = api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = api.getBoard(spaceId, boardId)
        val itemId = api.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, "Task")).id
        val status = board.itemAttributes.first { it.type == "STATUS" }
        StatusAttributeFragmentArgs(spaceId, boardId, itemId, status.id, status.name, status.key, canManage = true)
    }

    /**
     * Opens [destination] of board_graph with [args] from home. The editors open from a board cell or
     * the item card, other parts' screens; here board_graph is entered straight at the editor.
     */
    private fun MainActivity.open(destination: Int, args: Bundle): Fragment {
        waitFor { currentFragment() as? HomeFragment }
        (navController.graph.findNode(R.id.board_graph) as NavGraph).setStartDestination(destination)
        navController.navigate(R.id.board_graph, args)
        return waitFor { currentFragment()?.takeIf { it.view != null && navController.currentDestination?.id == destination } }
    }

    private fun RecyclerView.row(name: String): View = waitFor {
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == name }
    }

    private fun attributeOnServer(itemId: Long, key: String) =
        server.inspect { it.items }.asJsonArray.map { it.asJsonObject }.single { it["id"].asLong == itemId }["attributes"].asJsonObject[key]

    @Test
    fun tappingAStatusSavesItAndLeavesTheEditor() {
        val args = statusOfNewItem()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.statusAttributeFragment, args.toBundle()) as StatusAttributeFragment
            assertEquals("Status", editor.binding.toolbar.title)

            editor.binding.statusRv.row("Done").findViewById<View>(R.id.card).performClick()

            waitFor { attributeOnServer(args.itemId, args.itemAttributeKey)?.takeIf { it.asString == "2" } }
            waitFor { activity.currentFragment() as? HomeFragment }
        }
    }

    @Test
    fun aLabelAddedInTheConfigurationIsSavedAndOfferedInTheEditor() {
        val args = statusOfNewItem()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.statusAttributeFragment, args.toBundle()) as StatusAttributeFragment
            editor.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionEdit, 0)
            val config = waitFor { activity.currentFragment() as? StatusAttributeConfigurationFragment }
            config.binding.RV.row("Stuck")

            config.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionNewLabel, 0)
            val dialog = waitFor { config.childFragmentManager.fragments.filterIsInstance<StatusTagConfigurationColorDialog>().firstOrNull()?.takeIf { it.view != null } }
            dialog.binding.name.editText!!.setText("Blocked")
            dialog.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionSave, 0)
            config.binding.RV.row("Blocked")
            config.binding.action.performClick()

            val values = waitFor {
                runBlocking { api.getBoard(spaceId, args.boardId) }.itemAttributes.single { it.key == args.itemAttributeKey }
                    .configuration!!.values!!.map { it.title }.takeIf { "Blocked" in it }
            }
            assertEquals(listOf("Working on it", "Done", "Stuck", "Blocked"), values)
            val back = waitFor { activity.currentFragment() as? StatusAttributeFragment }
            back.binding.statusRv.row("Blocked")
        }
    }
}
