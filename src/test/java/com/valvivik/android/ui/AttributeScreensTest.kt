/*
 * Runs MainActivity under Robolectric against a BackendStandIn server and checks the attribute
 * editors and the status configuration screen end to end, from a tap or typed text to the value
 * the server stores. signIn seeds an organization, stores its tokens in the app preferences and
 * builds an ApiInterface from NetModule pieces, so tests can create boards directly and read them
 * back. newItem makes a board with one item, open enters board_graph at the chosen screen, and
 * waitFor polls until a screen or the server shows the expected state. attributeOnServer reads raw
 * server state through inspect.
 */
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
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.di.NetModule
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.ui.dialogs.StatusTagConfigurationColorDialog
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.link_attribute.LinkAttributeFragment
import com.valvivik.android.ui.link_attribute.LinkAttributeFragmentArgs
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.date_attribute.DateAttributeFragment
import com.valvivik.android.ui.date_attribute.DateAttributeFragmentArgs
import com.valvivik.android.ui.person_attribute.PersonAttributeFragment
import com.valvivik.android.ui.person_attribute.PersonAttributeFragmentArgs
import com.valvivik.android.ui.richtext_attribute.RichTextAttributeFragment
import com.valvivik.android.ui.richtext_attribute.RichTextAttributeFragmentArgs
import com.valvivik.android.ui.status_attribute.StatusAttributeFragment
import com.valvivik.android.ui.status_attribute.StatusAttributeFragmentArgs
import com.valvivik.android.ui.status_attribute.configuration.StatusAttributeConfigurationFragment
import com.valvivik.android.ui.status_attribute.configuration.StatusAttributeConfigurationFragmentArgs
import com.valvivik.android.ui.tag_attribute.TagAttributeFragment
import com.valvivik.android.ui.tag_attribute.TagAttributeFragmentArgs
import com.valvivik.android.ui.tag_attribute.configuration.TagAttributeConfigurationFragment
import com.valvivik.android.waitFor
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.Duration
import java.time.Instant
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

