package com.valvivik.android.ui.search

/**
 * Argument keys with no reader in this file.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
