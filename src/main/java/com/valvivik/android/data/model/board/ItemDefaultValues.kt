package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

/**
 * The board's default values for new items; the app reads none of them.
 */
@Serializable
class ItemDefaultValues