/** An item's attribute value edited, and a column configured, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AttributeScreensTest {
    /**
     * Started anew in each signIn and closed in stop, so every test begins with only the seeded
     * organization.
     */
    private lateinit var server: BackendStandIn
    private lateinit var api: ApiInterface
    /**
     * Set from the one space the seeded organization has.
     */
    private var spaceId = 0L

    @Before
    fun signIn() {
        server = BackendStandIn().start()
        // Seeds organization "acme" with Ann; tokensFor below must use the same email and slug.
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        val context = ApplicationProvider.getApplicationContext<Valvivik>()
        val preferences = context.preferences
        // The tokens go into the same preferences object the app reads, before any activity is
        // built.
        server.tokensFor("ann@acme.test", "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
        // The Retrofit chain is assembled by hand from NetModule providers in dependency order:
        // the auth interceptor takes a basic Retrofit, and the API's Retrofit takes the auth
        // interceptor.
        val pinner = NetModule.provideCertificatePinner()
        val clientVersion = ClientVersionInterceptor(context, preferences)
        val host = NetModule.provideWorkspaceInterceptor(preferences)
        val baseUrl = NetModule.provideCustomBaseUrlInterceptor(preferences)
        val auth = NetModule.provideAuthInterceptor(
            preferences, NetModule.provideBasicWorkspaceBaseUrlRetrofit(pinner, clientVersion, host, baseUrl))
        api = NetModule.provideApi(NetModule.provideWorkspaceBaseUrlRetrofit(pinner, clientVersion, auth, host, baseUrl))
        // single() throws unless exactly one space comes back; runBlocking is needed because the
        // API calls are suspend functions.
        spaceId = runBlocking { api.getSpaces() }.single().id
    }

    @After
    fun stop() = server.close()

    /** The one item of a new "start from scratch" board and its column of [type] (added when the board has none). */
    private class Cell(val boardId: Long, val itemId: Long, val attribute: ItemAttribute)

    /**
     * Reuses the board's first column of type when there is one, otherwise creates a column named
     * "Website" with no configuration; the item goes into the board's first group. For example
     * newItem() reuses the board's STATUS column, while a type the board lacks gets a new column.
     */
    private fun newItem(type: String = "STATUS"): Cell = runBlocking {
        val boardId = api.createBoard(spaceId, BoardCreateRequest("Plan", null, 1L)).id
        val board = api.getBoard(spaceId, boardId)
        val itemId = api.createItem(spaceId, boardId, ItemCreateReq(board.itemGroups.first().id, "Task")).id
        val attribute = board.itemAttributes.firstOrNull { it.type == type }
            ?: api.createItemAttribute(spaceId, boardId, ItemAttributeCreateReq(null, "Website", type, CreateParams()))
        Cell(boardId, itemId, attribute)
    }

    private fun Cell.statusArgs() =
        StatusAttributeFragmentArgs(spaceId, boardId, itemId, attribute.id, attribute.name, attribute.key, canManage = true)

    /**
     * Opens [destination] of board_graph with [args] from home. The editors open from a board cell or
     * the item card, other parts' screens; here board_graph is entered straight at the editor.
     */
    private fun MainActivity.open(destination: Int, args: Bundle): Fragment {
        // Proceeds only once the signed-in app shows home, so navController.graph is in place
        // before it is edited.
        waitFor { currentFragment() as? HomeFragment }
        (navController.graph.findNode(R.id.board_graph) as NavGraph).setStartDestination(destination)
        navController.navigate(R.id.board_graph, args)
        // Returns only once the fragment has a view and the controller's current destination is
        // the requested one, so callers can cast it and use its binding straight away.
        return waitFor { currentFragment()?.takeIf { it.view != null && navController.currentDestination?.id == destination } }
    }

    /**
     * Scans only the child views currently attached to the list, so the row must be laid out;
     * waitFor retries until it appears.
     */
    private fun RecyclerView.row(name: String): View = waitFor {
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == name }
    }

    /**
     * Looks up the Material snackbar text anywhere in the window; waitFor retries until one is
     * shown.
     */
    private fun MainActivity.snackbar(): String =
        waitFor { window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

    /**
     * Reads the item from the server's state via inspect rather than the API; single() needs
     * exactly one item with that id, and the result is null when the item has no value under key.
     */
    private fun attributeOnServer(itemId: Long, key: String) =
        server.inspect { it.items }.asJsonArray.map { it.asJsonObject }.single { it["id"].asLong == itemId }["attributes"].asJsonObject[key]

    @Test
    fun tappingAStatusSavesItAndLeavesTheEditor() {
        val args = newItem().statusArgs()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.statusAttributeFragment, args.toBundle()) as StatusAttributeFragment
            // The toolbar shows the attribute name passed in the args.
            assertEquals("Status", editor.binding.toolbar.title)

            // Tapping a label's card is the whole edit; no save button is pressed afterwards.
            editor.binding.statusRv.row("Done").findViewById<View>(R.id.card).performClick()

            // Polls the server until the key holds "2", the value this test expects after tapping
            // Done, then waits for the editor to have closed back to home.
            waitFor { attributeOnServer(args.itemId, args.itemAttributeKey)?.takeIf { it.asString == "2" } }
            waitFor { activity.currentFragment() as? HomeFragment }
        }
    }

    @Test
    fun aLabelAddedInTheConfigurationIsSavedAndOfferedInTheEditor() {
        val args = newItem().statusArgs()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.statusAttributeFragment, args.toBundle()) as StatusAttributeFragment
            // performIdentifierAction fires the menu item as a tap would, without opening the
            // menu.
            editor.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionEdit, 0)
            val config = waitFor { activity.currentFragment() as? StatusAttributeConfigurationFragment }
            // Waits until the existing labels are listed before a new one is added.
            config.binding.RV.row("Stuck")

            config.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionNewLabel, 0)
            // The colour dialog is a child of the configuration screen and is used only once its
            // view exists.
            val dialog = waitFor { config.childFragmentManager.fragments.filterIsInstance<StatusTagConfigurationColorDialog>().firstOrNull()?.takeIf { it.view != null } }
            dialog.binding.name.editText!!.setText("Blocked")
            dialog.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionSave, 0)
            config.binding.RV.row("Blocked")
            // waitFor hands back the action button as soon as it is enabled; pressing it saves the
            // configuration.
            waitFor { config.binding.action.takeIf { it.isEnabled } }.performClick()

            val values = waitFor {
                runBlocking { api.getBoard(spaceId, args.boardId) }.itemAttributes.single { it.key == args.itemAttributeKey }
                    .configuration!!.values!!.map { it.title }.takeIf { "Blocked" in it }
            }
            // The new label is appended after the four existing ones, the first of which has an
            // empty title.
            assertEquals(listOf("", "Working on it", "Done", "Stuck", "Blocked"), values)
            // Saving returns to the status editor, which must list the new label too.
            val back = waitFor { activity.currentFragment() as? StatusAttributeFragment }
            back.binding.statusRv.row("Blocked")
        }
    }

    @Test
    fun aLabelInUseIsNotDeletedWhileAnUnusedOneIs() {
        val cell = newItem()
        // The item holds "2" before the screen opens; the test then expects Done to be refused as
        // a label in use.
        runBlocking { api.changeItemAttributeValue(spaceId, cell.boardId, cell.itemId, cell.attribute.key, AttributeValueChangeRequest("2")) }
        val args = StatusAttributeConfigurationFragmentArgs(spaceId, cell.boardId, cell.attribute.id, cell.attribute.name, cell.attribute.key)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val config = activity.open(R.id.statusAttributeConfigurationFragment, args.toBundle()) as StatusAttributeConfigurationFragment

            config.binding.RV.row("Done").findViewById<View>(R.id.deleteIcon).performClick()
            // The refused delete shows error_label_in_use, and the save action stays disabled.
            assertEquals(activity.getString(R.string.error_label_in_use), activity.snackbar())
            assertFalse(config.binding.action.isEnabled)

            config.binding.RV.row("Stuck").findViewById<View>(R.id.deleteIcon).performClick()
            // Deleting Stuck must leave three labels in the adapter and enable the save action;
            // the adapter's count is used, not the attached row count.
            waitFor { config.binding.RV.takeIf { it.adapter!!.itemCount == 3 && config.binding.action.isEnabled } }
            config.binding.action.performClick()
            // Only Stuck is gone on the server: the empty-titled label, Working on it and Done
            // remain, in that order.
            waitFor {
                runBlocking { api.getBoard(spaceId, cell.boardId) }.itemAttributes.single { it.key == cell.attribute.key }
                    .configuration!!.values!!.map { it.title }.takeIf { it == listOf("", "Working on it", "Done") }
            }
        }
    }

    @Test
    fun aLinkWithoutDisplayTextIsSavedWithItsUrlAsTheText() {
        val cell = newItem("LINK")
        val args = LinkAttributeFragmentArgs(spaceId, cell.boardId, cell.itemId, cell.attribute.id, cell.attribute.name, cell.attribute.key)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.linkAttributeFragment, args.toBundle()) as LinkAttributeFragment
            // Waits for the URL field to become enabled before any text is typed.
            waitFor { editor.binding.url.takeIf { it.isEnabled } }

            // A late reload of the item puts the loaded value back: typed again until the editor keeps it.
            waitFor {
                // Each pass either returns the enabled save button or retypes the text and yields
                // null through null.also, so waitFor keeps retrying until the typed text stays.
                editor.binding.save.takeIf { it.isEnabled } ?: null.also { editor.binding.url.editText!!.setText("example.com/a b") }
            }.performClick()

            // No display text is typed, so both stored fields come from the one typed string.
            val value = waitFor { attributeOnServer(cell.itemId, cell.attribute.key)?.asJsonObject }
            // Worked case: the typed "example.com/a b" is stored as url "example.com/ab" without
            // the space, while displayText keeps it as typed.
            assertEquals("example.com/ab", value["url"].asString)
            assertEquals("example.com/a b", value["displayText"].asString)
        }
    }

    @Test
    fun aStatusSetOnAnItemDeletedMeanwhileShowsTheErrorAndStays() {
        val args = newItem().statusArgs()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.statusAttributeFragment, args.toBundle()) as StatusAttributeFragment
            // The Done row is found while the item still exists, before the server-side delete
            // below.
            val done = editor.binding.statusRv.row("Done")
            // The item is deleted on the server after the editor has listed its labels, so the tap
            // that follows targets a deleted item.
            runBlocking { api.deleteItem(spaceId, args.boardId, args.itemId) }

            done.findViewById<View>(R.id.card).performClick()

            // The failed save shows error_something_went_wrong, the editor stays on its
            // destination and the server keeps no value for the item.
            assertEquals(activity.getString(R.string.error_something_went_wrong), activity.snackbar())
            assertEquals(R.id.statusAttributeFragment, activity.navController.currentDestination?.id)
            assertEquals(null, attributeOnServer(args.itemId, args.itemAttributeKey))
        }
    }

    @Test
    fun aDatePickedIsSavedOnTheItem() {
        val cell = newItem("DATE_TIME")
        // a date cleared elsewhere is stored as ""
        runBlocking { api.changeItemAttributeValue(spaceId, cell.boardId, cell.itemId, cell.attribute.key, AttributeValueChangeRequest("")) }
        val args = DateAttributeFragmentArgs(spaceId, cell.boardId, cell.itemId, cell.attribute.id, cell.attribute.name, cell.attribute.key)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.dateAttributeFragment, args.toBundle()) as DateAttributeFragment

            // Opens the date picker as a child fragment tagged DATE_PICKER_DIALOG_TAG.
            editor.binding.date.performClick()
            val picker = waitFor { editor.childFragmentManager.findFragmentByTag("DATE_PICKER_DIALOG_TAG") as? MaterialDatePicker<*> }
            // Confirms whatever the picker has selected, without choosing a day.
            waitFor { picker.view?.findViewById<View>(com.google.android.material.R.id.confirm_button) }.performClick()
            // discard goes back to no date; then the date is picked again
            waitFor { editor.binding.save.takeIf { it.isEnabled } }
            editor.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionDiscard, 0)
            // After discard the shown date is empty.
            assertEquals("", editor.binding.dateValue.text.toString())
            editor.binding.date.performClick()
            // The check !== picker makes this wait for a second picker instead of returning the
            // first one again.
            val again = waitFor { (editor.childFragmentManager.findFragmentByTag("DATE_PICKER_DIALOG_TAG") as? MaterialDatePicker<*>)?.takeIf { it !== picker } }
            waitFor { again.view?.findViewById<View>(com.google.android.material.R.id.confirm_button) }.performClick()
            waitFor { editor.binding.save.takeIf { it.isEnabled } }.performClick()

            // the picker opens on today
            val saved = Instant.parse(waitFor { attributeOnServer(cell.itemId, cell.attribute.key)?.asString?.takeIf { it.isNotEmpty() } })
            // A margin of two days either side of now accepts any instant on today's date.
            assertTrue(Duration.between(saved, Instant.now()).abs() < Duration.ofDays(2))
            waitFor { activity.currentFragment() as? HomeFragment }
        }
    }

    @Test
    fun aPersonTickedIsSavedOnTheItem() {
        val cell = newItem("PERSON")
        val args = PersonAttributeFragmentArgs(spaceId, cell.boardId, cell.itemId, cell.attribute.id, cell.attribute.name, cell.attribute.key)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Home is awaited here as well as inside open.
            waitFor { activity.currentFragment() as? HomeFragment }
            val editor = activity.open(R.id.personAttributeFragment, args.toBundle()) as PersonAttributeFragment

            // The people list lives in the editor's first child fragment that has a view; its
            // first row is ticked.
            val people = waitFor { editor.childFragmentManager.fragments.firstOrNull { it.view != null } }
            waitFor { people.requireView().findViewById<RecyclerView>(R.id.RV).getChildAt(0) }.performClick()
            waitFor { editor.binding.save.takeIf { it.isEnabled } }.performClick()

            val person = waitFor { attributeOnServer(cell.itemId, cell.attribute.key) }.asJsonArray.single().asJsonObject
            // The single saved entry is marked as not a team.
            assertFalse(person["team"].asBoolean)
            waitFor { activity.currentFragment() as? HomeFragment }
        }
    }

    @Test
    fun aTagAddedFromTheEditorIsConfiguredAndSetOnTheItem() {
        val cell = newItem("TAG")
        val args = TagAttributeFragmentArgs(spaceId, cell.boardId, cell.itemId, cell.attribute.id, cell.attribute.name, cell.attribute.key, canManage = true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.tagAttributeFragment, args.toBundle()) as TagAttributeFragment

            // newTag leads to the tag configuration screen, where the colour dialog is then looked
            // for.
            editor.binding.newTag.performClick()
            val config = waitFor { activity.currentFragment() as? TagAttributeConfigurationFragment }
            val dialog = waitFor { config.childFragmentManager.fragments.filterIsInstance<StatusTagConfigurationColorDialog>().firstOrNull()?.takeIf { it.view != null } }
            dialog.binding.name.editText!!.setText("Urgent")
            dialog.binding.toolbar.menu.performIdentifierAction(R.id.menuOptionSave, 0)

            val back = waitFor { activity.currentFragment() as? TagAttributeFragment }
            // Tag rows carry their text in R.id.tag rather than R.id.name, so row() is not used
            // here.
            waitFor { (0 until back.binding.RV.childCount).map { back.binding.RV.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tag)?.text.toString() == "Urgent" } }.performClick()
            waitFor { back.binding.save.takeIf { it.isEnabled } }.performClick()

            // The column's configuration now holds exactly one value, the new tag.
            val urgent = runBlocking { api.getBoard(spaceId, cell.boardId) }.itemAttributes.single { it.key == cell.attribute.key }.configuration!!.values!!.single()
            assertEquals("Urgent", urgent.title)
            // The item stores the tag's key, not its title.
            assertEquals(urgent.key, waitFor { attributeOnServer(cell.itemId, cell.attribute.key) }.asString)
        }
    }

    @Test
    fun richTextIsSavedAsHtml() {
        val cell = newItem("RICH_TEXT")
        val args = RichTextAttributeFragmentArgs(spaceId, cell.boardId, cell.itemId, cell.attribute.id, cell.attribute.name, cell.attribute.key)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val editor = activity.open(R.id.richTextAttributeFragment, args.toBundle()) as RichTextAttributeFragment

            // The text is set straight on the editor view; the action button is used once it is
            // enabled.
            editor.binding.aztecRichText.setText("Rich words")
            waitFor { editor.binding.action.takeIf { it.isEnabled } }.performClick()

            // The server stores the typed text wrapped in a paragraph element.
            assertEquals("<p>Rich words</p>", waitFor { attributeOnServer(cell.itemId, cell.attribute.key) }.asString)
        }
    }
}
