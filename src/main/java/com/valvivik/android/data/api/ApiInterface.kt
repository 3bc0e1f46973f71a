/*
 * Declares the app's HTTP endpoints as a Retrofit interface in which each suspend method stands
 * for one request. The annotation gives the HTTP method and a relative path, @Path and @Query
 * arguments fill in the URL, @Body arguments are serialized by the configured converter, and the
 * return type is what the response body is parsed into. Most board, item, comment and subscription
 * calls take a spaceId and boardId pair and build nested paths under workspaces/. Permanent
 * deletes and restores use the same shapes under a history/ prefix. A few methods carry static
 * flag headers, addAuthorizationToken and useWorkspaceSlug, set to false for that call only.
 */
package com.valvivik.android.data.api

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.auth.CompleteOtpChallengeRequest
import com.valvivik.android.data.model.auth.CompleteOtpChallengeResponse
import com.valvivik.android.data.model.auth.InitiateChallengeResponse
import com.valvivik.android.data.model.auth.InitiateOtpChallengeRequest
import com.valvivik.android.data.model.auth_provider.AuthProvider
import com.valvivik.android.data.model.automation.AutomationResp
import com.valvivik.android.data.model.board.BoardAuthorizationResponse
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardEntityNameUpdateRequest
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ItemAttributeDuplicateReq
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_options.BoardTitleReq
import com.valvivik.android.data.model.board.board_options.BoardUpdateReq
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.board_view.ColumnsConfigurationUpdateRequest
import com.valvivik.android.data.model.board.template.Template
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesRequest
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.comment.UpdateCommentReactionsReq
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.exchange.ExchangeResp
import com.valvivik.android.data.model.exchange.TokenResp
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.model.invitation.AcceptInvitationReq
import com.valvivik.android.data.model.invitation.DeclineInvitationReq
import com.valvivik.android.data.model.invitation.InvitationAcceptedResp
import com.valvivik.android.data.model.invitation.InvitationVerifyResponse
import com.valvivik.android.data.model.invitation.VerifyInvitationReq
import com.valvivik.android.data.model.invite_user.InviteUserReq
import com.valvivik.android.data.model.invite_user.InviteUsersResp
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemDuplicateRequest
import com.valvivik.android.data.model.item.ItemExtendedResponse
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.item_activity_log.ActivitiesResp
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.data.model.item_group.ItemGroupUpdateReq
import com.valvivik.android.data.model.logout.LogoutReq
import com.valvivik.android.data.model.notification.Notification
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationsResp
import com.valvivik.android.data.model.notification_settings.NotificationSettings
import com.valvivik.android.data.model.notification_settings.PushNotificationSettings
import com.valvivik.android.data.model.pricing_plans.PricingPlanSubscriptionsResponse
import com.valvivik.android.data.model.register.RegisterReq
import com.valvivik.android.data.model.register.RegisterResp
import com.valvivik.android.data.model.resetOtpAttempts.ResetOtpAttemptsRequest
import com.valvivik.android.data.model.send_email.SendEmailResponse
import com.valvivik.android.data.model.space.FolderCreateRequest
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceExtended
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.teams.TeamMembership
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.token.RefreshTokenReq
import com.valvivik.android.data.model.users.BellCountResponse
import com.valvivik.android.data.model.users.ConsentUpdateRequest
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.workspace.AuthUserWorkspacesAndCakeOrganizationsResp
import com.valvivik.android.data.model.workspace.GetAuthUserExchangeTokenForWorkspaceSlugRequest
import com.valvivik.android.data.model.workspace.SecurityPolicies
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.workspace.WorkspaceUpdateRequest
import com.valvivik.android.data.model.workspace.WorkspacesAndCakeOrganizationsResp

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit turns this interface into a working client at runtime, so it has no code of its own.
 * Paths have no leading slash, so each resolves relative to the client's base URL, keeping any
 * path that URL already has. For a suspend method that returns a model, a non-2xx status throws
 * HttpException instead of returning. Methods with no return type ignore the response body, so for
 * them success only means no exception was thrown.
 */
