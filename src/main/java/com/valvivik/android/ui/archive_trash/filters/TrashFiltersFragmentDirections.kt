/*
 * Builds the navigation requests for the three actions that leave the trash filters screen.
 * Callers use the companion factory functions. Each one returns a private data class that carries
 * the arguments. The navigation component reads `actionId` to pick the destination and `arguments`
 * to get a Bundle. The destination reads each value back under the same string key.
 */
package com.valvivik.android.ui.archive_trash.filters

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The constructor is private and no other member creates an instance, so the class only serves as
 * a namespace for its companion factories.
 */
class TrashFiltersFragmentDirections private constructor() {
    private data class ActionTrashFiltersFragmentToArchiveTrashFilterTextFragment(
        val key: String,
        val title: String,
        val categoryIconRes: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.action_trashFiltersFragment_to_ArchiveTrashFilterTextFragment

        override val arguments: Bundle
            get() {
                // The getter builds a new Bundle on every read, so changing one returned Bundle
                // never affects a later read.
                val result = Bundle()
                result.putString("key", this.key)
                result.putString("title", this.title)
                result.putInt("categoryIconRes", this.categoryIconRes)
                return result
            }
    }

    /**
     * Unlike the other two actions, this one puts only "key" and "title" in the Bundle, with no
     * "categoryIconRes" entry.
     */
    private data class ActionTrashFiltersFragmentToTrashCreatedByFilterFragment(
        val key: String,
        val title: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_trashFiltersFragment_to_TrashCreatedByFilterFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("key", this.key)
                result.putString("title", this.title)
                return result
            }
    }

    private data class ActionTrashFiltersFragmentToTrashFilterBoardsFragment(
        val key: String,
        val title: String,
        val categoryIconRes: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.action_trashFiltersFragment_to_TrashFilterBoardsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("key", this.key)
                result.putString("title", this.title)
                result.putInt("categoryIconRes", this.categoryIconRes)
                return result
            }
    }

    companion object {
        /**
         * The return type is `NavDirections`, so callers never see the private concrete class.
         * Equal arguments produce equal data-class instances.
         */
        public fun actionTrashFiltersFragmentToArchiveTrashFilterTextFragment(
            key: String,
            title: String,
            categoryIconRes: Int,
        ): NavDirections =
            ActionTrashFiltersFragmentToArchiveTrashFilterTextFragment(key, title, categoryIconRes)

        public fun actionTrashFiltersFragmentToTrashCreatedByFilterFragment(key: String, title: String):
            NavDirections = ActionTrashFiltersFragmentToTrashCreatedByFilterFragment(key, title)

        public fun actionTrashFiltersFragmentToTrashFilterBoardsFragment(
            key: String,
            title: String,
            categoryIconRes: Int,
        ): NavDirections =
            ActionTrashFiltersFragmentToTrashFilterBoardsFragment(key, title, categoryIconRes)
    }
}
