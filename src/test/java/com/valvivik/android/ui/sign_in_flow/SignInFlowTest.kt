/*
 * Drives MainActivity under Robolectric through each sign-in path against a local BackendStandIn
 * that is started before every test and closed after it. Each test seeds server state first, then
 * starts the activity with launch(), which can take a VIEW intent for a link. It drives the
 * fragment returned by currentFragment() and uses waitFor to poll until the next expected screen
 * or value appears. Results are checked in what the app stored in preferences and in what the
 * server recorded, read back through users(), tokensFor() and the raw HTTP helper call().
 */
package com.valvivik.android.ui.sign_in_flow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valvivik.android.R
import com.valvivik.android.application.Valvivik
import com.valvivik.android.currentFragment
import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.app_update.ImmediateUpdateActivity
import com.valvivik.android.ui.auth.OAuthActivity
import com.valvivik.android.ui.board.BoardFragment
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.mismatched_workspace.MismatchedWorkspaceFragment
import com.valvivik.android.ui.sign_in_flow.accept_invite.AcceptInviteFragment
import com.valvivik.android.ui.sign_in_flow.choose_workspace.ChooseWorkspaceFragment
import com.valvivik.android.ui.sign_in_flow.create_account.new_user.CreateAccountFragment
import com.valvivik.android.ui.sign_in_flow.invitation.LinkExpiredFragment
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginFragment
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFragment
import com.valvivik.android.ui.sign_in_flow.otp.OtpFragment
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceFragment
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/** The sign-in flow from MainActivity's login screen against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    private lateinit var server: BackendStandIn
    /**
     * A getter rather than a stored value, so each read returns what the app has written by then.
     */
    private val preferences get() = ApplicationProvider.getApplicationContext<Valvivik>().preferences

    @Before
    fun start() {
        server = BackendStandIn().start()
        // Every test starts with Acme and its member Ann, the email that most flows sign in with.
        server.seedOrganization("Acme", "acme", "ann@acme.test", "Ann")
    }

    @After
    fun stop() = server.close()

    @Test
    fun emailAndOneTimeCodeSignIn() = launch().use { c ->
        val otp = requestCode(c.get(), "ann@acme.test")
        // No submit click follows. Filling the code field is what sends the code.
        otp.binding.otpFields.setText(server.issuedCode("ann@acme.test"))
        // one workspace: chosen without asking, and the gate's home shows
        waitFor { c.get().currentFragment() as? HomeFragment }
        assertEquals("acme", preferences.workspaceSlug)
        // Decoding the stored access token shows that it was issued for Ann and not just saved.
        assertEquals("ann@acme.test", JWTUtils.decode(preferences.accessToken!!)?.email)
    }

    @Test
    fun oAuthSignInTakesTheProvidersToken() = launch().use { c ->
        val activity = c.get()
        // The fragment alone is not enough: the test waits until its content view is visible
        // before acting.
        val login = waitFor { (activity.currentFragment() as? LoginFragment)?.takeIf { it.binding.content.isVisible } }
        // the stand-in lists only the email provider; a provider with a page is what the user taps
        login.viewModel.oAuthLogin(AuthProviderItem("google", "Google", "${server.url}/oauth/google?x=1", null))
        // This stays null until the app starts an activity for a result, so waitFor keeps polling
        // until then.
        val started = waitFor { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(OAuthActivity::class.java.name, started.intent.component?.className)
        // The provider URL already has "?x=1", so the expected value shows the app adds its own
        // parameter with "&".
        assertEquals("${server.url}/oauth/google?x=1&act=login-v2", started.intent.getStringExtra("AUTH_PROVIDER_URL_EXTRA"))
        // the provider's redirect hands back an exchange token for the user's email
        val token = JsonParser.parseString(call("GET", "auth/exchange", server.tokensFor("ann@acme.test", "acme").first))
            .asJsonObject["token"].asString
        // This hands back the result that OAuthActivity gives on success, with the exchanged token
        // under AUTH_TOKEN_EXTRA.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("AUTH_TOKEN_EXTRA", token))
        waitFor { activity.currentFragment() as? HomeFragment }
        assertEquals("acme", preferences.workspaceSlug)
    }

    @Test
    fun chooseWorkspaceAfterDecliningAnInvitation() {
        // Ann ends up in Acme and Beta and holds a pending invitation to Gamma. With more than one
        // choice, the choose-workspace screen is shown instead of being skipped.
        server.seedOrganization("Beta", "beta", "bob@beta.test", "Bob")
        server.seedUser("beta", "ann@acme.test", "Ann")
        server.seedOrganization("Gamma", "gamma", "gil@gamma.test", "Gil")
        invite("gil@gamma.test", "gamma", "ann@acme.test")
        launch().use { c ->
            val otp = requestCode(c.get(), "ann@acme.test")
            otp.binding.otpFields.setText(server.issuedCode("ann@acme.test"))
            // Rows appear once the list has loaded, so the test waits for the Gamma row
            // specifically.
            val choose = waitFor { (c.get().currentFragment() as? ChooseWorkspaceFragment)?.takeIf { rowWith(it, "Gamma") != null } }
            // Goes through tap() so the decline is not swallowed by the app's double-tap guard.
            tap(rowWith(choose, "Gamma")!!.findViewById(R.id.decline))
            (waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The Beta row is checked as well, so the test waits for a list that still has its
            // other rows.
            waitFor { rowWith(choose, "Gamma") == null && rowWith(choose, "Beta") != null }
            // the list drops the row as the decline is sent: the server's answer is waited for
            waitFor { users().none { it["email"] == "ann@acme.test" && it["status"] == "PENDING" && it["deleted"] == false }.takeIf { it } }
            tap(rowWith(choose, "Beta")!!)
            waitFor { c.get().currentFragment() as? HomeFragment }
            assertEquals("beta", preferences.workspaceSlug)
        }
    }

    @Test
    fun signUpCreatesAccountAndWorkspace() = launch().use { c ->
        val activity = c.get()
        val login = waitFor { (activity.currentFragment() as? LoginFragment)?.takeIf { it.binding.content.isVisible } }
        login.binding.signup.performClick()
        val signup = waitFor { (activity.currentFragment() as? SignupFragment)?.takeIf { it.binding.content.isVisible } }
        signup.binding.email.editText!!.setText("nia@new.test")
        // On the signup screen, the continue button is the binding's login view.
        signup.binding.login.performClick()
        val otp = waitFor { activity.currentFragment() as? OtpFragment }
        // The code screen is shared with login. Its toolbar title shows that it was reached
        // through signup.
        assertEquals(activity.getString(R.string.signup_title), otp.binding.toolbar.title.toString())
        otp.binding.otpFields.setText(server.issuedCode("nia@new.test"))
        // no workspace yet: straight to creating the account
        val create = waitFor { activity.currentFragment() as? CreateAccountFragment }
        create.binding.name.editText!!.setText("Nia")
        create.binding.organization.editText!!.setText("Nia Works")
        create.binding.cakeTermsOfUseCheckbox.isChecked = true
        create.binding.continueButton.performClick()
        waitFor { activity.currentFragment() as? HomeFragment }
        // The workspace in the new token is the slug made from the organization name "Nia Works".
        assertEquals("nia-works", JWTUtils.decode(preferences.accessToken!!)?.workspace)
        assertTrue(users().any { it["email"] == "nia@new.test" && it["name"] == "Nia" })
    }

    @Test
    fun invitationLinkJoinsTheWorkspace() {
        // Ann, Acme's owner, invites Ivy, so a valid invitation token exists for the link.
        invite("ann@acme.test", "acme", "ivy@ivy.test")
        // the email carries the code URL-encoded
        val code = URLEncoder.encode(server.invitationToken("ivy@ivy.test", "acme"), "UTF-8")
        val link = "https://acme.taskboard.example/invitation?code=$code&email=ivy@ivy.test"
        launch().use { c ->
            // the link is opened while the app shows the login screen
            waitFor { (c.get().currentFragment() as? LoginFragment)?.takeIf { it.binding.content.isVisible } }
            // newIntent hands the link to the running activity rather than relaunching it.
            c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            val accept = waitFor { c.get().currentFragment() as? AcceptInviteFragment }
            accept.binding.name.editText!!.setText("Ivy")
            accept.binding.cakeTermsOfUseCheckbox.isChecked = true
            accept.binding.continueButton.performClick()
            waitFor { c.get().currentFragment() as? HomeFragment }
            // A record that is ACTIVE and named Ivy shows the invitation was accepted with the
            // name entered.
            assertTrue(users().any { it["email"] == "ivy@ivy.test" && it["status"] == "ACTIVE" && it["name"] == "Ivy" })
        }
    }

    @Test
    fun wrongCodesLockTheAccountUntilTheResetLink() {
        launch().use { c ->
            val otp = requestCode(c.get(), "ann@acme.test")
            // A code other than the issued one shows the invalid-code message first.
            otp.binding.otpFields.setText("000000")
            waitFor { otp.binding.otpErrorMsg.takeIf { it.isVisible } }
            assertEquals(c.get().getString(R.string.otp_error_msg_code_invalid), otp.binding.otpErrorMsg.text.toString())
            // Four more wrong entries ("000000" to "000003") give five in all. Clearing the field
            // first makes each entry a fresh full input, including the first, which repeats
            // "000000". The 400 ms pause comes between attempts.
            repeat(4) { otp.binding.otpFields.setText(""); otp.binding.otpFields.setText("00000$it"); idle(400) }
            // The text is compared because the error view is already visible from the first wrong
            // code.
            waitFor { otp.binding.otpErrorMsg.text.takeIf { it == c.get().getString(R.string.otp_error_msg_too_many_attempts_resend_email) } }
            // After lockout the code fields no longer accept input.
            assertTrue(!otp.binding.otpFields.isEnabled)
        }
        // the reset link from the email unlocks and sends a new code
        val link = "https://acme.taskboard.example/reset-otp-attempts?email=ann@acme.test&token=${server.otpResetToken("ann@acme.test")}"
        // This time the link is the launch intent, so the activity starts cold on it instead of
        // receiving it with newIntent.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link))).use { c ->
            val otp = waitFor { c.get().currentFragment() as? OtpFragment }
            otp.binding.otpFields.setText(server.issuedCode("ann@acme.test"))
            waitFor { c.get().currentFragment() as? HomeFragment }
        }
    }

    @Test
    fun expiredLinksShowLinkExpired() {
        // Each pair is a link with a stale token and the description expected for it. Each pair
        // gets its own activity launch.
        for ((link, text) in listOf(
            "https://acme.taskboard.example/invitation?code=stale&email=ivy@ivy.test" to R.string.invitation_link_expired_desc,
            "https://acme.taskboard.example/reset-otp-attempts?email=ann@acme.test&token=stale" to R.string.reset_otp_attempts_link_expired_desc,
        )) launch(Intent(Intent.ACTION_VIEW, Uri.parse(link))).use { c ->
            val expired = waitFor { c.get().currentFragment() as? LinkExpiredFragment }
            assertEquals(c.get().getString(text), expired.binding.description.text.toString())
        }
    }

    @Test
    fun pendingTermsOfUseAreAcceptedAfterSignIn() {
        // Clearing Ann's consent before launch leaves her terms of use pending, so sign-in stops
        // at TOUAcceptanceFragment.
        call("PATCH", "users/me/consent", server.tokensFor("ann@acme.test", "acme").first, """{"consent":[]}""")
        launch().use { c ->
            val otp = requestCode(c.get(), "ann@acme.test")
            otp.binding.otpFields.setText(server.issuedCode("ann@acme.test"))
            val tou = waitFor { c.get().currentFragment() as? TOUAcceptanceFragment }
            tou.binding.cakeTermsOfUseCheckbox.isChecked = true
            // Continue becomes enabled only after the checkbox change is processed, so the test
            // waits for that before clicking.
            waitFor { tou.binding.continueButton.takeIf { it.isEnabled } }.performClick()
            // On a timeout, the failure message names the fragment actually shown.
            runCatching { waitFor { c.get().currentFragment() as? HomeFragment } }.getOrElse { error("on ${c.get().currentFragment()}") }
            // A freshly issued token for Ann no longer carries pending terms, which shows the
            // acceptance reached the server.
            assertEquals(null, JWTUtils.decode(server.tokensFor("ann@acme.test", "acme").second)?.pendingTermsOfUse)
        }
    }

    @Test
    fun linkToAnotherWorkspaceSwitchesToIt() {
        // Membership in Acme and Beta makes the app ask for a workspace, and Acme is picked first.
        server.seedOrganization("Beta", "beta", "bob@beta.test", "Bob")
        server.seedUser("beta", "ann@acme.test", "Ann")
        launch().use { c ->
            val otp = requestCode(c.get(), "ann@acme.test")
            otp.binding.otpFields.setText(server.issuedCode("ann@acme.test"))
            val choose = waitFor { (c.get().currentFragment() as? ChooseWorkspaceFragment)?.takeIf { rowWith(it, "Acme") != null } }
            tap(rowWith(choose, "Acme")!!)
            waitFor { c.get().currentFragment() as? HomeFragment }
            // A link on Beta's host while the app is signed into Acme.
            c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://beta.taskboard.example/spaces/0")))
            val mismatch = runCatching { waitFor { c.get().currentFragment() as? MismatchedWorkspaceFragment } }
                .getOrElse { error("on ${c.get().currentFragment()}") }
            // Waits until the content is shown and the progress bar is hidden. On a timeout, it
            // reports the loading state and the description text.
            runCatching { waitFor { mismatch.binding.content.takeIf { it.isVisible && !mismatch.binding.progressBar.root.isVisible } } }
                .getOrElse { error("loading ${mismatch.binding.progressBar.root.isVisible}, ${mismatch.binding.mismatchDesc.text}") }
            assertEquals(c.get().getString(R.string.switch_workspace_switch), mismatch.binding.changeAccount.text.toString())
            tap(mismatch.binding.changeAccount)
            // HomeFragment is already current before the switch, so the wait also requires the
            // stored token's workspace to be beta.
            waitFor { (c.get().currentFragment() as? HomeFragment)?.takeIf { JWTUtils.decode(preferences.accessToken!!)?.workspace == "beta" } }
            // a second link into beta now opens its board directly
            val space = server.seedWorkspace("beta", "Ops")
            // Uses the token issued after the switch, so the board is created as a Beta member.
            val board = call("POST", "workspaces/$space/boards", preferences.accessToken!!, """{"title":"Roadmap","boardTemplateId":1}""")
            // The id is inserted as JSON text, which for a numeric id is just its digits.
            c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://beta.taskboard.example/spaces/$space/boards/${JsonParser.parseString(board).asJsonObject["id"]}")))
            waitFor { c.get().currentFragment() as? BoardFragment }
        }
    }

    @Test
    fun outdatedClientIsSentToTheUpdateScreen() {
        // Sets a minimum client version that the app does not meet, so the check sends it to the
        // update screen at launch.
        server.requireClientVersion("999.0")
        launch().use { c ->
            val started = waitFor { shadowOf(ApplicationProvider.getApplicationContext<Valvivik>()).nextStartedActivity }
            assertEquals(ImmediateUpdateActivity::class.java.name, started.component?.className)
            // The login screen stays in place underneath.
            assertTrue(c.get().currentFragment() is LoginFragment)
        }
    }

    // ---------------------------------------------------------------- helpers

    private fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup()

    /** Types [email] on the login screen and continues: the code screen for it. */
    private fun requestCode(activity: MainActivity, email: String): OtpFragment {
        // Waits for the login content, so the email field exists and the screen has finished
        // loading.
        val login = waitFor { (activity.currentFragment() as? LoginFragment)?.takeIf { it.binding.content.isVisible } }
        login.binding.email.editText!!.setText(email)
        login.binding.login.performClick()
        // Returns the code screen once it replaces the login screen, ready for a code to be
        // entered.
        return waitFor { activity.currentFragment() as? OtpFragment }
    }

    /** A click past the app's double-tap guard, whose last-tap time outlives Robolectric's reset clock. */
    private fun tap(view: View) {
        // Sets the guard's static last-tap time far in the past. Long.MIN_VALUE / 2 (about
        // -4.6e18) keeps "now minus last tap" from overflowing, as subtracting Long.MIN_VALUE
        // itself would. The gap then exceeds any guard interval.
        Class.forName("com.valvivik.android.utils.ViewExtKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        view.performClick()
    }

    private fun idle(ms: Long) {
        // Uses wall-clock time, not the Robolectric clock, so the pause is real time spent inside
        // waitFor.
        val end = System.currentTimeMillis() + ms
        // takeIf gives null until the end time has passed, so waitFor keeps looping until then.
        waitFor { System.currentTimeMillis().takeIf { it > end } }
    }

    /** The choose-workspace row showing [title]. */
    private fun rowWith(fragment: ChooseWorkspaceFragment, title: String): View? {
        val list: RecyclerView = fragment.binding.workspacesAndCakeOrganizations
        // The width is exactly 1080 and the height at most 1920. Laying the list out makes it
        // create row views, and only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // A row matches when any text inside it equals the title exactly.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(title) }
    }

    /**
     * Collects the text of every TextView in the tree, depth first. Buttons are TextViews, so
     * their labels are included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The server's user records (one per email and organization), as plain maps. */
    @Suppress("UNCHECKED_CAST")
    private fun users(): List<Map<String, Any?>> {
        // Gson turns JSON numbers into Doubles, so callers compare only string and boolean fields
        // such as email, status and deleted.
        return server.inspect { it.users }.asJsonArray.map { Gson().fromJson(it, Map::class.java) as Map<String, Any?> }
    }

    /** [ownerEmail] of [orgSlug] invites [email], through the API. */
    private fun invite(ownerEmail: String, orgSlug: String, email: String) =
        call("POST", "users/invitation", server.tokensFor(ownerEmail, orgSlug).first, """[{"email":"$email","userType":"MEMBER"}]""")

    /**
     * Sends one synchronous request with the bearer token and returns the body whatever the
     * status. A null json sends no body, as for GET. The response is closed by use.
     */
    private fun call(method: String, path: String, token: String, json: String? = null): String =
        OkHttpClient().newCall(
            Request.Builder().url("${server.url}/$path").header("Authorization", "Bearer $token")
                .method(method, json?.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }
}
