/*
 * Gives Robolectric tests the app's real repositories, wired as the app wires them and talking
 * HTTP to a BackendStandIn server started fresh for each test. startServer seeds the organization
 * and Bob, stores Ann's tokens in the preferences and records her only space. Most network objects
 * and repositories are lazy, so each is built on first use and reads whatever the preferences hold
 * by then. All repositories and the event parser share one set of local data sources, so what any
 * of them stores is visible to the others and to the test. eventually polls a condition while
 * running the main looper's pending work.
 */
package com.valvivik.android.data

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.ArchiveTrashElementsLocalDataSource
import com.valvivik.android.data.local.CommentsLocalDataSource
import com.valvivik.android.data.local.FavoriteBoardsLocalDataSource
import com.valvivik.android.data.local.FilesLocalDataSource
import com.valvivik.android.data.local.LocalBoardDataSource
import com.valvivik.android.data.local.PreferencesImpl
import com.valvivik.android.data.local.RecentBoardsLocalDataSource
import com.valvivik.android.data.local.SpaceLocalDataSource
import com.valvivik.android.data.local.TeamsLocalDataSource
import com.valvivik.android.data.local.UsersLocalDataSource
import com.valvivik.android.data.local.WorkspaceLocalDataSource
import com.valvivik.android.data.local.database.ValvivikDatabase
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.ArchiveTrashRepository
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.FavoritesRepository
import com.valvivik.android.data.repository.FilesRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.NotificationSettingsRepository
import com.valvivik.android.data.repository.NotificationsRepository
import com.valvivik.android.data.repository.RecentRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.parser.EventParser
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs the app's repositories, over the network layer the app's NetModule builds, against the
 * backend stand-in (stubs/server), which start() points the app at. The organization "acme" has
 * Ann (owner, signed in) and Bob (member).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StandInTest {
    lateinit var server: BackendStandIn
    /**
     * The single space Ann sees after seeding. single() in startServer fails the setup if there is
     * not exactly one.
     */
    var spaceId = 0L
    /**
     * The user id seedUser returns for Bob.
     */
    var bobId = 0L
    /**
     * Read on each access rather than cached, so it always gives the current test's application
     * context.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", ANN, "Ann")
        bobId = server.seedUser("acme", BOB, "Bob")
        // Must come before the next line: home.getSpaces is the first use of home and so of the
        // lazy api, and the request needs the tokens already stored.
        signIn(ANN)
        // data!! fails the setup if the repository returns a Resource without data.
        spaceId = runBlocking { home.getSpaces() }.data!!.single().id
    }

    @After
    fun stopServer() = server.close()

    /**
     * tokensFor gives an (access, refresh) pair, destructured here and written to the preferences,
     * which switches the app's session to that user.
     */
    fun signIn(email: String) = server.tokensFor(email, "acme").let { (access, refresh) ->
        prefs.accessToken = access
        prefs.refreshToken = refresh
    }

    /**
     * Lazy because it needs the application context.
     */
    val prefs by lazy { PreferencesImpl(context) }
    /**
     * Built eagerly with the test instance; unlike the other network pieces, it does not read the
     * preferences.
     */
    private val pinner = NetModule.provideCertificatePinner()
    private val clientVersion by lazy { ClientVersionInterceptor(context, prefs) }
    private val customBaseUrl by lazy { NetModule.provideCustomBaseUrlInterceptor(prefs) }
    private val workspaceHost by lazy { NetModule.provideWorkspaceInterceptor(prefs) }
    /**
     * The auth interceptor is given its own basic Retrofit, which is built without an auth
     * interceptor, alongside the preferences.
     */
    val authInterceptor by lazy {
        NetModule.provideAuthInterceptor(prefs, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, workspaceHost, customBaseUrl))
    }
    /**
     * Shared by every repository below; newApi builds a separate instance when a test needs one.
     */
    val api: ApiInterface by lazy { newApi() }

    /** The app's API over a new Retrofit, at the server ServerSetting names now. */
    fun newApi(): ApiInterface =
        NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, authInterceptor, workspaceHost, customBaseUrl))

    /**
     * Public so tests can read what the repositories and parsed events stored. BoardRepository,
     * ItemRepository, CommentsRepository and ArchiveTrashRepository all receive this same
     * instance.
     */
    val boardSource = LocalBoardDataSource()
    private val users = UsersLocalDataSource()
    private val teamsSource = TeamsLocalDataSource()
    private val spaces = SpaceLocalDataSource()
    private val favorites = FavoriteBoardsLocalDataSource()
    private val recents = RecentBoardsLocalDataSource()
    private val commentsSource = CommentsLocalDataSource()
    /**
     * In-memory, so it is empty for each test. allowMainThreadQueries lifts Room's ban on queries
     * from the main thread. Only its collapsedGroupDao is used, by BoardRepository.
     */
    private val database by lazy { Room.inMemoryDatabaseBuilder(context, ValvivikDatabase::class.java).allowMainThreadQueries().build() }

    /**
     * Gets its own scope on Dispatchers.IO. The SupervisorJob keeps one failed child from
     * cancelling the others.
     */
    val auth by lazy { AuthRepository(prefs, api, authInterceptor, CoroutineScope(SupervisorJob() + Dispatchers.IO)) }
    val exchange by lazy { ExchangeRepository(api, prefs) }
    val workspace by lazy { WorkspaceRepository(api, WorkspaceLocalDataSource()) }
    val home by lazy { HomeRepository(api, spaces) }
    val boards by lazy { BoardRepository(api, boardSource, users, teamsSource, spaces, favorites, recents, database.collapsedGroupDao) }
    val items by lazy { ItemRepository(api, boardSource, commentsSource) }
    val comments by lazy { CommentsRepository(api, boardSource, commentsSource) }
    val files by lazy { FilesRepository(api, FilesLocalDataSource()) }
    val usersRepo by lazy { UsersRepository(api, users) }
    val notifications by lazy { NotificationsRepository(api) }
    val notificationSettings by lazy { NotificationSettingsRepository(api, prefs) }
    val archive by lazy { ArchiveTrashRepository(api, ArchiveTrashElementsLocalDataSource(), boardSource) }
    /**
     * Built on the same repositories, and through them the same local sources, that the tests use.
     * Teams, recents and favorites get repositories that exist only inside the parser.
     */
    val eventParser by lazy {
        EventParser(
            items, boards, comments, files, usersRepo, TeamsRepository(api, teamsSource), workspace, home,
            RecentRepository(api, recents), FavoritesRepository(api, favorites),
        )
    }

    /** The result a repository flow ends with (after its Loading). */
    suspend fun <T> Flow<Resource<T>>.result(): Resource<T> = first { it !is Resource.Loading }

    /** A board made from the "start from scratch" template in the space, as the app loads it. */
    suspend fun newBoard(title: String = "Plan") =
        boards.getBoard(spaceId, home.createBoard(spaceId, title, 1L, null).result().data!!.id, refresh = true).data!!

    /** Waits (up to five seconds) until [condition] holds. */
    fun eventually(condition: () -> Boolean): Boolean {
        // With a 5000 ms deadline, the loop makes about 250 checks, one every 20 ms plus the
        // condition's own time.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            // Runs main-looper work between checks so anything posted there can change the checked
            // state.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline. The method returns false instead of throwing, and
        // callers wrap it in assertTrue.
        return condition()
    }

    /**
     * The logins seeded in startServer and used with tokensFor.
     */
    companion object {
        const val ANN = "ann@acme.test"
        const val BOB = "bob@acme.test"
    }
}