interface ApiInterface {

    // Authentication - Registration & Verification
    @POST("auth/organization")
    suspend fun register(@Body registerReqReq: RegisterReq): RegisterResp

    /**
     * Carries no static flag header, unlike acceptInvite and confirmEmail just below. The answer
     * is parsed into InvitationVerifyResponse.
     */
    @POST("users/invitation/verify")
    suspend fun verifyInvitation(@Body verifyInvitationReq: VerifyInvitationReq): InvitationVerifyResponse

    /**
     * Retrofit adds the literal header addAuthorizationToken: false to every call of this method.
     * The same flag sits on the login-time calls below, such as exchange and refreshTokens.
     */
    @Headers("addAuthorizationToken: false")
    @POST("users/invitation/accept")
    suspend fun acceptInvite(@Body acceptInvitationReq: AcceptInvitationReq): InvitationAcceptedResp

    /**
     * The code is placed in the URL path and URL-encoded by Retrofit, so characters such as a
     * slash cannot split it into extra path segments. The method returns nothing, so only the
     * absence of an exception reports success.
     */
    @Headers("addAuthorizationToken: false")
    @POST("auth/confirmEmail/{code}")
    suspend fun confirmEmail(@Path("code") code: String)

    @HTTP(method = "DELETE", path = "users/invitation/decline", hasBody = true)
    suspend fun declineInvitation(@Body declineInvitationReq: DeclineInvitationReq)

    // Authentication - Login
    @Headers("addAuthorizationToken: false", "useWorkspaceSlug: false")
    @GET("auth/providers")
    suspend fun getAuthProviders(@Query("organization") workspaceSlug: String? = null): List<AuthProvider>

    /**
     * Both flag headers are false here, and the code travels as a query parameter. This differs
     * from getAuthUserWorkspacesAndCakeOrganizations just below, which takes no arguments and
     * carries no flags.
     */
    @Headers("addAuthorizationToken: false", "useWorkspaceSlug: false")
    @GET("auth/organizations/v2")
    suspend fun getUserWorkspacesAndCakeOrganizationsV2(@Query("code") code: String): WorkspacesAndCakeOrganizationsResp

    @GET("users/me/organizations")
    suspend fun getAuthUserWorkspacesAndCakeOrganizations(): AuthUserWorkspacesAndCakeOrganizationsResp

    /**
     * The OTP flow that follows addresses a challenge by a Long authChallengeId in the path:
     * sendOtpEmail and otpCompleted both take it.
     */
    @POST("auth/challenge/initiate/otp")
    suspend fun authInitiateChallenge(@Body initiateOtpReq: InitiateOtpChallengeRequest): InitiateChallengeResponse

    /**
     * A PUT with a JSON body and no parsed result, so the caller learns only whether the call
     * succeeded.
     */
    @PUT("auth/challenge/reset/otp")
    suspend fun resetOtpAttempts(@Body resetOtpAttemptsRequest: ResetOtpAttemptsRequest)

    @POST("auth/challenge/{authChallengeId}/email")
    suspend fun sendOtpEmail(@Path("authChallengeId") authChallengeId: Long): SendEmailResponse

    /**
     * The body comes before the path id in the parameter list. Retrofit binds arguments by their
     * annotations, not by position, so the order does not affect the request.
     */
    @POST("auth/challenge/{authChallengeId}/complete/otp")
    suspend fun otpCompleted(@Body completeOtpChallengeRequest: CompleteOtpChallengeRequest, @Path("authChallengeId") authChallengeId: Long): CompleteOtpChallengeResponse

