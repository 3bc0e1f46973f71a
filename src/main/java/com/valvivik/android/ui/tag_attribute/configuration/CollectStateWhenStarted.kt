/*
 * Each time the owner reaches STARTED, collects the flow through collectStateBlock;
 * repeatOnLifecycle cancels collection on stop and starts it again on the next start.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend inline fun collectStateWhenStarted(owner: LifecycleOwner, flow: Flow<*>, fragment: TagAttributeConfigurationFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStateBlock(flow, fragment)
    }
}
