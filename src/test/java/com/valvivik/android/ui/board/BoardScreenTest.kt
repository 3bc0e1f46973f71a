package com.valvivik.android.ui.board

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.stub.server.BackendStandIn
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoardScreenTest {
    lateinit var server: BackendStandIn
    lateinit var token: String

    @Before
    fun start() {
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", "olive@acme.test", "Olive Owner")
        val (access, refresh) = server.tokensFor("olive@acme.test", "acme")
        token = access
        val preferences = ApplicationProvider.getApplicationContext<Valvivik>().preferences
        preferences.accessToken = access
        preferences.refreshToken = refresh
    }

    @After
    fun stop() = server.close()

    private fun api(method: String, path: String, body: String? = null): JsonObject {
        val request = Request.Builder().url(server.url + path).header("Authorization", "Bearer $token")
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    @Test
    fun explore() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.currentFragment() as? HomeFragment }
            val spaces = OkHttpClient().newCall(Request.Builder().url(server.url + "/workspaces").header("Authorization", "Bearer $token").build()).execute().body!!.string()
            println("SPACES " + spaces)
            val ws = JsonParser.parseString(spaces).asJsonArray[0].asJsonObject["id"].asLong
            val board = api("POST", "/workspaces/$ws/boards", """{"title":"Roadmap"}""")
            val boardId = board["id"].asLong
            activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToBoardGraph(ws, boardId, "Roadmap"))
            val table = waitFor { (activity.currentFragment() as? BoardFragment)?.childFragmentManager?.fragments?.firstOrNull { it is TableFragment } as? TableFragment }
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val bf = activity.currentFragment() as BoardFragment
            println("TITLE " + bf.binding.toolbar.title + " view=" + bf.binding.viewTitle.text)
            val rv = table.binding.table
            println("ITEMS " + (rv.adapter as com.valvivik.android.ui.adapter.TableAdapter).items)
            println("CHILDREN " + rv.childCount + " size " + rv.width + "x" + rv.height)
            for (i in 0 until rv.childCount) { val c = rv.getChildAt(i); println(" child " + c.javaClass.simpleName + " " + c.left + "," + c.top + " " + c.width + "x" + c.height + " " + ((c as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { (g.getChildAt(it) as? android.widget.TextView)?.text } })) }
        }
    }
}
