/*
 * Runs drawer destinations of a signed-in MainActivity against a fresh BackendStandIn per test,
 * checking both the screens and the server state they change. Every test goes through open, which
 * stores tokens for a seeded user, builds the activity, waits for home, fires a drawer menu item
 * and hands the destination fragment to the test block. Later screens are reached with screen,
 * which waits until a fragment of the given type is current and has a view. Results are read back
 * from the server through inspect or raw HTTP calls. The last two tests check the rules for who
 * may delete a workspace and which invite input is refused.
 */
package com.valvivik.android.ui.settings

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.help.HelpFragment
import com.valvivik.android.ui.inbox.InboxFragment
import com.valvivik.android.ui.my_teams.MyTeamsFragment
import com.valvivik.android.ui.search.SearchFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.invite_members.InviteMembersFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.profile.edit.ProfileEditFragment
import com.valvivik.android.ui.profile.timezones.TimezonesFragment
import com.valvivik.android.ui.profile.view.ProfilePreviewFragment
import com.valvivik.android.ui.settings.delete_workspace.ConfirmDeleteWorkspaceDialogFragment
import com.valvivik.android.ui.settings.delete_workspace.DeleteWorkspaceFragment
import com.valvivik.android.ui.settings.manage_account.ManageAccountFragment
import com.valvivik.android.ui.settings.switch_workspace.SwitchWorkspaceFragment
import com.valvivik.android.ui.settings.theme.ThemeFragment
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginFragment
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Profile, settings, logout, invite and help from the drawer of a signed-in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Started and seeded before each test and closed after it.
     */
    private lateinit var server: BackendStandIn
    /**
     * The same preferences the app reads its tokens and theme from.
     */
    private val preferences get() = ApplicationProvider.getApplicationContext<Valvivik>().preferences

    @Before
    fun seed() {
        server = BackendStandIn().start()
        FeaturesAccessHolder.accessFeaturesList = null // a static cache: a new process starts without it
        server.seedOrganization("Acme", "acme", "olive@acme.test", "Olive Owner")
    }

    @After
    fun stop() = server.close()

    private fun users() = server.inspect { it.users }.asJsonArray.map { it.asJsonObject }

    /** Signs [email] in, starts MainActivity and opens [item] of the drawer. */
    private inline fun <reified F : Fragment> open(item: Int, email: String = "olive@acme.test", test: (MainActivity, F) -> Unit) {
        // Tokens for the given email in the seeded organization; they must be stored before the
        // activity is built. A test may call open twice to sign in a second user in a new
        // activity.
        server.tokensFor(email, "acme").let { (access, refresh) ->
            preferences.accessToken = access
            preferences.refreshToken = refresh
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.currentFragment() as? HomeFragment }
            // Fires the drawer entry as if it had been selected.
            activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
            test(activity, waitFor { activity.currentFragment() as? F })
        }
    }

    /**
     * Requires a created view too, so that binding can be used right away.
     */
    private inline fun <reified F : Fragment> MainActivity.screen(): F = waitFor { (currentFragment() as? F)?.takeIf { it.view != null } }

    /**
     * Only children currently laid out, not every adapter item.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun profileEditSavesAFieldAndThePickedTimezone() = open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
        settings.binding.profile.performClick()
        val preview = activity.screen<ProfilePreviewFragment>()
        // Waits until the rows show the seeded owner's name, i.e. the profile has loaded.
        waitFor { preview.binding.rvProfile.rows().flatMap { it.texts() }.takeIf { "Olive Owner" in it } }
        // On the preview toolbar this item id leads to the editor; on the edit toolbar below, the
        // same id saves.
        preview.binding.toolbar.menu.performIdentifierAction(R.id.menuProfileEditSave, 0)

        val edit = activity.screen<ProfileEditFragment>()
        // Finds the field by its hint among laid-out rows; when none matches, the list is scrolled
        // 200 px and waitFor tries again.
        fun field(hint: Int) = waitFor { edit.binding.rvProfile.rows().mapNotNull { it.findViewById<TextInputLayout>(R.id.fieldTitle) }
            .firstOrNull { it.hint == activity.getString(hint) }?.editText ?: null.also { edit.binding.rvProfile.scrollBy(0, 200) } }
        field(R.string.profile_title).apply { requestFocus(); setText("Designer") }
        field(R.string.profile_time_zone).performClick()

        // The picker is added to the edit screen's parent fragment manager, so it is looked up
        // there.
        val timezones = waitFor { edit.parentFragmentManager.fragments.filterIsInstance<TimezonesFragment>().firstOrNull()?.takeIf { it.view != null } }
        timezones.binding.search.setText("Japan")
        waitFor { timezones.binding.rvTimezones.rows().firstOrNull()?.texts()?.takeIf { "Japan Time" in it } }
        timezones.binding.rvTimezones.getChildAt(0).findViewById<TextView>(R.id.txtView).performClick()
        // The choice counts as taken once the picker has left that manager.
        waitFor { edit.parentFragmentManager.fragments.none { it is TimezonesFragment } }

        edit.binding.toolbar.menu.performIdentifierAction(R.id.menuProfileEditSave, 0)
        activity.screen<ProfilePreviewFragment>()
        // The saved profile is checked on the server, where the time zone is stored as its zone
        // id.
        val olive = users().single { it["email"].asString == "olive@acme.test" }
        assertEquals("Designer", olive["title"].asString)
        assertEquals("Asia/Tokyo", olive["timeZone"].asString)
    }

    @Test
    fun themeChoiceIsStoredAndApplied() = open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
        settings.binding.theme.performClick()
        activity.screen<ThemeFragment>().binding.lightOption.performClick()
        // The choice is kept in preferences and also applied at once as the default night mode.
        assertEquals("LIGHT_THEME", preferences.themeApplied)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theOwnerDeletesTheWorkspaceOnceItsNameIsTyped() = open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
        settings.binding.manageAccount.performClick()
        val account = activity.screen<ManageAccountFragment>()
        waitFor { account.binding.deleteWorkspace.takeIf { it.isVisible() } }.performClick()

        val delete = activity.screen<DeleteWorkspaceFragment>()
        // The input is enabled once the screen has loaded, while the delete button stays off until
        // the workspace's name is typed.
        waitFor { delete.binding.workspaceInput.takeIf { it.isEnabled } }
        assertFalse(delete.binding.deleteWorkspaceLayout.isEnabled)
        delete.binding.workspaceInput.setText("Acme")
        waitFor { delete.binding.deleteWorkspaceLayout.takeIf { it.isEnabled } }.performClick()
        val confirm = waitFor { delete.childFragmentManager.fragments.filterIsInstance<ConfirmDeleteWorkspaceDialogFragment>().firstOrNull()?.takeIf { it.view != null } }
        confirm.binding.confirmButton.performClick()

        waitFor { activity.currentFragment() as? LoginFragment }
        assertTrue(runCatching { server.tokensFor("olive@acme.test", "acme") }.isFailure)
    }

    @Test
    fun switchingWorkspaceExchangesTheSessionForTheOther() {
        server.seedOrganization("Beta", "beta", "bob@beta.test", "Bob")
        // seedUser returns the new user's id, which the switch is later checked against.
        val oliveInBeta = server.seedUser("beta", "olive@acme.test", "Olive", "MEMBER")
        open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
            settings.binding.workspace.performClick()
            val switch = activity.screen<SwitchWorkspaceFragment>()
            val beta = waitFor { switch.binding.rvListOfWorkspaces.rows().firstOrNull { "Beta" in it.texts() } }
            beta.performClick()
            // The switch is done once home is shown and the stored access token's subject is the
            // id of the owner's account in the second organization.
            val home = waitFor { (activity.currentFragment() as? HomeFragment)?.takeIf { JWTUtils.decode(preferences.accessToken!!)?.sub == "$oliveInBeta" } }
            assertTrue(home.view != null)
        }
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndShowsTheLogin() = open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
        val refresh = preferences.refreshToken!!
        settings.binding.logOut.performClick()
        waitFor { activity.currentFragment() as? LoginFragment }
        assertNull(preferences.accessToken)
        assertNull(preferences.refreshToken)
        val call = Request.Builder().url("${server.url}/auth/refresh")
            .post("""{"refreshToken":"$refresh"}""".toRequestBody("application/json".toMediaType())).build()
        // A 401 shows the refresh token was revoked on the server and not merely cleared on the
        // device.
        assertEquals(401, OkHttpClient().newCall(call).execute().use { it.code })
    }

    @Test
    fun inviteSendsTheTypedEmailsAsPendingMembers() = open<InviteMembersFragment>(R.id.inviteMembersFragment) { _, invite ->
        val input = invite.binding.nestedView.inputEditText
        input.setText("new@acme.test,")
        // The send action is polled until it turns enabled after the input.
        waitFor { invite.binding.nestedView.action.takeIf { it.isEnabled } }.performClick()
        // The invitee exists on the server as a pending user.
        val invited = waitFor { users().firstOrNull { it["email"].asString == "new@acme.test" } }
        assertEquals("PENDING", invited["status"].asString)
        // the sent chips are cleared: only the input stays in the group
        assertEquals(1, waitFor { invite.binding.nestedView.tagsChipGroup.takeIf { it.childCount == 1 } }.childCount)
    }

    @Test
    fun searchMyTeamsAndInboxOpenFromTheDrawer() = open<SearchFragment>(R.id.searchFragment) { activity, search ->
        assertTrue(waitFor { search.view }.findViewById<View>(R.id.RV) != null)
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view).menu
        drawer.performIdentifierAction(R.id.myTeamsFragment, 0)
        activity.screen<MyTeamsFragment>()
        drawer.performIdentifierAction(R.id.inboxFragment, 0)
        assertTrue(activity.screen<InboxFragment>().requireView().findViewById<View>(R.id.avatar_view) != null)
    }

    @Test
    fun helpShowsTheDocsPage() = open<HelpFragment>(R.id.helpFragment) { _, help ->
        val webView = help.requireView().findViewById<WebView>(R.id.webView)
        // The WebView's last loaded URL must be the docs page with the android platform query
        // parameter.
        assertEquals("https://docs.example/help/?x-client-platform=android", shadowOf(webView).lastLoadedUrl)
    }

    // ---- rules the jobs rest on

    @Test
    fun deleteWorkspaceStaysOffWhileOthersAreActiveAndMembersDontSeeIt() {
        // A second active member, who keeps delete off for the owner and who, signed in, sees no
        // delete option.
        server.seedUser("acme", "max@acme.test", "Max", "MEMBER")
        open<SettingsFragment>(R.id.settingsFragment) { activity, settings ->
            settings.binding.manageAccount.performClick()
            waitFor { activity.screen<ManageAccountFragment>().binding.deleteWorkspace.takeIf { it.isVisible() } }.performClick()
            val delete = activity.screen<DeleteWorkspaceFragment>()
            // Waits until loading has ended while the input is still disabled, so the disabled
            // state is the result and not a loading step.
            waitFor { delete.binding.loadingScreen.takeIf { !it.isVisible() && !delete.binding.workspaceInput.isEnabled } }
            delete.binding.workspaceInput.setText("Acme")
            assertFalse(delete.binding.deleteWorkspaceLayout.isEnabled)
        }
        open<SettingsFragment>(R.id.settingsFragment, email = "max@acme.test") { activity, settings ->
            settings.binding.manageAccount.performClick()
            val account = activity.screen<ManageAccountFragment>()
            // Waits for the content first, so the missing delete option is not just a screen still
            // loading.
            waitFor { account.binding.content.takeIf { it.isVisible() } }
            assertFalse(account.binding.deleteWorkspace.isVisible())
        }
    }

    @Test
    fun invalidOrAlreadyInvitedEmailsStayInTheFieldAndAreNotSent() {
        server.seedUser("acme", "max@acme.test", "Max", "MEMBER")
        open<InviteMembersFragment>(R.id.inviteMembersFragment) { _, invite ->
            val input = invite.binding.nestedView.inputEditText
            // Typing starts only after the progress bar is gone, so the list of existing members
            // is already known.
            waitFor { invite.binding.nestedView.progressBar.root.takeIf { !it.isVisible() } }
            input.setText("not-an-email max@acme.test ")
            // Both entries are refused: they stay in the field with their spaces removed, no chip
            // is added and the server still has only its two users.
            assertEquals("not-an-emailmax@acme.test", input.text.toString())
            assertEquals(1, invite.binding.nestedView.tagsChipGroup.childCount)
            assertEquals(2, users().size)
        }
    }

    /**
     * Requires the view's own VISIBLE flag and also isShown, which checks every ancestor.
     */
    private fun View.isVisible() = visibility == View.VISIBLE && isShown

    /**
     * Texts of all text views under this view, depth-first in child order; other leaf views add
     * nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is EditText -> listOf(text.toString())
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
