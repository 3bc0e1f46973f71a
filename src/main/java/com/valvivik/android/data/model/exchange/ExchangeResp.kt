/*
 * Response holding the access and refresh tokens from an exchange.
 */
package com.valvivik.android.data.model.exchange

data class ExchangeResp(
    val accessToken: String,
    val refreshToken: String,
)
