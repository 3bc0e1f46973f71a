/*
 * Manages authentication against the API. It checks the stored JWTs against a stored clock offset
 * and refreshes the tokens under a lock shared with AuthInterceptor. It also wraps the OTP
 * challenge, email confirmation and invitation calls as cold flows. The refresh runs in appScope
 * and re-checks the access token inside the lock, so callers queued behind one refresh reuse its
 * result. Every other flow emits Loading first, then the Resource that doApiBackgroundWork
 * returns.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.auth.CompleteOtpChallengeRequest
import com.valvivik.android.data.model.auth.CompleteOtpChallengeResponse
import com.valvivik.android.data.model.auth.InitiateChallengeResponse
import com.valvivik.android.data.model.auth.InitiateOtpChallengeRequest
import com.valvivik.android.data.model.exchange.ExchangeResp
import com.valvivik.android.data.model.invitation.AcceptInvitationReq
import com.valvivik.android.data.model.invitation.DeclineInvitationReq
import com.valvivik.android.data.model.invitation.InvitationAcceptedResp
import com.valvivik.android.data.model.invitation.InvitationVerifyResponse
import com.valvivik.android.data.model.invitation.VerifyInvitationReq
import com.valvivik.android.data.model.resetOtpAttempts.ResetOtpAttemptsRequest
import com.valvivik.android.data.model.send_email.SendEmailResponse
import com.valvivik.android.data.model.token.RefreshTokenReq
import com.valvivik.android.di.ApplicationScope
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.auth.AuthInterceptor

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.withLock

class AuthRepository @Inject constructor(
    private val preferences: Preferences,
    private val apiInterface: ApiInterface,
    private val authInterceptor: AuthInterceptor,
    @ApplicationScope private val appScope: CoroutineScope
) : BaseDataSource() {
    /**
     * A null or empty token is invalid without parsing. Otherwise JWTUtils decides, given the
     * offset that refreshAccessToken stores.
     */
    fun isAccessTokenValid(): Boolean {
        val token = preferences.accessToken
        val offset = preferences.timeOffset

        return if (token.isNullOrEmpty()) {
            false
        } else {
            JWTUtils.isTokenValid(token, offset)
        }
    }

    /**
     * Same check as isAccessTokenValid, applied to the refresh token.
     */
    fun isRefreshTokenValid(): Boolean {
        val token = preferences.refreshToken
        val offset = preferences.timeOffset

        return if (token.isNullOrEmpty()) {
            false
        } else {
            JWTUtils.isTokenValid(token, offset)
        }
    }

    /**
     * Emits exactly one value and no Loading. The value is reused tokens, an error, or the
     * server's refresh result.
     */
    suspend fun refreshAccessToken() = flow<Resource<ExchangeResp>> {
        var respFromJob: Resource<ExchangeResp>? = null

        // Launching in appScope and joining lets the refresh and token saving finish even if this
        // flow's collector is cancelled.
        appScope.launch {
            // Capture the access token before waiting for the lock.
            val expiredAccessToken = preferences.accessToken

            // The mutex belongs to authInterceptor, so refreshes started here and there run one at
            // a time.
            authInterceptor.lock.withLock {
                val currentAccessToken = preferences.accessToken

                // Double-check inside the lock (Double-Checked Locking).
                // If a previous caller already refreshed while we were waiting,
                // preferences.accessToken will no longer equal the expired token.
                if (expiredAccessToken != currentAccessToken
                    && currentAccessToken != null
                ) {
                    // Example: callers A and B both capture token T1. A holds the lock and saves
                    // T2. When B enters, it sees T2, which differs from T1, so it returns T2 with
                    // the stored refresh token and makes no network call.
                    val accessToken = preferences.accessToken
                    val refreshToken = preferences.refreshToken

                    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        // Return current tokens directly
                        respFromJob = Resource.Success(
                            data = ExchangeResp(
                                refreshToken = refreshToken,
                                accessToken = accessToken
                            )
                        )
                    }
                }

                // Skips the network when the tokens were already reused above.
                if (respFromJob != null) return@withLock

                val refreshToken = preferences.refreshToken

                // Without a refresh token no request is sent, and the caller gets
                // ErrorTokenNotFound.
                if (refreshToken.isNullOrEmpty()) {
                    respFromJob = Resource.Error(
                        errorType = ErrorType.ErrorTokenNotFound()
                    )
                    return@withLock
                }

                val installationId = preferences.installationId
                val firebaseToken = preferences.firebaseToken

                // A missing Firebase token or installation id is sent as an empty string rather
                // than omitted.
                val resource = doApiBackgroundWork {
                    apiInterface.refreshTokens(
                        RefreshTokenReq(refreshToken = refreshToken),
                        firebaseToken.orEmpty(),
                        installationId.orEmpty()
                    )
                }

                // Save tokens if successful
                if (resource is Resource.Success) {
                    // The offset is recomputed from the new access token, falling back to 0 when
                    // the response has none. It is written before the tokens themselves.
                    preferences.timeOffset =
                        resource.data?.accessToken?.let {
                            JWTUtils.calculateTimeOffset(
                                it
                            )
                        } ?: 0L
                    preferences.accessToken = resource.data?.accessToken
                    preferences.refreshToken = resource.data?.refreshToken
                }

                // Errors are passed back unchanged and leave the stored tokens untouched.
                respFromJob = resource
            }
        }.join()

        // Falls back to a bare error if the job finished without setting a result.
        emit(respFromJob ?: Resource.Error())
    }

    /**
     * Confirms the email with the given code. Success carries no data.
     */
    suspend fun verifyEmailAddress(code: String) = flow<Resource<Unit>> {
        emit(Resource.Loading())
        emit(
            doApiBackgroundWork {
                apiInterface.confirmEmail(code)

            }
        )
    }


    suspend fun authInitiateChallenge(email: String) =
        flow<Resource<InitiateChallengeResponse>> {

            emit(Resource.Loading())
            emit(
                doApiBackgroundWork {
                    // The request is built inside the background block, so any failure there is
                    // handled the same way as a failure of the call.
                    val req = InitiateOtpChallengeRequest(
                        email = email
                    )
                    apiInterface.authInitiateChallenge(req)
                }
            )

        }

    /**
     * Asks the server to send the OTP email again for an existing challenge.
     */
    suspend fun resendOtpEmail(challengeId: Long) =
        flow<Resource<SendEmailResponse>> {

            emit(Resource.Loading())
            emit(
                doApiBackgroundWork {
                    apiInterface.sendOtpEmail(challengeId)
                }
            )

        }


    /**
     * The challenge id goes alongside the body, which holds only the OTP code.
     */
    suspend fun otpCompleted(challengeId: Long, otp: String) =
        flow<Resource<CompleteOtpChallengeResponse>> {

            emit(Resource.Loading())
            emit(
                doApiBackgroundWork {
                    val req = CompleteOtpChallengeRequest(
                        otpCode = otp
                    )
                    apiInterface.otpCompleted(req, challengeId)
                }
            )

        }

    /**
     * Passes the request through unchanged and returns the server's verification result.
     */
    suspend fun verifyInvitation(verifyInvitationReq: VerifyInvitationReq) =
        flow<Resource<InvitationVerifyResponse>> {

            emit(Resource.Loading())
            emit(
                doApiBackgroundWork {
                    apiInterface.verifyInvitation(verifyInvitationReq)
                }
            )

        }

    /**
     * Returns the server's acceptance response for the invitation.
     */
    suspend fun acceptInvite(acceptInvitationReq: AcceptInvitationReq) =
        flow<Resource<InvitationAcceptedResp>> {

            emit(Resource.Loading())
            emit(
                doApiBackgroundWork {
                    apiInterface.acceptInvite(acceptInvitationReq)
                }
            )

        }

    /**
     * Declining yields Unit on success, so only the Resource state matters to callers.
     */
    suspend fun declineInvitation(declineInvitationReq: DeclineInvitationReq) = flow<Resource<Unit>> {
        emit(Resource.Loading())
        emit(
            doApiBackgroundWork {
                apiInterface.declineInvitation(declineInvitationReq)
            }
        )
    }

    /**
     * Unlike the other builders this is not suspend. The flow is cold either way, so nothing runs
     * until it is collected.
     */
    fun resetOtpAttempts(resetOtpAttemptsRequest: ResetOtpAttemptsRequest) = flow<Resource<Unit>> {

        emit(Resource.Loading())
        emit(doApiBackgroundWork {
            apiInterface.resetOtpAttempts(resetOtpAttemptsRequest)
        })
    }
}