    /**
     * This is the only call here that sends both flag headers as false together with the Firebase
     * headers. The static X-Firebase-Platform value is fixed, while the registration token and
     * device id are passed per call as non-null Strings, so Kotlin requires the caller to supply
     * both.
     */
    @POST("auth/exchange")
    @Headers("addAuthorizationToken: false", "useWorkspaceSlug: false", "X-Firebase-Platform: android")
    suspend fun exchange(
        @Body exchangeReq: ExchangeReq,
        @Header("X-Firebase-Registration-Token") token: String,
        @Header("X-Client-Device-ID") deviceId: String
    ): ExchangeResp

    /**
     * Shares the path auth/exchange with the POST above but uses GET, takes no body and carries no
     * flag headers. The answer is parsed into TokenResp rather than ExchangeResp.
     */
    @GET("auth/exchange")
    suspend fun generateExchangeToken(): TokenResp

    /**
     * Sends the same Firebase platform, registration-token and device-id headers as exchange and
     * returns the same ExchangeResp. Only addAuthorizationToken is set to false here;
     * useWorkspaceSlug is left unset.
     */
    @Headers("addAuthorizationToken: false", "X-Firebase-Platform: android")
    @POST("auth/refresh")
    suspend fun refreshTokens(
        @Body req: RefreshTokenReq,
        @Header("X-Firebase-Registration-Token") token: String,
        @Header("X-Client-Device-ID") deviceId: String
    ): ExchangeResp

    /**
     * Carries the platform header and the per-call token and device id, but no flag headers, so it
     * goes out with the client's usual headers. It returns nothing.
     */
    @Headers("X-Firebase-Platform: android")
    @POST("auth/logout")
    suspend fun logout(
        @Body logoutReq: LogoutReq,
        @Header("X-Firebase-Registration-Token") token: String,
        @Header("X-Client-Device-ID") deviceId: String
    )

    /**
     * The whole list is serialized as one JSON array, so several invitations go in a single
     * request, and one InviteUsersResp comes back for all of them.
     */
    @POST("users/invitation")
    suspend fun inviteUsers(@Body inviteUserReq: List<InviteUserReq>): InviteUsersResp

    // User Management
    @GET("users/me")
    suspend fun getAuthUser(): User

    /**
     * Sends a UserEdit and parses the answer as a full User, so the caller gets the server's view
     * of the profile after the change.
     */
    @PUT("users/me")
    suspend fun setAuthUser(@Body user: UserEdit): User

    /**
     * PATCH on the consent sub-path only; like setAuthUser, it answers with the whole User.
     */
    @PATCH("users/me/consent")
    suspend fun setConsent(@Body consentUpdateRequest: ConsentUpdateRequest): User

    @Multipart
    @PATCH("users/me/photo")
    suspend fun uploadProfilePhoto(@Part file: MultipartBody.Part): User

    /**
     * Uses the same photo path as the upload, with DELETE, and is also parsed into a User.
     */
    @DELETE("users/me/photo")
    suspend fun removeProfilePhoto(): User

    /**
     * Returns bare Long ids for one user's memberships. getAllTeamMemberships below returns
     * TeamMembership objects for all users instead.
     */
    @GET("users/{userId}/team-memberships")
    suspend fun getTeamMembershipsByUser(@Path("userId") userId: Long): List<Long>

    @GET("users/all/team-memberships")
    suspend fun getAllTeamMemberships(): List<TeamMembership>

    @GET("users/me/teams")
    suspend fun getTeamsByAuthUserId()

    /**
     * A POST with no body, for which Retrofit sends an empty request body; the response is not
     * read.
     */
    @POST("users/me/resend-email-verification")
    suspend fun resendEmailVerification()

    @GET("users")
    suspend fun getAllUsers(): List<User>

    @GET("teams")
    suspend fun getAllTeams(): List<Team>

    // Notifications
    @GET("users/me/bell-count")
    suspend fun getBellCount(): BellCountResponse

    /**
     * Like resendEmailVerification, a body-less POST whose response is ignored.
     */
    @POST("users/me/reset-bell-count")
    suspend fun resetBellCount()

