/*
 * Shows one tab of subscribers, either users or teams, as a list backed by a view model shared
 * with the parent fragment. newInstance stores the tab kind as an enum name in the arguments,
 * onCreate reads it back, and onViewCreated picks the matching flow and empty-state title from it.
 * Selection and ownership changes from the adapter are handed straight to the shared view model.
 */
package com.valvivik.android.ui.task.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.data.model.person.PersonAttributeTabType.TEAMS
import com.valvivik.android.data.model.person.PersonAttributeTabType.USERS
import com.valvivik.android.databinding.FragmentPersonAttributeTabBinding
import com.valvivik.android.ui.adapter.SubscribersAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.collectLA
import kotlin.jvm.JvmStatic

class SubscriptionsTabFragment :
    BaseFragment<FragmentPersonAttributeTabBinding>(),
    SubscribersAdapter.SubscriberSelectionChangeListener {
    /**
     * Scoped to the parent fragment, so all tabs under the same parent share one instance. A
     * parent must exist when this is first read.
     */
    private val viewModel: SubscriptionsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val adapter = SubscribersAdapter(this)

    private lateinit var tabType: PersonAttributeTabType

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentPersonAttributeTabBinding = FragmentPersonAttributeTabBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, tabType is never set and onViewCreated throws. A missing or unknown
        // name throws here, so tabs should be created through newInstance.
        arguments?.run {
            val tabTypeName = getString(PERSON_ATTRIBUTE_TAB_TYPE_ARG)
            tabType = PersonAttributeTabType.valueOf(tabTypeName!!)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.RV.adapter = adapter

        when (tabType) {
            USERS ->
                viewModel.userItemsFlow.collectLA(viewLifecycleOwner) {
                    // Null emissions are skipped, so the last list stays shown. Users are sorted
                    // by status, while teams keep the flow's order.
                    it?.let { adapter.submitList(it.sortedBy { user -> user.status }) }
                }
            TEAMS ->
                viewModel.teamItemsFlow.collectLA(viewLifecycleOwner) {
                    it?.let { adapter.submitList(it) }
                }
        }

        val title =
            when (tabType) {
                USERS -> getString(R.string.search_no_matching_user_title)
                TEAMS -> getString(R.string.search_no_matching_teams_title)
            }

        // Only the title differs by tab kind. The description and image are the same for both.
        binding.RV.setupEmptyView(title, getString(R.string.search_no_matching_description), R.drawable.no_matching_found)
    }

    override fun onSelectionChanged(
        itemId: Long,
        isSelected: Boolean,
        isTeam: Boolean,
    ) {
        // isTeam tells the view model which kind of item itemId refers to.
        viewModel.updateSelections(itemId, isSelected, isTeam)
    }

    override fun onOwnershipChanged(itemId: Long) {
        viewModel.updateOwnership(itemId)
    }

    companion object {
        private const val PERSON_ATTRIBUTE_TAB_TYPE_ARG = "PERSON_ATTRIBUTE_TAB_TYPE_ARG"

        @JvmStatic
        fun newInstance(tabType: PersonAttributeTabType): SubscriptionsTabFragment =
            SubscriptionsTabFragment().apply {
                arguments =
                    Bundle().apply {
                        // Stored as the enum name so that onCreate can rebuild it with valueOf.
                        putString(PERSON_ATTRIBUTE_TAB_TYPE_ARG, tabType.name)
                    }
            }
    }
}
