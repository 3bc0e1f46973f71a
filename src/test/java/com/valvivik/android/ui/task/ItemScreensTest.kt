package com.valvivik.android.ui.task

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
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
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.task.item_card.ItemCardFragment
import com.valvivik.android.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 17, 18 and 21-25: the item screen and its tabs against the backend stand-in, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
class ItemScreensTest {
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

    /** A "start from scratch" board with one item, as ItemFragment's arguments. */
    private fun newItem(title: String = "Task"): ItemFragmentArgs = runBlocking {
        val boardId = api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = api.getBoard(spaceId, boardId)
        ItemFragmentArgs(spaceId, boardId, api.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, title)).id)
    }

    /** The item screen, opened from home as a link into board_graph would open it. */
    private fun MainActivity.openItem(args: ItemFragmentArgs): ItemFragment {
        waitFor { currentFragment() as? HomeFragment }
        (navController.graph.findNode(R.id.board_graph) as NavGraph).setStartDestination(R.id.itemFragment)
        navController.navigate(R.id.board_graph, args.toBundle())
        return waitFor { (currentFragment() as? ItemFragment)?.takeIf { it.view != null } }
    }

    private inline fun <reified T : Fragment> ItemFragment.page(): T =
        waitFor { childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    @Test
    fun anItemOpensWithItsNameTabsAndFields() {
        val args = newItem("Write the plan")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val item = controller.get().openItem(args)
            waitFor { item.binding.toolbar.title?.toString()?.takeIf { it == "Write the plan" } }
            assertEquals(4, item.binding.tabLayout.tabCount)
            val card = item.page<ItemCardFragment>()
            val rows = waitFor { card.binding.itemsRV.adapter?.itemCount?.takeIf { it > 0 } }
            assertEquals(2 * runBlocking { api.getBoard(spaceId, args.boardId) }.itemAttributes.size, rows)
        }
    }
}