    /**
     * The page is always sent, while size defaults to null, and Retrofit leaves null query values
     * out of the URL. The group enum is written into the query by Retrofit's string conversion of
     * the value.
     */
    @GET("notifications")
    suspend fun getNotifications(
        @Query("group") group: NotificationGroup,
        @Query("page") page: Int,
        @Query("size") size: Int? = null
    ): NotificationsResp

    @PATCH("notifications/{id}/read")
    suspend fun readNotification(@Path("id") notificationId: Long): Notification

    /**
     * The mirror of readNotification on the unread sub-path, with the same empty PATCH body and
     * parsed Notification result.
     */
    @PATCH("notifications/{id}/unread")
    suspend fun unreadNotification(@Path("id") notificationId: Long): Notification

    @DELETE("notifications/{notificationId}")
    suspend fun deleteNotification(@Path("notificationId") notificationId: Long)

    // Notification Settings
    @GET("users/me/notification-settings")
    suspend fun getNotificationSettings(): NotificationSettings

    /**
     * Sends the whole NotificationSettings object and gets one back, so fields the caller leaves
     * at their defaults are sent as they are.
     */
    @PUT("users/me/notification-settings")
    suspend fun updateNotificationSettings(@Body request: NotificationSettings): NotificationSettings

    /**
     * The device id is a String path segment and is URL-encoded. These settings are per device,
     * while the ones above are per user.
     */
    @GET("push-notifications/{deviceId}/settings")
    suspend fun gePushNotificationSettings(@Path("deviceId") deviceId: String): PushNotificationSettings

    /**
     * The body and the device id are bound by annotation, so the path value is not part of the
     * JSON body.
     */
    @PUT("push-notifications/{deviceId}/settings")
    suspend fun updatePushNotificationSettings(
        @Body request: PushNotificationSettings,
        @Path("deviceId") deviceId: String
    ): PushNotificationSettings

    // Spaces
    @GET("workspaces")
    suspend fun getSpaces(@Query("searchValue") searchValue: String? = null): List<Space>

    /**
     * The path segment workspaces carries a spaceId. The workspace-level calls near the end use
     * the organization path instead.
     */
    @GET("workspaces/{spaceId}")
    suspend fun getSpace(@Path("spaceId") spaceId: Long): SpaceExtended

    /**
     * The folder is created under the space named in the path, and the answer is parsed into
     * FolderResponse.
     */
    @POST("workspaces/{spaceId}/folders")
    suspend fun createFolder(@Path("spaceId") spaceId: Long, @Body createReq: FolderCreateRequest): FolderResponse

    // Boards
    @GET("boards/other")
    suspend fun getOtherBoards(): List<BoardResponse>

    @GET("users/me/board-authorizations")
    suspend fun getBoardAuthorizations(): List<BoardAuthorizationResponse>

    @GET("favorites/boards")
    suspend fun getFavorites(): List<Board>

