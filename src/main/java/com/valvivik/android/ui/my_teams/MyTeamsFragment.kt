/*
 * Shows the my-teams screen by inflating its view binding and returning the root view. The screen
 * holds no state and has no logic of its own.
 */
package com.valvivik.android.ui.my_teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valvivik.android.databinding.FragmentMyTeamsBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The drawer's my-teams screen: a blank fragment showing its binding's layout.
 */
class MyTeamsFragment : Fragment() {
    /**
     * The layout is inflated with attachToParent false because the fragment manager adds the
     * returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentMyTeamsBinding.inflate(inflater, container, false).root
}
