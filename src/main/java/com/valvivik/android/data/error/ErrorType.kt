/*
 * Defines the closed set of error kinds that flow from network and validation code to the UI. Each
 * kind is a subclass that may carry a UIText message. Kinds built without one leave errorMessage
 * null, so callers must pick their own text or handle those kinds by type. Every instance also
 * carries a thread-safe flag for recording that the error has already been handled.
 */
package com.valvivik.android.data.error

import com.valvivik.android.R
import com.valvivik.android.utils.UIText
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance gets its own fresh AtomicBoolean by default, so marking one error handled leaves
 * the others untouched. Because errorHandled is a var, the flag object itself can also be swapped.
 */
sealed class ErrorType(
    val errorMessage: UIText? = null,
    var errorHandled: AtomicBoolean = AtomicBoolean(false),
) {

    /**
     * The message and errorMessage properties refer to the same caller-supplied UIText.
     */
    class CustomValidationError(val message: UIText) : ErrorType(errorMessage = message)

    /**
     * Like the other kinds with no message, it leaves errorMessage null. ErrorNetworkManager
     * returns it for one error code, so the UI must react to it by type.
     */
    class ErrorOutdatedClientVersion : ErrorType()

    class ErrorMissingAuthorization : ErrorType()

    class ErrorBadCredentials : ErrorType()

    class TimeoutException : ErrorType(
        UIText.StringResource(R.string.error_timeout_check_your_internet_connection)
    )

    class EmailAlreadyVerified :
        ErrorType(UIText.StringResource(R.string.email_already_verified))

    class ErrorEmailIsRequired : ErrorType()

    class ErrorEmailIsInvalid : ErrorType()

    class ActivationCodeExpired : ErrorType()

    class SomethingWentWrong :
        ErrorType(UIText.StringResource(R.string.something_went_wrong_please_try_again))

    class ErrorGeneral :
        ErrorType(UIText.StringResource(R.string.error_something_went_wrong))

    /**
     * It shares its simple name with java.net.UnknownHostException, which ErrorNetworkManager maps
     * to this type.
     */
    class UnknownHostException :
        ErrorType(UIText.StringResource(R.string.something_went_wrong_check_your_internet_connection))

    class OrganizationCreationLimitReached :
        ErrorType(UIText.StringResource(R.string.error_organization_limit_reached))

    class ErrorForbidden :
        ErrorType(UIText.StringResource(R.string.you_do_not_have_permission_for_this_action))

    /**
     * It defaults to the generic error text. ErrorNetworkManager passes a board-view message for
     * one code, so the displayed text can differ while the type stays the same.
     */
    class ErrorNotFound(val message: UIText.StringResource = UIText.StringResource(R.string.error_something_went_wrong)) :
        ErrorType(message)

    class ErrorCommentNotFound(val message: UIText.StringResource = UIText.StringResource(R.string.error_comment_not_found)) :
        ErrorType(message)

    class ErrorBoardViewNotFound :
        ErrorType()

    class ErrorUnauthorized : ErrorType()

    class ErrorTokenNotFound : ErrorType()

    class ErrorFailedToStoreFile :
        ErrorType(UIText.StringResource(R.string.error_message_failed_to_store_file))

    class ErrorFailedToLoadFile :
        ErrorType(UIText.StringResource(R.string.error_message_failed_to_load_file))

    class ErrorFailedToDeleteFile :
        ErrorType(UIText.StringResource(R.string.error_message_failed_to_delete_file))

    /**
     * A caller may pass another StringResource, which then becomes errorMessage in place of the
     * default.
     */
    class ErrorInvalidArgument(val message: UIText.StringResource = UIText.StringResource(R.string.error_invalid_argument_failed)) :
        ErrorType(message)

    class ErrorInvalidConstraint(val message: UIText.StringResource = UIText.StringResource(R.string.error_value_update_failed)) :
        ErrorType(message)

    class ErrorSlugChanged :
        ErrorType(UIText.StringResource(R.string.error_slug_changed))

    class ErrorCannotDeleteWorkspace :
        ErrorType(UIText.StringResource(R.string.error_cannot_delete_from_valvivik))

    class ErrorItemAttributeDeleted :
        ErrorType(UIText.StringResource(R.string.item_attribute_deleted))

    class FeatureLimitReached :
        ErrorType(UIText.StringResource(R.string.error_feature_limit_reached))

    class EmailOrOrganizationIsWrong : ErrorType()

    class OtpCodeInvalidOrExpired : ErrorType()

    class ViewerRoleNotEnabled :
        ErrorType(UIText.StringResource(R.string.error_viewer_role_not_enabled))

    /**
     * Returned for a single error code, and always carries the too-many-attempts text.
     */
    class AccountLockActive : ErrorType(
        UIText.StringResource(R.string.otp_error_msg_too_many_attempts_resend_email),
    )

    /**
     * ErrorNetworkManager maps both cooldown codes here using the default message.
     */
    class AccountLockCooldown(
        val message: UIText.StringResource = UIText.StringResource(R.string.error_account_locked_cooldown),
    ) : ErrorType(message)

    class BannedEmail : ErrorType()

    class ErrorColumnLimitReached : ErrorType(
        UIText.StringResource(R.string.column_limit_reached_message),
    )
}