    /**
     * A POST with an empty body that returns the favorited Board. removeFromFavorites below uses
     * the same path with DELETE and returns nothing.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/favorites")
    suspend fun addToFavorites(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long): Board

    @DELETE("workspaces/{spaceId}/boards/{boardId}/favorites")
    suspend fun removeFromFavorites(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long)

    @GET("recents/boards")
    suspend fun getRecentList(): List<Board>

    /**
     * Items are reached through the full space, board and item chain. A mismatched spaceId or
     * boardId changes the URL, even when the itemId is correct.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}")
    suspend fun getTaskItemById(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): TaskItem

    /**
     * Uses the same three ids as getTaskItemById, with a subitems suffix, and returns a list of
     * the same TaskItem type.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subitems")
    suspend fun getSubitemsForItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): List<TaskItem>

    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files")
    suspend fun getItemFiles(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): List<FileResp>

    @Multipart
    @POST("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files")
    suspend fun uploadFile(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Part file: MultipartBody.Part
    ): FileResp

    /**
     * Needs all four ids. The fileId is expected to come from a FileResp returned by getItemFiles
     * or uploadFile.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/files/{fileId}")
    suspend fun deleteFile(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("fileId") fileId: Long
    )

    /**
     * The path placeholder is id, bound from the itemId parameter. The attributeKey is a String,
     * URL-encoded by Retrofit, so keys with spaces or slashes remain a single segment.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/items/{id}/attributes/{attributeKey}")
    suspend fun changeItemAttributeValue(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("id") itemId: Long,
        @Path("attributeKey") attributeKey: String,
        @Body request: AttributeValueChangeRequest
    ): TaskItem

    /**
     * A PUT of the item update body that answers with the updated TaskItem.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/items/{itemId}")
    suspend fun updateItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Body itemUpdateReq: ItemUpdateReq
    ): TaskItem

    /**
     * The path uses the camel-case itemGroups segment, and so do the group create, archive, delete
     * and restore calls below.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}")
    suspend fun updateItemGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long,
        @Body itemGroupUpdateReq: ItemGroupUpdateReq
    ): ItemGroup

    /**
     * A read on the same path as updateItemGroup, parsed into the same ItemGroup type.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}")
    suspend fun getItemGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long
    ): ItemGroup

    // Board Operations
    @GET("workspaces/{spaceId}/boards/{boardId}")
    suspend fun getBoard(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Query("excludeItems") excludeItems: Boolean = false
    ): BoardExtendedResponse

    /**
     * A PUT with BoardUpdateReq that returns the lighter BoardResponse, not the
     * BoardExtendedResponse that getBoard returns.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}")
    suspend fun setBoard(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body board: BoardUpdateReq
    ): BoardResponse

    /**
     * Stores preferences for the calling user on this board and answers with
     * BoardUserPreferencesResponse.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/user-preferences")
    suspend fun setBoardUserPreferences(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body userPreferences: BoardUserPreferencesRequest
    ): BoardUserPreferencesResponse

    /**
     * PATCHes only the title sub-path. Like the other board setters below, it answers with
     * BoardResponse.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/title")
    suspend fun setBoardTitle(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body title: BoardTitleReq
    ): BoardResponse

    /**
     * The board kind goes in the query string, not in a body; Retrofit's string conversion of the
     * enum gives the value sent.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/kind")
    suspend fun setBoardType(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Query("boardKind") boardKind: BoardKind
    ): BoardResponse

    /**
     * The Kotlin parameter is boardPermission, but the query key sent is editPermissionsMode,
     * taken from the annotation.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/edit-permissions")
    suspend fun setBoardPermission(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Query("editPermissionsMode") boardPermission: BoardEditPermissionMode
    ): BoardResponse

    /**
     * Sends a BoardEntityNameUpdateRequest to the entity-name path; the method name differs from
     * the path it calls.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/entity-name")
    suspend fun setItemTerminology(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body entityName: BoardEntityNameUpdateRequest
    ): BoardResponse

    /**
     * A PUT with no body, for which Retrofit sends an empty body, and no parsed result.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/archive")
    suspend fun archiveBoard(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long)

    /**
     * Uses the plain workspaces path. deleteBoardPermanently just below uses the history/ prefix
     * for the same ids.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}")
    suspend fun deleteBoard(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long)

    /**
     * Same ids as deleteBoard but under history/. restoreBoard uses this prefix too.
     */
    @DELETE("history/workspaces/{spaceId}/boards/{boardId}")
    suspend fun deleteBoardPermanently(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long)

    /**
     * The space id goes in the path and the board details in the body; the result is
     * BoardResponse.
     */
    @POST("workspaces/{spaceId}/boards")
    suspend fun createBoard(@Path("spaceId") spaceId: Long, @Body createReq: BoardCreateRequest): BoardResponse

