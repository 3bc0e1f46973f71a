/*
 * Shared length limits used by InputValidation's name and email checks.
 */
@file:JvmName("InputValidationKt")

package com.valvivik.android.utils

internal const val ORGANIZATION_NAME_MAX_LENGTH = 50

internal const val MAX_EMAIL_ADDRESS_LENGTH = 100
