/*
 * Wraps extras selection in a `() -> CreationExtras` object that chooses at call time and resolves
 * the lazy owner only when no explicit producer returns extras.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

// Uses the given extras if any, otherwise the owner's default extras.
class SubitemsPreviewExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // An owner without default-factory support gets empty extras rather than an
                    // error.
                    CreationExtras.Empty
                }
            }
    }
}
