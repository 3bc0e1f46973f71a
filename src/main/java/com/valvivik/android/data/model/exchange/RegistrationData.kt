/*
 * Optional registration details; consent defaults to a one-element list holding
 * TOU_CAKE_GENERAL_US.
 */
package com.valvivik.android.data.model.exchange

import com.valvivik.android.data.model.register.Consent

data class RegistrationData(
    val name: String? = null,
    val consent: List<Consent> = listOf(Consent.TOU_CAKE_GENERAL_US)
)
