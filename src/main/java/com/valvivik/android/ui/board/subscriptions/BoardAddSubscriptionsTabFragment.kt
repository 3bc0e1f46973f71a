/*
 * Shows one tab of a person picker, listing either users or teams from a ViewModel owned by the
 * parent fragment. The factory stores the tab type in the arguments, onCreate reads it back, and
 * onViewCreated uses it to choose which list flow feeds the adapter and which empty-state title
 * appears. Selection changes from the adapter go back to the shared ViewModel, so tabs hosted by
 * the same parent work on one selection state.
 */
package com.valvivik.android.ui.board.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeItem
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.databinding.FragmentBoardAddMembersTabBinding
import com.valvivik.android.ui.adapter.PersonAdapter
import com.valvivik.android.ui.base.BaseFragment
import kotlinx.coroutines.launch

class BoardAddSubscriptionsTabFragment : BaseFragment<FragmentBoardAddMembersTabBinding>(),
    PersonAdapter.PersonSelectionChangeListener {

    /**
     * Set only in onCreate from the arguments, so the fragment must be built through newInstance
     * or onViewCreated throws when reading this.
     */
    private lateinit var tabType: PersonAttributeTabType
    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBoardAddMembersTabBinding.inflate(inflater, container, false)

    // Shared with the parent fragment that hosts the tabs
    private val viewModel by viewModels<BoardAddSubscriptionsViewModel>(
        ownerProducer = {
            requireParentFragment()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The stored string is the enum's name; a missing key fails on the non-null assertion,
            // and a name not in the enum makes valueOf throw.
            tabType = PersonAttributeTabType.valueOf(it.getString(ARG_PERSON_ATTRIBUTE_TAB_TYPE)!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is the adapter's selection listener, so ticks reach
        // onSelectionChanged below.
        val adapter = PersonAdapter(this)
        binding.rv.adapter = adapter
        when (tabType) {
            PersonAttributeTabType.USERS -> {
                val userItemsFlow = viewModel.userItemsFlow
                val owner = viewLifecycleOwner
                owner.lifecycleScope.launch {
                    // Collection stops when the view drops below STARTED and restarts when it
                    // returns, and the scope ends with the view.
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        userItemsFlow.collect {
                            // Null emissions are skipped, so the adapter keeps showing its last
                            // submitted list.
                            it?.let {
                                adapter.submitList(it)
                            }
                        }
                    }
                }
            }

            PersonAttributeTabType.TEAMS -> {
                val teamItemsFlow = viewModel.teamItemsFlow
                val owner = viewLifecycleOwner
                owner.lifecycleScope.launch {
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        teamItemsFlow.collect {
                            it?.let {
                                adapter.submitList(it)
                            }
                        }
                    }
                }
            }

            else -> {
                // DO NOTHING
            }
        }
        // The empty-state title matches the tab, while the description and image are the same for
        // both tabs.
        binding.rv.setupEmptyView(
            when (tabType) {
                PersonAttributeTabType.USERS -> getString(R.string.search_no_matching_user_title)
                PersonAttributeTabType.TEAMS -> getString(R.string.search_no_matching_teams_title)
            },
            getString(R.string.search_no_matching_description),
            R.drawable.empty_search
        )
    }

    companion object {

        private const val ARG_PERSON_ATTRIBUTE_TAB_TYPE = "PERSON_ATTRIBUTE_TAB_TYPE_ARG"

        @JvmStatic
        fun newInstance(tabType: PersonAttributeTabType): BoardAddSubscriptionsTabFragment {
            return BoardAddSubscriptionsTabFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PERSON_ATTRIBUTE_TAB_TYPE, tabType.name)
                }
            }
        }
    }

    /**
     * Each toggle is forwarded with its new state, and the parent-scoped ViewModel holds the
     * result.
     */
    override fun onSelectionChanged(item: PersonAttributeItem, isSelected: Boolean) {
        viewModel.updateSelections(item, isSelected)
    }
}
