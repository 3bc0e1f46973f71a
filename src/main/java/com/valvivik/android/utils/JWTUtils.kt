/*
 * Reads the payload segment of a JWT and uses its iat and exp times to measure clock drift and to
 * check expiry. Both checks call decode, so a parse failure gives a zero offset or an invalid
 * token.
 */
package com.valvivik.android.utils

import android.util.Base64
import com.google.gson.Gson
import com.valvivik.android.data.model.token.TokenPayload
import java.time.Instant
import kotlin.math.abs
import kotlin.text.Charsets

object JWTUtils {
    fun decode(JWTEncoded: String): TokenPayload? {
        return try {
            val parts = JWTEncoded.split(".")
            // parts[1] is the payload segment; input with no "." throws here, so the result is
            // null.
            Gson().fromJson(getJson(parts[1]), TokenPayload::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun calculateTimeOffset(JWTEncoded: String): Long {
        // Positive when the issuer's clock is ahead: iat 1000 read at local time 980 gives 20.
        val offset = decode(JWTEncoded)?.iat?.minus(Instant.now().epochSecond) ?: 0L

        // The offset is only applied when the clock drifts by more than 10s.
        return if (abs(offset) > 10) {
            offset
        } else {
            0
        }
    }

    fun isTokenValid(
        JWTEncoded: String,
        timeOffset: Long,
        tolerance: Int = 10,
    ): Boolean {
        // exp 1000 with tolerance 10 becomes 990; the token is valid only if 990 is after now
        // shifted by timeOffset.
        val expTime =
            decode(JWTEncoded)?.exp?.minus(tolerance)?.let {
                Instant.ofEpochSecond(
                    it,
                )
            }
        return expTime?.isAfter(Instant.now().plusSeconds(timeOffset)) ?: false
    }

    private fun getJson(strEncoded: String): String? =
        try {
            // JWT segments are base64url, so the URL-safe alphabet is used; invalid input
            // returns null.
            val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
            String(decodedBytes, Charsets.UTF_8)
        } catch (_: Exception) {
            null
        }
}
