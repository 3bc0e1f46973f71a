/*
 * Turns a caught Throwable into an ErrorType that the UI can show. For a Retrofit HttpException it
 * parses the error body as an ErrorResp and switches on its numeric errorCode. If reading, parsing
 * or the lookup throws, it falls back to the HTTP status instead. Timeouts, unknown hosts and
 * malformed JSON each map to their own type, while connection failures and all other throwables
 * give ErrorGeneral.
 */
package com.valvivik.android.data.error

import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType.*
import com.valvivik.android.data.model.error.ErrorResp
import com.valvivik.android.utils.UIText
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class ErrorNetworkManager(private val throwable: Throwable) {

    /**
     * Set only as a side effect of getErrorType when it handles an HttpException, and stays null
     * for every other throwable.
     */
    private var errorResponse: ErrorResp? = null

    fun getErrorType(): ErrorType {
        // ErrorType.UnknownHostException is written qualified because
        // java.net.UnknownHostException, imported above, is matched in this same when.
        return when (throwable) {
            is HttpException -> {
                try {
                    // string() consumes the response body, so the body can be read only once per
                    // response.
                    val errorJsonString = throwable.response()?.errorBody()?.string()
                    // Gson returns null for a null or empty string, so the !! below then throws
                    // and the catch falls back to the status code; malformed JSON also throws into
                    // that catch.
                    errorResponse = Gson().fromJson(errorJsonString, ErrorResp::class.java)
                    // Several codes share one type: 4000530 and 4000531 both give
                    // OtpCodeInvalidOrExpired, and 4000533 and 4000535 both give
                    // AccountLockCooldown. Any code not listed gives ErrorGeneral.
                    when (errorResponse!!.errorCode) {
                        4000000 -> ActivationCodeExpired()
                        4000002 -> EmailAlreadyVerified()
                        4000005 -> ErrorSlugChanged()
                        4000007 -> ErrorCannotDeleteWorkspace()
                        4000530 -> OtpCodeInvalidOrExpired()
                        4000531 -> OtpCodeInvalidOrExpired()
                        4000533 -> AccountLockCooldown()
                        4000534 -> OrganizationCreationLimitReached()
                        4000535 -> AccountLockCooldown()
                        4001100 -> ErrorOutdatedClientVersion()
                        4010000 -> ErrorBadCredentials()
                        4010004 -> EmailOrOrganizationIsWrong()
                        4010005 -> ErrorMissingAuthorization()
                        4010009 -> ViewerRoleNotEnabled()
                        4010016 -> AccountLockActive()
                        4010018 -> BannedEmail()
                        4030000 -> ErrorForbidden()
                        4030601 -> FeatureLimitReached()
                        4040000 -> ErrorNotFound()
                        4040003 -> ErrorNotFound()
                        4040006 -> ErrorNotFound()
                        4040015 -> ErrorCommentNotFound()
                        // Stays the ErrorNotFound type but replaces the default generic text with
                        // a board-view message.
                        4040021 -> ErrorNotFound(UIText.StringResource(R.string.board_view_not_found))
                        5000001 -> ErrorUnauthorized()
                        5000002 -> ErrorFailedToStoreFile()
                        5000003 -> ErrorFailedToLoadFile()
                        5000004 -> ErrorFailedToDeleteFile()
                        6000000 -> ErrorInvalidArgument()
                        6000001 -> ErrorInvalidConstraint()
                        else -> ErrorGeneral()
                    }
                } catch (e: Exception) {
                    // For example, a 401 with an empty body gives ErrorMissingAuthorization, while
                    // a 500 with a non-JSON body gives ErrorGeneral.
                    when (throwable.code()) {
                        401 -> ErrorMissingAuthorization()
                        else -> ErrorGeneral()
                    }
                }
            }

            is ConnectException -> ErrorGeneral()
            is SocketTimeoutException -> TimeoutException()
            is MalformedJsonException -> SomethingWentWrong()
            is UnknownHostException -> ErrorType.UnknownHostException()
            else -> ErrorGeneral()
        }
    }
}
