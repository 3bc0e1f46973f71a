/*
 * Separates login from signup; its ordinal is sent as the Int flowType, so reordering the
 * constants changes those values.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

enum class SignupFlowType {
    LOGIN, SIGN_UP
}