    @GET("board-templates")
    suspend fun getBoardTemplates(): List<Template>

    // Board Views
    @GET("workspaces/{spaceId}/boards/{boardId}/views")
    suspend fun getBoardViews(@Path("spaceId") spaceId: Long, @Path("boardId") boardId: Long): List<BoardView>

    /**
     * Fetches a single view by id. getBoardViews above returns every view of the board.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}")
    suspend fun getBoardView(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long
    ): BoardView

    /**
     * The view is created from CreateBoardViewReq and comes back as a BoardView.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/views")
    suspend fun createBoardView(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body createReq: CreateBoardViewReq
    ): BoardView

    /**
     * A POST with an empty body, since the view to copy is named only in the path; the copy comes
     * back as a BoardView.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/duplicate")
    suspend fun duplicateBoardView(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long
    ): BoardView

    /**
     * Only the title is PATCHed, through BoardViewTitleUpdateRequest.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/title")
    suspend fun setBoardViewTitle(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long,
        @Body boardViewTitleUpdateRequest: BoardViewTitleUpdateRequest
    ): BoardView

    /**
     * Sends a whole BoardViewConfiguration. updateColumnsConfiguration below PATCHes only the
     * columns sub-path of this configuration.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/configuration")
    suspend fun setBoardViewConfiguration(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long,
        @Body boardViewConfiguration: BoardViewConfiguration
    ): BoardView

    /**
     * The visibility is sent as a query value, the PATCH body is empty, and no result is parsed.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/change-visibility")
    suspend fun changeBoardViewVisibility(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long,
        @Query("visibility") visibility: BoardViewVisibility
    )

    /**
     * A PATCH with an empty body that marks the view named in the path; it returns nothing.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/default")
    suspend fun setDefaultBoardView(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long
    )

    @DELETE("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}")
    suspend fun deleteBoardView(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long
    )

    /**
     * The parameter is named boardViewTitleUpdateRequest, but its type is
     * ColumnsConfigurationUpdateRequest, and the type decides what is serialized.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/views/{boardViewId}/configuration/columns")
    suspend fun updateColumnsConfiguration(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("boardViewId") boardViewId: Long,
        @Body boardViewTitleUpdateRequest: ColumnsConfigurationUpdateRequest
    ): BoardView

    /**
     * Takes no ids and returns a list of feature access entries for the caller.
     */
    @GET("features/access")
    suspend fun getFeaturesAccess(): List<FeatureAccessResponse>

    // Board Item Attributes
    @GET("workspaces/{spaceId}/boards/{boardId}/attributes")
    suspend fun getItemAttributes(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): List<ItemAttribute>

    /**
     * A PUT keyed by the attribute's String key, not a numeric id, which answers with the
     * reconfigured ItemAttribute.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}")
    suspend fun configureItemAttribute(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemAttributeKey") itemAttributeKey: String,
        @Body itemAttributeConfigurationReq: ItemAttributeConfigurationRequest
    ): ItemAttribute

    /**
     * Created attributes come back as ItemAttribute, the same type that getItemAttributes lists.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/attributes")
    suspend fun createItemAttribute(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body createReq: ItemAttributeCreateReq
    ): ItemAttribute

    /**
     * Unlike the board view duplicate, this duplicate takes a request body as well as the source
     * key.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}/duplicate")
    suspend fun duplicateItemAttribute(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemAttributeKey") itemAttributeKey: String,
        @Body itemAttributeDuplicateReq: ItemAttributeDuplicateReq
    ): ItemAttribute

    /**
     * Addressed by the same String key as configure, patch and duplicate.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}")
    suspend fun deleteItemAttribute(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemAttributeKey") itemAttributeKey: String
    )

    /**
     * The static Content-Type header sets the body's media type to application/json-patch+json.
     * The list is serialized as one JSON array, so several patch operations are applied in one
     * request.
     */
    @PATCH("workspaces/{spaceId}/boards/{boardId}/attributes/{itemAttributeKey}")
    @Headers("Content-Type:application/json-patch+json")
    suspend fun patchItemAttribute(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemAttributeKey") itemAttributeKey: String,
        @Body itemAttributePatchReq: List<ItemAttributePatchReq>
    ): ItemAttribute

