/*
 * Declares an empty class with no fields or behaviour.
 */
package com.valvivik.android.data.model.board

class Value
