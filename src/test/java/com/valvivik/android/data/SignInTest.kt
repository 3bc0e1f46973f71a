package com.valvivik.android.data

import android.app.Application
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.ui.app_update.ImmediateUpdateActivity
import com.valvivik.android.utils.JWTUtils
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : StandInTest() {

    @Test
    fun oneTimeCodeIsExchangedForTheWorkspaceSession() = runBlocking<Unit> {
        val challenge = auth.authInitiateChallenge(BOB).result().data!!
        val code = auth.otpCompleted(challenge.id, server.issuedCode(BOB)!!).result().data!!.exchangeToken

        val listing = workspace.getUserWorkspacesAndCakeOrganizationsV2(code).result().data!!
        assertEquals(listOf("acme"), listing.workspaces.map { it.slug })

        val tokens = exchange.exchange(ExchangeReq(code, "acme")).result().data!!
        // The access token is a JWT. Its decoded payload names the workspace by slug and id, and
        // the user by email.
        val payload = JWTUtils.decode(tokens.accessToken)!!
        assertEquals("acme", payload.workspace)
        assertEquals(listing.workspaces.single().id, payload.workspaceId)
        assertEquals(BOB, payload.email)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheFifthLocksTheAccount() = runBlocking<Unit> {
        val challenge = auth.authInitiateChallenge(BOB).result().data!!
        // The wrong code is whichever of two fixed codes differs from the issued one. If "123456"
        // was issued, the test sends "654321", so it can never guess right by chance.
        val wrong = if (server.issuedCode(BOB) == "123456") "654321" else "123456"

        // Four wrong attempts are refused as invalid or expired, and the fifth turns into
        // AccountLockActive.
        repeat(4) { assertTrue(auth.otpCompleted(challenge.id, wrong).result().errorType is ErrorType.OtpCodeInvalidOrExpired) }
        assertTrue(auth.otpCompleted(challenge.id, wrong).result().errorType is ErrorType.AccountLockActive)
        // locked: even the right code and a new challenge are refused until the reset link is used
        assertTrue(auth.otpCompleted(challenge.id, server.issuedCode(BOB)!!).result().errorType is ErrorType.AccountLockActive)
        assertTrue(auth.authInitiateChallenge(BOB).result().errorType is ErrorType.AccountLockActive)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedByTheAuthInterceptor() = runBlocking<Unit> {
        val before = prefs.accessToken
        server.expireAccessTokens()

        val me = usersRepo.getUser(refresh = true)

        assertTrue(me is Resource.Success)
        assertEquals(ANN, me.data!!.user.email)
        assertNotEquals(before, prefs.accessToken)
    }

    @Test
    fun anOutdatedClientGetsItsErrorAndTheUpdateScreen() = runBlocking<Unit> {
        server.requireClientVersion("99.0")

        assertTrue(home.getSpaces(sync = true).errorType is ErrorType.ErrorOutdatedClientVersion)
        val started = shadowOf(context as Application).nextStartedActivity
        assertEquals(ImmediateUpdateActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aTimeZoneTheAppDoesNotKnowFallsBackToUtcWhenTheUserLoads() = runBlocking<Unit> {
        val me = usersRepo.getUser(refresh = true).data!!.user
        // Saves the user with the given time zone, reloads the user, and returns the zone
        // UserTimezone holds after that load.
        suspend fun zoneAfterLoading(timeZone: String): ZoneId {
            usersRepo.setAuthUser(UserEdit(me).apply { this.timeZone = timeZone }).result()
            assertTrue(usersRepo.getUser(refresh = true) is Resource.Success)
            return UserTimezone.zoneId
        }
        assertEquals(ZoneId.of("Asia/Tokyo"), zoneAfterLoading("Asia/Tokyo"))
        // "GMT+99" and the empty string both fall back to UTC. Setting Asia/Tokyo between them
        // shows that each UTC result comes from the fallback, not from the previous call.
        assertEquals(ZoneId.of("UTC"), zoneAfterLoading("GMT+99"))
        assertEquals(ZoneId.of("Asia/Tokyo"), zoneAfterLoading("Asia/Tokyo"))
        assertEquals(ZoneId.of("UTC"), zoneAfterLoading(""))
    }
}
