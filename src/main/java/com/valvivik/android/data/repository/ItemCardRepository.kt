/*
 * Extends BaseDataSource and holds an injected ApiInterface, but the class declares no methods of
 * its own.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import javax.inject.Inject

class ItemCardRepository @Inject constructor(
    private val apiInterface: ApiInterface
) : BaseDataSource() {
}
