/*
 * Enumerates the consent values a registration request can carry; one constant so far.
 */
package com.valvivik.android.data.model.register

enum class Consent {
    TOU_CAKE_GENERAL_US,
}
