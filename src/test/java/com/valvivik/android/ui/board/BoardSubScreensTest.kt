/*
 * Drives the board's sub-screens in MainActivity under Robolectric against a BackendStandIn server
 * and checks what each saves on the server and, where the board shows it, what the board screen
 * shows after. signIn resets process-wide holders, seeds Ann and Bob, stores Ann's tokens, builds
 * an ApiInterface from NetModule and creates a board named Plan. openBoard waits for BoardFragment
 * to load its state, open navigates on with directions built from its view model, and shown waits
 * for a resumed fragment of a type in the nav host. clock advances the paused main looper for
 * screens that wait on delay().
 */
package com.valvivik.android.ui.board

import android.os.Looper
import android.content.DialogInterface
import android.view.View
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.adapter.TableAdapter
import com.valvivik.android.ui.board.table_view.TableFragment
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.ui.date_attribute.config.DateConfigFragment
import com.valvivik.android.ui.number_attribute.config.NumberConfigFragment
import com.valvivik.android.ui.person_attribute.config.PersonConfigFragment
import com.valvivik.android.ui.timeline_attribute.config.TimelineConfigFragment
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.board.board_type.BoardTypeDialogFragment
import com.valvivik.android.ui.board.fields.FieldOptionsFragment
import com.valvivik.android.ui.board.fields.rename.RenameFieldFragment
import com.valvivik.android.ui.board.info.BoardInfoFragment
import com.valvivik.android.ui.board.membership.BoardMembersFragment
import com.valvivik.android.ui.dialogs.AddSortDialogFragment
import com.valvivik.android.ui.dialogs.ColumnVisibilityDialogFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.board.sort.SortFragment
import com.valvivik.android.ui.board.subscriptions.BoardSubscriptionsFragment
import com.valvivik.android.ui.board.subscriptions.BoardSubscriptionsFragmentArgs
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

/**
 * The board's sub-screens (info, type, members, sort, column visibility,
 * field options) against the stand-in. Each opens from home into board_graph at the
 * screen, with the arguments the board screen passes.
 */
@RunWith(RobolectricTestRunner::class)
class BoardSubScreensTest {
    private lateinit var server: BackendStandIn
    private lateinit var api: ApiInterface
    private var spaceId = 0L
    /**
     * Created in every signIn; each test works on this one board.
     */
    private var boardId = 0L

