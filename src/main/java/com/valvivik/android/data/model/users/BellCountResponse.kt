/*
 * Response that carries one integer count.
 */
package com.valvivik.android.data.model.users

data class BellCountResponse(val count: Int)
