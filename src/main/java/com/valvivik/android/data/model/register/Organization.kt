/*
 * Holds only a name, the one field sent for an organization.
 */
package com.valvivik.android.data.model.register

data class Organization(val name: String)