    @Before
    fun signIn() {
        server = BackendStandIn().start()
        // The process-wide holders outlive the application of an earlier test.
        FeaturesAccessHolder.accessFeaturesList = null
        UsersHolder.users = null
        UsersHolder.me = null
        TeamsHolder.teams = null
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        // Bob is a second user of acme, the one the membership and subscription tests add and
        // remove.
        server.seedUser("acme", "bob@acme.test", "Bob")
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val preferences = context.preferences
        server.tokensFor("ann@acme.test", "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
        // Routes Robolectric's log output to standard out.
        org.robolectric.shadows.ShadowLog.stream = System.out
        val pinner = NetModule.provideCertificatePinner()
        val clientVersion = ClientVersionInterceptor(context, preferences)
        val host = NetModule.provideWorkspaceInterceptor(preferences)
        val baseUrl = NetModule.provideCustomBaseUrlInterceptor(preferences)
        val auth = NetModule.provideAuthInterceptor(
            preferences, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, host, baseUrl))
        api = NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, auth, host, baseUrl))
        // single() requires the seeded organization to have exactly one space.
        spaceId = runBlocking { api.getSpaces() }.single().id
        boardId = runBlocking { api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id }
    }

    @After
    fun stop() = server.close()

    /**
     * Every read fetches the board anew from the server, so polling board inside waitFor sees
     * later changes.
     */
    private val board get() = runBlocking { api.getBoard(spaceId, boardId) }

    private fun MainActivity.openBoard(): BoardFragment {
        waitFor { currentFragment() as? HomeFragment }
        // Navigates with the board's id and the title "Plan" it was created with.
        navController.navigate(HomeFragmentDirections.actionHomeFragmentToBoardGraph(spaceId, boardId, "Plan"))
        // canManageBoard is null until the view model has loaded, so this returns only a board
        // screen whose state is loaded.
        return waitFor { (currentFragment() as? BoardFragment)?.takeIf { it.viewModel.stateFlow.value.canManageBoard != null } }
    }

    /** Opens the board from home, then [directions] as the board screen's menus and table header do. */
    private fun MainActivity.open(directions: (BoardViewModel) -> NavDirections) {
        // directions receives the loaded view model so a test could build its NavDirections from
        // it; every test here ignores it and builds them from ids.
        navController.navigate(directions(openBoard().viewModel))
    }

    /**
     * lastOrNull picks the most recently added fragment of type T, the one on top after a
     * navigate, and counts it only once it is resumed with a view.
     */
    private inline fun <reified T : Fragment> MainActivity.shown(): T = waitFor {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.isResumed && it.view != null }
    }

    /** Moves the (paused) clock on, past a view model's delay(). */
    private fun clock() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * id selects the TextView that names a row, since dialog and sheet rows use R.id.title or
     * R.id.action; the text is trimmed before comparing.
     */
    private fun RecyclerView.row(text: String, id: Int = R.id.name): View = waitFor {
        (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(id)?.text?.toString()?.trim() == text }
    }

    @Test
    fun theBoardAndItsDescriptionRenamedInBoardInfoReachTheServerAndTheBoard() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The boolean passed after boardId is true here, as it is for the sort and column
            // visibility screens below.
            activity.open { BoardFragmentDirections.actionBoardFragmentToBoardInfoFragment(spaceId, boardId, true) }
            val info = activity.shown<BoardInfoFragment>()
            // The screen keeps its spinner at least half a second of the (paused) clock.
            val name = waitFor { clock(); info.binding.boardNameLayout.editText?.takeIf { it.text.toString() == "Plan" } }
            name.setText("Roadmap")
            info.binding.boardDescriptionLayout.editText!!.setText("What ships when")
            // waitFor hands back save as soon as it is enabled after both edits.
            waitFor { info.binding.save.takeIf { it.isEnabled } }.performClick()

            // Both the title and the description must have changed on the server; clock() keeps
            // time moving while polling.
            waitFor { clock(); board.takeIf { it.title == "Roadmap" && it.description == "What ships when" } }
            activity.onBackPressedDispatcher.onBackPressed()
            // After going back, the board screen's toolbar must show the new title.
            waitFor { activity.shown<BoardFragment>().binding.toolbar.title?.toString()?.takeIf { it == "Roadmap" } }
        }
    }

    @Test
    fun makingTheBoardPrivateOnTheFreePlanIsRefusedAndTheBoardStaysPublic() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToBoardTypeDialogFragment(spaceId, boardId) }
            val dialog = activity.shown<BoardTypeDialogFragment>()
            // Rows of this dialog carry their text in R.id.title, so that id is passed to row().
            dialog.binding.optionsRV.row(activity.getString(R.string.board_private), R.id.title).performClick()

            waitFor { dialog.binding.saveButton.takeIf { it.isEnabled } }.performClick()

            // Waiting for save to be enabled again with the dialog still resumed shows that the
            // request has finished and the dialog stayed open.
            waitFor { dialog.binding.saveButton.takeIf { it.isEnabled && dialog.isResumed } }
            // The server still reports the board as PUBLIC.
            assertEquals("PUBLIC", board.kind.name)
        }
    }

    @Test
    fun aMemberSubscribedInBoardMembersIsSaved() {
        // Bob's id is read from the server's users as seeded in signIn.
        val bob = server.inspect { it.users }.asJsonArray.map { it.asJsonObject }.single { it["name"].asString == "Bob" }["id"].asLong
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToBoardMembersFragment(spaceId, boardId) }
            val members = activity.shown<BoardMembersFragment>()
            // The member list sits in the first child fragment that has a view.
            val tab = waitFor { members.childFragmentManager.fragments.firstOrNull { it.view != null } }
            // The row's main layout is tapped to select Bob.
            tab.requireView().findViewById<RecyclerView>(R.id.rv).row("Bob").findViewById<View>(R.id.main_layout).performClick()

            waitFor { members.binding.save.takeIf { it.isEnabled } }.performClick()

            // Bob must appear among the subscriptions as a user, not as a team.
            waitFor { runBlocking { api.getBoardSubscriptions(spaceId, boardId) }.takeIf { subs -> subs.any { it.id == bob && !it.team } } }
        }
    }

    @Test
    fun aMemberRemovedInBoardSubscriptionsLeavesTheBoardsSubscriptions() {
        val bob = server.inspect { it.users }.asJsonArray.map { it.asJsonObject }.single { it["name"].asString == "Bob" }["id"].asLong
        // Bob is subscribed on the server beforehand, appended to the board's current
        // subscriptions.
        runBlocking { api.updateBoardSubscriptions(spaceId, boardId, api.getBoardSubscriptions(spaceId, boardId) + Subscription(bob, false, false)) }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // the board's action to it, with the arguments BoardSubscriptionsFragmentArgs reads
            activity.open { object : NavDirections {
                override val actionId = R.id.action_boardFragment_to_boardSubscriptionsFragment
                override val arguments = BoardSubscriptionsFragmentArgs(spaceId, boardId).toBundle()
            } }
            val subscriptions = activity.shown<BoardSubscriptionsFragment>()
            // The screen's toolbar shows the subscribers string.
            assertEquals(activity.getString(R.string.subscribers), subscriptions.binding.toolbar.title)
            // Tapping remove opens an AlertDialog, whose positive button confirms the removal.
            subscriptions.binding.members.row("Bob").findViewById<View>(R.id.remove).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Passes once no subscription with Bob's id remains on the server.
            waitFor { runBlocking { api.getBoardSubscriptions(spaceId, boardId) }.takeIf { subs -> subs.none { it.id == bob } } }
        }
    }

    @Test
    fun aSortAddedInSortIsSavedInTheView() {
        // The board's first view is the one whose sorts are checked.
        val viewId = board.boardViews.first().id
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToSortFragment(spaceId, boardId, viewId, true) }
            val sort = activity.shown<SortFragment>()
            // With no sort yet the action button opens the add dialog, on the first column, ascending.
            waitFor { sort.binding.action.takeIf { sort.viewModel.stateFlow.value.showEmptyScreen == true } }.performClick()
            // The add dialog is a child of the sort screen tagged ADD_EDIT_SORT_DIALOG.
            val dialog = waitFor { sort.childFragmentManager.findFragmentByTag("ADD_EDIT_SORT_DIALOG") as? AddSortDialogFragment }
            // createButton is pressed without any change, keeping the dialog's defaults.
            waitFor { dialog.binding.createButton.takeIf { dialog.isResumed } }.performClick()

            // Once a sort is listed, showEmptyScreen is false and the action button saves the
            // view.
            waitFor { sort.binding.action.takeIf { sort.viewModel.stateFlow.value.showEmptyScreen == false } }.performClick()

            // Polls the view's configuration until its sorts list is non-empty.
            val sorts = waitFor {
                (runBlocking { api.getBoardViews(spaceId, boardId) }.first { it.id == viewId }.config as TableConfiguration)
                    .sorts?.takeIf { it.isNotEmpty() }
            }
            // Exactly one sort was saved, in ascending order.
            assertEquals("ASC", sorts.single().order.name)
        }
    }

    @Test
    fun aColumnHiddenInColumnVisibilityIsSavedInTheView() {
        val viewId = board.boardViews.first().id
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToColumnVisibilityDialogFragment(spaceId, boardId, viewId, true) }
            val dialog = activity.shown<ColumnVisibilityDialogFragment>()
            // Tapping the Status row changes that column's visibility.
            dialog.binding.columnsRV.row("Status").performClick()

            waitFor { dialog.binding.saveButton.takeIf { it.isEnabled } }.performClick()

            // The column is matched by the STATUS attribute's key, not its name.
            val status = board.itemAttributes.first { it.type == "STATUS" }.key
            // Passes once the view stores the Status column with hidden set to true.
            waitFor {
                (runBlocking { api.getBoardViews(spaceId, boardId) }.first { it.id == viewId }.config as TableConfiguration)
                    .columns.orEmpty().firstOrNull { it.key == status && it.hidden == true }
            }
        }
    }

    @Test
    fun aFieldRenamedFromFieldOptionsIsSaved() {
        val status = board.itemAttributes.first { it.type == "STATUS" }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToFieldOptionsFragment(spaceId, boardId, status.key) }
            val options = activity.shown<FieldOptionsFragment>()
            // Waits until the options screen shows the field's name in its toolbar before acting.
            waitFor { options.binding.toolbar.title?.takeIf { it == "Status" } }
            options.binding.renameField.performClick()

            val rename = activity.shown<RenameFieldFragment>()
            // Waits until the field shows its current name, then types the new one.
            waitFor { rename.binding.name.editText?.takeIf { it.text.toString() == "Status" } }!!.setText("Stage")
            // waitFor hands back the action button once it is enabled; pressing it sends the
            // rename.
            waitFor { rename.binding.action.takeIf { it.isEnabled } }.performClick()

            // Passes once the attribute with the same key carries the new name on the server.
            waitFor { board.itemAttributes.firstOrNull { it.key == status.key && it.name == "Stage" } }
            // Back on the options screen, the toolbar shows the new name.
            assertTrue(activity.shown<FieldOptionsFragment>().binding.toolbar.title == "Stage")
        }
    }

    @Test
    fun aColumnAddedFromTheBoardsButtonReachesTheServerAndTheTable() {
        // The double-tap guard keeps its last tap time in a static that outlives Robolectric's per-test clock.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val boardScreen = activity.openBoard()
            // The add-field button is tapped only once the view model reports that attributes may
            // be created.
            waitFor { boardScreen.viewModel.stateFlow.value.canCreateNewItemAttribute?.takeIf { it } }
            boardScreen.binding.addNewFieldButton.performClick()
            // The sheet is a child of the board screen tagged ADD_NEW_COLUMN_BOTTOM_SHEET_TAG and
            // is used only once it has a view.
            val sheet = waitFor { (boardScreen.childFragmentManager.findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG") as? ActionsBottomSheet)?.takeIf { it.view != null } }
            // Moves the paused clock two seconds on before the tap, twice what clock() advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Sheet rows name their actions in R.id.action.
            sheet.binding.RV.row(activity.getString(R.string.add_column_number), R.id.action).performClick()

            // The server must now hold a NUMBER column named Number.
            waitFor { board.itemAttributes.firstOrNull { it.type == "NUMBER" && it.name == "Number" } }
            // The table is the board screen's child TableFragment that has a view.
            val table = waitFor { boardScreen.childFragmentManager.fragments.firstOrNull { it is TableFragment && it.view != null } as? TableFragment }
            // The table adapter must list a column header named Number, without the board being
            // reopened.
            waitFor { (table.binding.table.adapter as TableAdapter).items?.firstOrNull { it is TableItem.ColumnNameItem && it.name == "Number" } }
        }
    }

    @Test
    fun aTimelineConfiguredInFieldOptionsIsSavedAndTheFieldIsThenDeleted() {
        // Sets the organization's plan before the timeline column is created.
        server.setPricingPlan("acme", "PRO_MONTHLY")
        // Created without a configuration: the server gives it the one its type has on creation.
        val timeline = runBlocking { api.createItemAttribute(spaceId, boardId, ItemAttributeCreateReq(null, "Span", "TIMELINE", CreateParams())) }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.open { BoardFragmentDirections.actionBoardFragmentToFieldOptionsFragment(spaceId, boardId, timeline.key) }
            // The configure button is tapped once it becomes visible.
            waitFor { activity.shown<FieldOptionsFragment>().binding.configureField.takeIf { it.isVisible } }.performClick()
            val config = activity.shown<TimelineConfigFragment>()
            // The switch starts checked; tapping it turns showTime off.
            waitFor { config.binding.showTimeSwitch.takeIf { it.isChecked } }.performClick()
            // waitFor hands back the action button once it is enabled; pressing it saves the
            // configuration.
            waitFor { config.binding.action.takeIf { it.isEnabled } }.performClick()

            // Polls until the server's timeline configuration has showTime false.
            waitFor { board.itemAttributes.single { it.key == timeline.key }.configuration?.timelineConfiguration?.takeIf { !it.showTime } }
            // The options screen must be on top again before the field is deleted.
            val options = activity.shown<FieldOptionsFragment>()
            options.binding.deleteField.performClick()
            // Deleting asks for confirmation in a child dialog tagged CONFIRM_ACTION_DIALOG_TAG.
            val confirm = waitFor { (options.childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") as? ConfirmActionDialogFragment)?.takeIf { it.view != null } }
            confirm.binding.confirmButton.performClick()
            // Passes once no attribute with the timeline key remains on the board.
            waitFor { board.itemAttributes.takeIf { attributes -> attributes.none { it.key == timeline.key } } }
        }
    }

    @Test
    fun settingsChosenForFieldsWithNoConfigurationAreSaved() {
        // Sets the organization's plan before the columns are created and configured.
        server.setPricingPlan("acme", "PRO_MONTHLY")
        // The board already has PERSON and DATE_TIME columns; NUMBER and TIMELINE are created
        // next, each named after its type.
        val person = board.itemAttributes.first { it.type == "PERSON" }.key
        val date = board.itemAttributes.first { it.type == "DATE_TIME" }.key
        val (number, timeline) = listOf("NUMBER", "TIMELINE").map { type ->
            runBlocking { api.createItemAttribute(spaceId, boardId, ItemAttributeCreateReq(null, type, type, CreateParams())) }.key
        }
        // The stand-in gives each column a configuration; a patch clears it (a PUT leaves out a null one).
        listOf(number, person, timeline, date).forEach { key ->
            runBlocking { api.patchItemAttribute(spaceId, boardId, key, listOf(ItemAttributePatchReq("replace", "/configuration", null))) }
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The board is opened once; each field's options are opened on top of it and left
            // again with back.
            activity.openBoard()
            // Each choice returns the screen's save button, once the choice has been made on the loaded column.
            listOf<Pair<String, () -> View>>(
                number to { activity.shown<NumberConfigFragment>().binding.run { waitFor { noneRadioButton.takeIf { it.isChecked } }; euroRadioButton.performClick(); action } },
                person to { activity.shown<PersonConfigFragment>().binding.run { waitFor { unlimitedRadioButton.takeIf { it.isChecked } }; twoRadioButton.performClick(); action } },
                timeline to { activity.shown<TimelineConfigFragment>().binding.run { showCurrentYearSwitch.performClick(); action } },
                date to { activity.shown<DateConfigFragment>().binding.run { showDayOfWeekSwitch.performClick(); action } },
            ).forEach { (key, choose) ->
                activity.navController.navigate(BoardFragmentDirections.actionBoardFragmentToFieldOptionsFragment(spaceId, boardId, key))
                // The configure button is tapped once it becomes visible.
                waitFor { activity.shown<FieldOptionsFragment>().binding.configureField.takeIf { it.isVisible } }.performClick()
                // choose waits where its screen has a loaded default, makes one change and hands
                // back the save button.
                val save = choose()
                // waitFor hands back save once it is enabled, then it is pressed.
                waitFor { save.takeIf { it.isEnabled } }.performClick()
                // The config screen goes back to the field's options once the server has answered.
                activity.shown<FieldOptionsFragment>()
                // Back from the options returns to the board before the next field is opened.
                activity.onBackPressedDispatcher.onBackPressed()
                activity.shown<BoardFragment>()
            }

            // Read once after all four saves, keyed by attribute key.
            val configurations = board.itemAttributes.associate { it.key to it.configuration }
            // Each configuration holds the one choice made: a euro unit, a person limit of "2",
            // the current year shown and the day of week shown.
            assertEquals(NumberConfiguration.NumberUnit.EURO, configurations[number]?.numberConfiguration?.unit)
            assertEquals("2", configurations[person]?.personLimit)
            assertEquals(true, configurations[timeline]?.timelineConfiguration?.showCurrentYear)
            assertEquals(true, configurations[date]?.dateTimeConfiguration?.showDayOfTheWeek)
        }
    }
}
