/*
 * Defines the closed set of register-screen events as a sealed hierarchy, so a `when` over
 * RegisterEvent can be checked for exhaustiveness without an else branch.
 */
package com.valvivik.android.ui.register

import com.valvivik.android.data.model.auth_provider.AuthProviderItem

sealed class RegisterEvent {
    /**
     * hasError defaults to false, so an event built from a value alone carries no error flag.
     */
    data class EnteredOrganization(val value : String, val hasError : Boolean = false ) : RegisterEvent()
    data class EnteredName(val value : String, val hasError : Boolean = false) : RegisterEvent()
    data class EnteredEmail(val value : String, val hasError : Boolean = false) : RegisterEvent()
    data class EnteredPassword(val value : String, val hasError : Boolean = false) : RegisterEvent()
    data class CakeTermsAndConditionsChecked(val value : Boolean) : RegisterEvent()
    object ValidateOrganizationInput : RegisterEvent()
    object ValidateNameInput : RegisterEvent()
    object ValidateEmailInput : RegisterEvent()
    object ValidatePasswordInput : RegisterEvent()
    object Register : RegisterEvent()
    data class OAuthRegister(val authProvider: AuthProviderItem) : RegisterEvent()
    /**
     * Both fields are nullable and error defaults to null, so a result can be built from a token
     * alone.
     */
    data class OAuthRegisterResult(
        val token : String?,
        val error : String? = null
    ) : RegisterEvent()
}
