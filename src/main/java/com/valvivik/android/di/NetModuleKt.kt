/*
 * Holds the prefix that NetModule puts before each pinned certificate hash.
 */
@file:JvmName("NetModuleKt")

package com.valvivik.android.di

const val SHA256_PREFIX = "sha256/"
