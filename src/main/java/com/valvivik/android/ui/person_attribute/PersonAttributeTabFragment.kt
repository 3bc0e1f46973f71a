/*
 * Shows one tab of a person picker as a selectable list of either users or teams. Each tab uses
 * the view model of its parent fragment, so sibling tabs read the same item flows and limit state
 * and report selections to the same place. The tab type travels as an enum name in the arguments
 * bundle: newInstance writes it, onCreate reads it back, and onViewCreated uses it to choose the
 * item flow to collect and the empty-view title.
 */
package com.valvivik.android.ui.person_attribute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.data.model.person.PersonAttributeItem
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.databinding.FragmentPersonAttributeTabBinding
import com.valvivik.android.ui.adapter.PersonAdapter
import com.valvivik.android.ui.base.BaseFragment
import kotlinx.coroutines.launch

class PersonAttributeTabFragment : BaseFragment<FragmentPersonAttributeTabBinding>(),
    PersonAdapter.PersonSelectionChangeListener {
    /**
     * Must be set before onViewCreated reads it, which holds only when the fragment was built
     * through newInstance.
     */
    private lateinit var tabType: PersonAttributeTabType
    /**
     * Scoping to requireParentFragment gives every tab under the same parent one shared instance.
     */
    private val viewModel by viewModels<PersonAttributeViewModel>(ownerProducer = { requireParentFragment() })

    val adapter = PersonAdapter(this)

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonAttributeTabBinding =
        FragmentPersonAttributeTabBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both the missing-key case and a name that matches no enum value throw here;
            // newInstance(TEAMS) stores "TEAMS", which valueOf turns back into TEAMS.
            tabType = PersonAttributeTabType.valueOf(it.getString(PERSON_ATTRIBUTE_TAB_TYPE_ARG)!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.RV.adapter = adapter

        when (tabType) {
            PersonAttributeTabType.USERS -> {
                val userItemsFlow = viewModel.userItemsFlow
                val owner = viewLifecycleOwner
                owner.lifecycleScope.launch {
                    // Collection stops when the view drops below STARTED and resumes on restart,
                    // and it ends for good when the view is destroyed.
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        userItemsFlow.collect {
                            // Null emissions are skipped, so the list keeps its last contents
                            // until a non-null list arrives.
                            it?.let { adapter.submitList(it) }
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
                            it?.let { adapter.submitList(it) }
                        }
                    }
                }
            }

            else -> {}
        }

        val stateFlow = viewModel.stateFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    // The whole list is rebound only when the locked flag actually flips, for
                    // example false to true once the limit is reached; repeated emissions with the
                    // same value leave rows alone.
                    if (adapter.locked != it.limitReached) {
                        adapter.locked = it.limitReached
                        adapter.notifyDataSetChanged()
                    }
                    // The limit both picks the plural form and fills its number.
                    binding.message.text = resources.getQuantityString(
                        com.valvivik.android.R.plurals.person_info_message,
                        it.limit,
                        it.limit
                    )
                    binding.infoBanner.visibility = if (it.showBanner) View.VISIBLE else View.GONE
                }
            }
        }
        binding.closeInfo.setOnClickListener {
            // The banner is not hidden here directly; its visibility follows showBanner in the
            // collected state.
            viewModel.clearBanner()
        }

        // Only the title depends on the tab type; description and image are the same for both
        // tabs.
        binding.RV.setupEmptyView(
            title = when (tabType) {
                PersonAttributeTabType.USERS -> getString(com.valvivik.android.R.string.search_no_matching_user_title)
                PersonAttributeTabType.TEAMS -> getString(com.valvivik.android.R.string.search_no_matching_teams_title)
            },
            description = getString(com.valvivik.android.R.string.search_no_matching_description),
            drawableId = com.valvivik.android.R.drawable.no_matching_found
        )
    }

    override fun onSelectionChanged(item: PersonAttributeItem, isSelected: Boolean) {
        // Adapter row toggles go straight to the shared view model.
        viewModel.updateSelections(item, isSelected)
    }

    companion object {
        private const val PERSON_ATTRIBUTE_TAB_TYPE_ARG = "PERSON_ATTRIBUTE_TAB_TYPE_ARG"

        @JvmStatic
        fun newInstance(tabType: PersonAttributeTabType) = PersonAttributeTabFragment().apply {
            arguments = Bundle().apply {
                // The enum name, not the enum, is stored so onCreate can rebuild it with valueOf.
                putString(PERSON_ATTRIBUTE_TAB_TYPE_ARG, tabType.name)
            }
        }
    }
}
