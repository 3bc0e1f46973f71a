/*
 * Request body with a single flag: whether duplication also copies comments.
 */
package com.valvivik.android.data.model.item

data class ItemDuplicateRequest(val duplicateComments: Boolean)
