/*
 * Request body that names a new folder by its title alone.
 */
package com.valvivik.android.data.model.space

data class FolderCreateRequest(val title: String)
