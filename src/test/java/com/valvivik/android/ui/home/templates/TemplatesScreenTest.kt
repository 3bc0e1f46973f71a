/*
 * Follows the board-from-template path through the UI against a fresh BackendStandIn. Setup seeds
 * an organization and stores its user's tokens in preferences so that MainActivity opens signed
 * in. The test switches the home pager to the spaces tab and waits for a selected space before
 * tapping the template entry. It then chooses the only listed template and expects the
 * create-board dialog back on the spaces screen, prefilled with that template's name.
 */
package com.valvivik.android.ui.home.templates

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.dialogs.CreateBoardDialogFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.home.spaces.SpacesFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Board from template: from the spaces tab to the templates and back to the create-board dialog. */
@RunWith(RobolectricTestRunner::class)
class TemplatesScreenTest {
    private lateinit var server: BackendStandIn

    @Before
    fun signIn() {
        // A new server per test, closed in stop.
        server = BackendStandIn().start()
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
        val preferences = ApplicationProvider.getApplicationContext<Valvivik>().preferences
        // Tokens must be in preferences before the activity is built, since the app reads them
        // when it starts.
        server.tokensFor("ann@acme.test", "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
    }

    @After
    fun stop() = server.close()

    @Test
    fun aChosenTemplateOpensTheCreateBoardDialogWithIt() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val home = waitFor { (activity.currentFragment() as? HomeFragment)?.takeIf { it.view != null } }
            home.binding.viewPager.currentItem = HomeFragment.HomeTabs.SPACES.ordinal
            val spaces = waitFor { home.childFragmentManager.fragments.filterIsInstance<SpacesFragment>().firstOrNull()?.takeIf { it.view != null } }
            // The template button is tapped only once a space is selected.
            waitFor { home.spacesViewModel.spacesFragmentState.value.selectedSpaceId }
            spaces.binding.createBoardFromTemplate.performClick()

            // the server's templates less "start from scratch" (id 1)
            val templates = waitFor { activity.currentFragment() as? TemplatesFragment }
            // Waits until exactly one row is laid out; the chooser button inside that row is what
            // gets clicked.
            val row = waitFor { templates.binding.rvTemplates.takeIf { it.childCount == 1 }?.getChildAt(0) }
            assertEquals("Project tracker", row.findViewById<TextView>(R.id.templateName).text.toString())
            row.findViewById<TextView>(R.id.chooseTemplate).performClick()

            waitFor { activity.currentFragment() as? HomeFragment }
            // The dialog is looked up by tag in the spaces fragment's child manager, and its title
            // field is polled until it has been filled.
            val dialog = waitFor { spaces.childFragmentManager.findFragmentByTag("CREATE_BOARD_DIALOG_TAG") as? CreateBoardDialogFragment }
            assertEquals("Project tracker", waitFor { dialog.binding.editText.text?.toString()?.takeIf { it.isNotEmpty() } })
        }
    }
}
