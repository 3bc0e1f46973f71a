/*
 * Validates emails, organization, workspace and person names. Each check returns a UIText string
 * resource for the first rule the input breaks, or null when it passes. Checks run in a fixed
 * order, so blank input reports the required message before any format or length error.
 */
package com.valvivik.android.utils

import com.valvivik.android.R
import java.util.regex.Pattern
import kotlin.text.isBlank

object InputValidation {

    private val customEmailPattern: Pattern =
        Pattern.compile("^\\S+@[^\\s.]+(\\.[^\\s.]+){1,5}\$")

    private val customStringWithNoLinkPattern = Pattern.compile(
        "^(?!.*?<a [^>]*>|.*?\\b(?:https?|ftp)://|.*?www\\.(?!$)|mailto:)[^\\n]*$"
    )

    fun validateEmail(input: String): UIText? {
        return when {
            input.isBlank() ->
                UIText.StringResource(R.string.validation_error_email_is_required)

            !customEmailPattern.matcher(input).matches() ->
                UIText.StringResource(R.string.validation_error_email_is_invalid)

            // Length is checked after format, so an over-long malformed address reports the format
            // error.
            input.length > MAX_EMAIL_ADDRESS_LENGTH ->
                UIText.StringResource(R.string.error_email_is_too_long)

            else -> null
        }
    }

    fun validateOrganizationName(input: String): UIText? {
        // matches() covers the whole string, so only input shaped like <...> throughout is
        // rejected.
        return if (input.isBlank() || input.length > ORGANIZATION_NAME_MAX_LENGTH || tagsRegex.matcher(
                input
            ).matches()
        ) {
            UIText.StringResource(
                R.string.validation_organization_name_validation,
                ORGANIZATION_NAME_MAX_LENGTH
            )
        } else {
            null
        }
    }

    fun validateWorkspaceName(input: String): UIText? {
        return if (input.isBlank() || input.length > ORGANIZATION_NAME_MAX_LENGTH || tagsRegex.matcher(
                input
            ).matches()
        ) {
            UIText.StringResource(
                R.string.validation_workspace_name_validation,
                ORGANIZATION_NAME_MAX_LENGTH
            )
        } else {
            null
        }
    }

    fun validateName(input: String, profileValidation: Boolean = false): UIText? {
        return if (input.isBlank()) {
            if (profileValidation) {
                UIText.StringResource(R.string.profile_name_error_message)
            } else {
                UIText.StringResource(R.string.error_name_validation)
            }
        } else if (input.length > 100 || tagsRegex.matcher(input).matches()) {
            UIText.StringResource(R.string.error_name_validation)
        } else {
            val trimmedInput = input.removeConsecutiveWhitespaces().toString()
            if (!customStringWithNoLinkPattern.matcher(trimmedInput).matches()) {
                UIText.StringResource(R.string.error_name_cannot_contain_links)
            } else {
                null
            }
        }
    }

    private val tagsRegex = Pattern.compile("<.+>")

    fun validateEmailForMemberInvitation(input: String): UIText? {
        return when {
            // Unlike validateEmail, empty input passes here, and the message embeds the rejected
            // address.
            input.isEmpty() -> null
            customEmailPattern.matcher(input).matches().not() ||
                    input.length > MAX_EMAIL_ADDRESS_LENGTH ->
                UIText.StringResource(R.string.invalid_email_address, input)

            else -> null
        }
    }
}
