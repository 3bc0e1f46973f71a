/*
 * Holds the refresh token sent with a logout request.
 */
package com.valvivik.android.data.model.logout

data class LogoutReq(val refreshToken: String)
