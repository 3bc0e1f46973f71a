/*
 * Routes the create-account screen to login through the shared auth-graph action, passing an
 * optional error message that defaults to null.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user

import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections

class CreateAccountFragmentDirections private constructor() {
    companion object {
        fun actionToLoginFragment(
            errorMessage: String? = null
        ): NavDirections = AuthGraphDirections.actionToLoginFragment(errorMessage)
    }
}
