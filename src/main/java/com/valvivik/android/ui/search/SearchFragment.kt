/*
 * Supplies the screen for the search destination by inflating its layout in onCreateView; it holds
 * no state and no logic of its own.
 */
package com.valvivik.android.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valvivik.android.R

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

/**
 * The drawer's search screen: a blank fragment showing R.layout.fragment_search.
 */
class SearchFragment : Fragment() {
    /**
     * Passing false for attachToRoot hands the inflated view back unattached, so the fragment
     * manager can add it to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_search, container, false)
}