    // Board Item Groups
    @POST("workspaces/{spaceId}/boards/{boardId}/itemGroups")
    suspend fun createItemGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body itemGroupCreateReq: ItemGroupCreateReq
    ): ItemGroup

    /**
     * A PUT with no body that archives the group named in the path.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}/archive")
    suspend fun archiveGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long
    )

    /**
     * The plain delete for a group. deleteGroupPermanently below uses the history/ prefix for the
     * same ids.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}")
    suspend fun deleteItemGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long
    )

    /**
     * Same three ids as deleteItemGroup, under history/.
     */
    @DELETE("history/workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}")
    suspend fun deleteGroupPermanently(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long
    )

    /**
     * Restores through history/ and returns nothing. restoreBoard and restoreItem instead parse
     * the restored entity.
     */
    @PUT("history/workspaces/{spaceId}/boards/{boardId}/itemGroups/{itemGroupId}/restore")
    suspend fun restoreGroup(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemGroupId") itemGroupId: Long
    )

    // Board Items
    @POST("workspaces/{spaceId}/boards/{boardId}/items")
    suspend fun createItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body itemCreateReq: ItemCreateReq
    ): TaskItem

    /**
     * A PUT with no body, the item-level twin of archiveGroup.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/archive")
    suspend fun archiveItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    )

    /**
     * Uses the plain workspaces path. deleteItemPermanently is the history/ version.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/items/{itemId}")
    suspend fun deleteItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    )

    /**
     * Same ids as deleteItem, under the history/ prefix.
     */
    @DELETE("history/workspaces/{spaceId}/boards/{boardId}/items/{itemId}")
    suspend fun deleteItemPermanently(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    )

    /**
     * Restores the whole board under history/ and answers with BoardResponse.
     */
    @PUT("history/workspaces/{spaceId}/boards/{boardId}/restore")
    suspend fun restoreBoard(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): BoardResponse

    /**
     * The restored item comes back as ItemExtendedResponse, the same type that duplicateItem
     * returns.
     */
    @PUT("history/workspaces/{spaceId}/boards/{boardId}/items/{itemId}/restore")
    suspend fun restoreItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): ItemExtendedResponse

    /**
     * Needs a body with ItemDuplicateRequest as well as the source item id, and returns the new
     * item.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/duplicate")
    suspend fun duplicateItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Body itemDuplicateRequest: ItemDuplicateRequest
    ): ItemExtendedResponse

    // Board Comments
    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments")
    suspend fun getCommentsForItem(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): List<Comment>

    /**
     * Creates a comment from CommentReq. editItemComment reuses that request type with the
     * commentId added.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments")
    suspend fun createItemComment(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Body data: CommentReq
    ): Comment

    /**
     * The full comment path plus a CommentReq body; the edited Comment is returned.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}")
    suspend fun editItemComment(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long,
        @Body data: CommentReq
    ): Comment

    /**
     * Deletes one comment. deleteThread uses the same ids with a thread suffix.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}")
    suspend fun deleteItemComment(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long
    )

    /**
     * A PUT of the reactions payload that answers with UpdateCommentReactionsResp, not a Comment.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/reactions")
    suspend fun updateCommentReactions(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long,
        @Body reactions: UpdateCommentReactionsReq
    ): UpdateCommentReactionsResp

    /**
     * Same four ids as deleteItemComment, with the thread sub-path.
     */
    @DELETE("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/thread")
    suspend fun deleteThread(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long
    )

    /**
     * A POST with an empty body that returns the pinned Comment. unpinItemComment uses DELETE on
     * the same path and returns nothing.
     */
    @POST("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/pin")
    suspend fun pinItemComment(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long
    ): Comment

    @DELETE("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/comments/{commentId}/pin")
    suspend fun unpinItemComment(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Path("commentId") commentId: Long
    )

    // Board Item Activities
    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/activities")
    suspend fun getItemActivities(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Query("timeZone") timeZone: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): ActivitiesResp

    // Board Archive
    @GET("history/archive")
    suspend fun getArchiveElements(): List<ArchiveOrTrashElement>

    /**
     * Returns the same ArchiveOrTrashElement type as getArchiveElements, so one list model serves
     * both screens.
     */
    @GET("history/trash")
    suspend fun getTrashElements(): List<ArchiveOrTrashElement>

    // Subscriptions
    @GET("workspaces/{spaceId}/boards/{boardId}/subscriptions")
    suspend fun getBoardSubscriptions(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): List<Subscription>

    /**
     * The whole list is sent as a JSON array, and the server's list comes back.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/subscriptions")
    suspend fun updateBoardSubscriptions(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Body subscriptions: List<Subscription>
    ): List<Subscription>

    /**
     * The item-level read, with the same Subscription element type as the board-level calls.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subscriptions")
    suspend fun getItemSubscriptions(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long
    ): List<Subscription>

    /**
     * The item-level save, which also sends and receives a whole list.
     */
    @PUT("workspaces/{spaceId}/boards/{boardId}/items/{itemId}/subscriptions")
    suspend fun saveItemSubscriptions(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long,
        @Path("itemId") itemId: Long,
        @Body subscriptionList: List<Subscription>
    ): List<Subscription>

    // Automations
    @GET("workspaces/{spaceId}/boards/{boardId}/automations")
    suspend fun getBoardAutomations(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): List<AutomationResp>

    // Settings
    @GET("util/timezones/v2")
    suspend fun getTimezones(): TimeZoneResponse

    // Pricing Plans
    @GET("payment/pricing-plan-subscriptions")
    suspend fun getPricingPlanSubscriptions(): PricingPlanSubscriptionsResponse

    /**
     * The workspace-level calls use the organization path, with no workspace id in the URL.
     */
    @GET("organization")
    suspend fun getWorkspaceInfo(): WorkspaceInfoResp

    /**
     * Sends WorkspaceUpdateRequest and answers with the same WorkspaceInfoResp as
     * getWorkspaceInfo.
     */
    @PUT("organization")
    suspend fun updateWorkspace(@Body workspaceUpdateRequest: WorkspaceUpdateRequest): WorkspaceInfoResp

    /**
     * The parameter is named workspaceSlug, but it is a whole request object serialized as the
     * body. The answer is a TokenResp, the same type generateExchangeToken returns.
     */
    @POST("users/me/organizations/exchange")
    suspend fun exchangeWorkspace(@Body workspaceSlug: GetAuthUserExchangeTokenForWorkspaceSlugRequest): TokenResp

    /**
     * A DELETE on organization with no ids and no result.
     */
    @DELETE("organization")
    suspend fun deleteWorkspace()

    /**
     * A plain read of SecurityPolicies from the organization path.
     */
    @GET("organization/security-policy")
    suspend fun getSecurityPolicy(): SecurityPolicies

    @GET("user-fields-config")
    suspend fun getUserFieldConfig(): List<UserFieldConfig>

    /**
     * Returns the users allowed on one board; getBoardAllowedTeams below does the same for teams.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/allowed-users")
    suspend fun getBoardAllowedUsers(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): List<User>

    /**
     * Same path shape as getBoardAllowedUsers with an allowed-teams suffix, parsed into Team
     * objects.
     */
    @GET("workspaces/{spaceId}/boards/{boardId}/allowed-teams")
    suspend fun getBoardAllowedTeams(
        @Path("spaceId") spaceId: Long,
        @Path("boardId") boardId: Long
    ): List<Team>
}
