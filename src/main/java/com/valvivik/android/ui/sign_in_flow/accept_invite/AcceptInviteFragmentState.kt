/*
 * Immutable screen state for accepting an invite, holding the terms checkbox, per-field error
 * texts, the prefilled email and the automatic-accept flag.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import com.valvivik.android.utils.UIText

data class AcceptInviteFragmentState(
    val loading: Boolean = false,
    val cakeTermsAndConditionsChecked: Boolean = false,
    val organizationInputError: UIText? = null,
    val nameInputError: UIText? = null,
    val cakeTOUInputError: UIText? = null,
    val email: String? = null,
    val automaticallyAcceptInvite: Boolean = false
)
