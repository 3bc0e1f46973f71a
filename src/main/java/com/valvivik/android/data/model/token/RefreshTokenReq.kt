/*
 * Request body that carries one refresh token.
 */
package com.valvivik.android.data.model.token

data class RefreshTokenReq(val refreshToken: String)
