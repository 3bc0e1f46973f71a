/*
 * A language identified by its tag string, serializable with kotlinx.
 */
package com.valvivik.android.data.model.users

import kotlinx.serialization.Serializable

@Serializable
data class Language(val tag: String)
