/*
 * Request body wrapping the list of consents in a single field.
 */
package com.valvivik.android.data.model.users

import com.valvivik.android.data.model.register.Consent

data class ConsentUpdateRequest(val consent: List<Consent>)
