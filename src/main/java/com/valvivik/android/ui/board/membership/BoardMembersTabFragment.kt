/*
 * Shows one tab of a board membership picker, either users or teams, chosen by an enum name passed
 * in the fragment arguments by newInstance. The view model is shared with the parent fragment, so
 * sibling tabs and the parent read and change the same selection state. While the view is started,
 * the tab collects the matching list flow from that view model and submits it to the adapter.
 * Selection and ownership callbacks from the adapter go straight back to the view model.
 */
package com.valvivik.android.ui.board.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.databinding.FragmentBoardAddMembersTabBinding
import com.valvivik.android.ui.adapter.SubscribersAdapter
import com.valvivik.android.ui.base.BaseFragment
import kotlinx.coroutines.launch

class BoardMembersTabFragment : BaseFragment<FragmentBoardAddMembersTabBinding>(),
    SubscribersAdapter.SubscriberSelectionChangeListener {
    private lateinit var tabType: PersonAttributeTabType
    /**
     * Scoped to the parent fragment rather than this tab, so both tab instances get the same view
     * model instance.
     */
    private val viewModel: BoardMembersFragmentViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBoardAddMembersTabBinding {
        return FragmentBoardAddMembersTabBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, tabType stays uninitialized and onViewCreated throws. A missing key
        // fails at the !!, and an unknown name fails in valueOf.
        arguments?.let {
            tabType = PersonAttributeTabType.valueOf(
                it.getString(
                    PERSON_ATTRIBUTE_TAB_TYPE_ARG
                )!!
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SubscribersAdapter(this)
        binding.rv.adapter = adapter
        when (tabType) {
            PersonAttributeTabType.USERS -> {
                val userItemsFlow = viewModel.userItemsFlow
                val owner = viewLifecycleOwner
                owner.lifecycleScope.launch {
                    // Collection starts each time the view reaches STARTED and is cancelled when
                    // it stops. Tying it to viewLifecycleOwner ends it when the view is destroyed.
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        userItemsFlow.collect { userItems ->
                            if (userItems != null) {
                                // Null emissions are skipped, so the list stays unchanged until
                                // data arrives. The cast assumes every entry here is a User, and
                                // the list is sorted by status in ascending order.
                                adapter.submitList(userItems.sortedBy { (it as ItemSubscriptionItem.User).status })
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
                        teamItemsFlow.collect { teamItems ->
                            if (teamItems != null) {
                                adapter.submitList(teamItems)
                            }
                        }
                    }
                }
            }
        }

        // Covers both enum values, so the title always matches the tab's list.
        val noMatchingCardTitle = when (tabType) {
            PersonAttributeTabType.USERS -> getString(R.string.search_no_matching_user_title)
            PersonAttributeTabType.TEAMS -> getString(R.string.search_no_matching_teams_title)
        }
        val noMatchingCardDescription = getString(R.string.search_no_matching_description)
        val icon = R.drawable.no_matching_found
        binding.rv.setupEmptyView(noMatchingCardTitle, noMatchingCardDescription, icon)
    }

    override fun onSelectionChanged(itemId: Long, isSelected: Boolean, isTeam: Boolean) {
        viewModel.updateSelections(itemId, isSelected, isTeam)
    }

    companion object {
        private const val PERSON_ATTRIBUTE_TAB_TYPE_ARG = "PERSON_ATTRIBUTE_TAB_TYPE_ARG"

        @JvmStatic
        fun newInstance(tabType: PersonAttributeTabType): BoardMembersTabFragment {
            val fragment = BoardMembersTabFragment()
            fragment.arguments = Bundle().apply {
                // Stores the enum's name, which onCreate turns back into the enum with valueOf.
                putString(PERSON_ATTRIBUTE_TAB_TYPE_ARG, tabType.name)
            }
            return fragment
        }
    }

    override fun onOwnershipChanged(itemId: Long) {
        viewModel.updateOwnership(itemId)
    }

}
