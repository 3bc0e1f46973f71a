package com.valvivik.android.utils.lexorank

/**
 * The LexoRank implementation is the lexorank4j library's.
 */
typealias LexoRank = com.github.pravin.raha.lexorank4j.LexoRank
