/*
 * Registration response that carries a single token string.
 */
package com.valvivik.android.data.model.register

data class RegisterResp(val token: String)
