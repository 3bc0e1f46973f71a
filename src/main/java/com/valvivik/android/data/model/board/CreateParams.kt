package com.valvivik.android.data.model.board

/**
 * Options for creating an attribute; none are set by the app, so it is sent as an empty object.
 */
class CreateParams
