package com.valvivik.android.data

import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.repository.NotificationsRepository
import com.valvivik.android.di.ServerSetting
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the repositories report what goes wrong (ErrorNetworkManager's ErrorType in a Resource.Error). */
class RepositoryErrorsTest : StandInTest() {

    @Test
    fun theServersErrorCodesBecomeTheirErrorTypes() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Task")).result().data!!

        // 999_999 is an id that was never created, so the server answers with a not-found code for
        // the comment.
        assertTrue(comments.pinComment(spaceId, board.id, item.id, 999_999).result().errorType is ErrorType.ErrorCommentNotFound)
        val view = boards.updateBoardViewTitle(spaceId, board.id, 999_999, BoardViewTitleUpdateRequest("X")).result().errorType
        // ErrorNotFound carries a message whose resource id names what was missing, here the board
        // view.
        assertEquals(R.string.board_view_not_found, (view as ErrorType.ErrorNotFound).message.resId)
    }

    @Test
    fun aRefusedRefreshEndsTheSessionAsMissingAuthorization() = runBlocking<Unit> {
        server.expireAccessTokens()
        prefs.refreshToken = "revoked"

        assertTrue(notifications.getNotifications(NotificationGroup.ALL, 0).result().errorType is ErrorType.ErrorMissingAuthorization)
        assertNull(prefs.accessToken)
    }

    @Test
    fun aGarbledAnswerAFailedGatewayAndNoServerAreErrors() = runBlocking<Unit> {
        // answers by request, not from a queue: other work in this JVM may call the server set here too
        var answer = MockResponse().setBody("{\"totalElements\" 3}")
        val other = MockWebServer()
        other.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer
        }
        other.start()
        System.setProperty(ServerSetting.PROPERTY, other.url("/").toString())
        val repository = NotificationsRepository(newApi())
        suspend fun error() = repository.getNotifications(NotificationGroup.ALL, 0).result().errorType

        // The body "{\"totalElements\" 3}" has no colon, so it cannot be parsed and is reported as
        // SomethingWentWrong.
        assertTrue(error() is ErrorType.SomethingWentWrong)
        answer = MockResponse().setResponseCode(502).setBody("Bad gateway")
        // A 502 with a plain-text body is reported as ErrorGeneral.
        assertTrue(error() is ErrorType.ErrorGeneral)
        other.shutdown()
        // After shutdown the connection itself fails, and that is also reported as ErrorGeneral.
        assertTrue(error() is ErrorType.ErrorGeneral)
        System.setProperty(ServerSetting.PROPERTY, server.url)
    }
}
