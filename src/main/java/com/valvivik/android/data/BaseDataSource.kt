/*
 * Runs a suspending block on a given dispatcher and wraps its outcome in a Resource, so callers
 * receive Success with the value or Error rather than a thrown exception.
 */
package com.valvivik.android.data

import com.valvivik.android.data.error.ErrorNetworkManager
import com.valvivik.android.data.model.Resource

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base Data source class with default error handling
 */
abstract class BaseDataSource {
    private suspend inline fun <T> doCoroutineWork(
        crossinline doOnAsyncBlock: suspend CoroutineScope.() -> T,
        context: CoroutineContext
    ): Resource<T> {
        return withContext(context) {
            try {
                Resource.Success(doOnAsyncBlock.invoke(this))
            } catch (e: Throwable) {
                // Every Throwable from the block is caught here and mapped to an error type by
                // ErrorNetworkManager.
                Resource.Error(
                    errorType = ErrorNetworkManager(e).getErrorType()
                )
            }
        }
    }

    /**
     * The public entry point that runs the block on the IO dispatcher.
     */
    suspend fun <T> doApiBackgroundWork(
        doOnAsyncBlock: suspend CoroutineScope.() -> T
    ): Resource<T> = doCoroutineWork(doOnAsyncBlock = doOnAsyncBlock, context = Dispatchers.IO)
}
