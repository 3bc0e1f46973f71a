/*
 * Response carrying a single token string.
 */
package com.valvivik.android.data.model.exchange

data class TokenResp(val token: String)
