/*
 * Names the four subscriber actions: subscription changes and owner grants or removals.
 */
package com.valvivik.android.data.model.subscription

enum class SubscribersActions {
    Subscribe, Unsubscribe, MakeOwner, RemoveOwner
}
