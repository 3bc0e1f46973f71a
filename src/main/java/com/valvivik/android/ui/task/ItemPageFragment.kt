package com.valvivik.android.ui.task

import androidx.viewbinding.ViewBinding

import com.valvivik.android.ui.base.BaseFragment

/**
 * Base for pages of an item view, giving the host hooks to reset menus and popups on every page.
 */
abstract class ItemPageFragment<T : ViewBinding> : BaseFragment<T>() {

    /**
     * Global menu reset.
     * Fragments can override this method. Keep it empty if your fragment doesn't have any menus
     * nor actions.
     */
    open fun hideMenu() {}

    /**
     * Fragments can override this method. Keep it empty if your fragment doesn't have any popups
     */
    open fun closePopups() {}
}
