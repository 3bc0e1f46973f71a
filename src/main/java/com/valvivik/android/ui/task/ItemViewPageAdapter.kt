package com.valvivik.android.ui.task

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ItemViewPageAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    // ViewPager's pages/fragments.
    private var fragments: List<Fragment> = emptyList()
    /**
     * Indexed by the same position as fragments, so both lists need equal length.
     */
    private var tabTitles: List<String> = emptyList()

    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter asks for a fragment only when its id is not already restored, so
        // the same instance must not be returned twice.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getPageTitle(position: Int): String {
        return tabTitles[position]
    }

    fun updateTabs(
        newFragments: List<Fragment>,
        newTabTitles: List<String>,
    ) {
        fragments = newFragments
        tabTitles = newTabTitles
        // Both lists are swapped before the refresh so that count, fragments and titles stay in
        // step.
        notifyDataSetChanged()
    }

    // item ids are derived from the fragments' hash codes
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    // so check if any fragment with the same hash code is in collection
    override fun containsItem(itemId: Long): Boolean {
        // Must match getItemId exactly, otherwise the adapter discards saved fragments that are
        // still in the list.
        return fragments.any { it.hashCode().toLong() == itemId }
    }
}
