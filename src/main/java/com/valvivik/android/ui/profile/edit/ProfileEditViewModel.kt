package com.valvivik.android.ui.profile.edit

/**
 * Default type of user fields, used when none is given.
 */
private const val DEFAULT_USER_FIELDS_TYPE = "SYSTEM"
