/*
 * Fills an item-or-subitem info screen from the view model's state and wires breadcrumb navigation
 * back to where the item lives. While the view is at least STARTED, each emitted state shows or
 * hides the progress bar. Once loading ends, the state either has its error handled and reset or
 * is drawn by prepareView. prepareView sets the toolbar, name, creator, date and icon, then builds
 * the breadcrumbs. Breadcrumb clicks either post a fragment result and pop back to the home or
 * board screen, or open the parent item.
 */
package com.valvivik.android.ui.task.info

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.R
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.FragmentItemInfoBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.breadcrumbs.BreadCrumbAdapter
import com.valvivik.android.utils.breadcrumbs.BreadCrumbAdapter.CrumbType
import com.valvivik.android.utils.breadcrumbs.BreadCrumbsView
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ItemInfoFragment : Hilt_ItemInfoFragment<FragmentItemInfoBinding>() {
    internal val viewModel: ItemInfoViewModel by viewModels()

    private val args: ItemInfoFragmentArgs by navArgs()

    /**
     * Reads the latest state value rather than a passed-in state, falling back to the
     * default_entity_name resource when the name is null.
     */
    private fun getEntityName(): String {
        val entityName = viewModel.stateFlow.value.entityName
        return if (entityName == null) {
            getString(R.string.default_entity_name)
        } else {
            entityName
        }
    }

    /**
     * Same fallback pattern as getEntityName, using default_child_entity_name for a null child
     * name.
     */
    private fun getChildEntityName(): String {
        val childEntityName = viewModel.stateFlow.value.childEntityName
        return if (childEntityName == null) {
            getString(R.string.default_child_entity_name)
        } else {
            childEntityName
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentItemInfoBinding {
        // Inflates with the fragment's own layoutInflater instead of the inflater argument;
        // attachToParent is false because the returned root is handed back to the fragment.
        return FragmentItemInfoBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        val flow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, and a
            // StateFlow replays its current value, so prepareView runs again after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { state ->
                    binding.progressBar.root.visibility =
                        if (state.isLoading) View.VISIBLE else View.GONE

                    // While loading, only the progress bar changes; after loading, an error takes
                    // priority over drawing the view.
                    if (!state.isLoading) {
                        if (state.errorType != null) {
                            handleError(state.errorType)
                            // Reset is requested right after handleError, every time a non-loading
                            // state carries an error.
                            viewModel.resetErrorState()
                        } else {
                            prepareView(state)
                        }
                    }
                }
            }
        }
    }

    @Suppress("LongMethod")
    @SuppressLint("SetTextI18n")
    internal fun prepareView(
        state: ItemInfoFragmentState,
    ) {
        // isItem picks which name is used in every label below; e.g. an item with a null
        // entityName uses the default_entity_name string.
        val entityName =
            if (viewModel.isItem()) {
                getEntityName()
            } else {
                getChildEntityName()
            }
        // Only the first character is uppercased, so a formatted "task info" becomes "Task info"
        // and the rest keeps its case.
        binding.toolbar.title = getString(R.string.item_info, entityName).replaceFirstChar { it.uppercase() }
        binding.itemInLabel.text = getString(R.string.item_in, entityName).replaceFirstChar { it.uppercase() }

        setupBreadCrumbs(state)

        val itemName = state.itemName
        binding.itemNameLabel.text = getString(R.string.item_name, entityName)
        binding.itemName.text = itemName?.trim()
        val creationDate =
            state.createdAt?.let { createdAt ->
                DateFormatter.getDateTimeUserPreferenceFormat(
                    binding.root.context,
                    createdAt,
                )
            }

        // The suffix appears only for an INACTIVE creator whose userDeleted is false or null; that
        // case also dims the label to 0.38 alpha, and every other case restores full alpha with an
        // empty suffix.
        val statusText =
            if (state.createdByUserStatus == UserStatus.INACTIVE && state.userDeleted != true) {
                binding.createdBy.alpha = 0.38f
                getString(state.createdByUserStatus.getUserStatusStringRes())
            } else {
                binding.createdBy.alpha = 1f
                ""
            }
        binding.createdBy.text =
            getString(R.string.label_and_suffix, state.createdByName?.trim(), statusText)
        binding.createdAt.text = creationDate

        // The avatar is configured only when a creator name exists; the normal thumbnail is
        // preferred, then the small one.
        if (state.createdByName != null) {
            AvatarViewUtil.configureAvatarView(
                id = 0L,
                name = state.createdByName,
                color = state.createdByBackgroundColor,
                photoUrl = state.createdByImage?.thumbnailNormal ?: state.createdByImage?.thumbnailSmall,
                avatarView = binding.avatarView,
                isDeleted = state.userDeleted,
                status = state.createdByUserStatus,
            )
        }

        // The icon follows the same isItem split as the entity name.
        if (viewModel.isItem()) {
            binding.itemIcon.setImageResource(R.drawable.ic_add_new_item)
        } else {
            binding.itemIcon.setImageResource(R.drawable.ic_subitem)
        }
    }

    private fun setupBreadCrumbs(state: ItemInfoFragmentState) {
        val breadcrumbsView = binding.breadcrumbsView

        // For boards from "my other boards", that label replaces the item's space name.
        val spaceName: String? =
            if (state.isFromMyOtherBoard) {
                requireContext().getString(R.string.my_other_boards)
            } else {
                state.itemSpaceName?.trim()
            }

        // A non-null parentId marks the item as a subitem.
        val isSubItem = state.parentId != null

        // listOfNotNull drops nulls, so the list length depends on the case. With every field
        // present, an item gives space, board•view, group, "" (4 entries), and a subitem gives
        // space, board•view, group, parent, "" (5 entries).
        breadcrumbsView.setBreadCrumbItems(
            listOfNotNull(
                spaceName,
                "${state.itemBoardName?.trim()} • ${state.itemBoardViewName}",
                state.itemGroupName?.trim(),
                if (isSubItem) state.parentName else "",
                if (isSubItem) "" else null,
            ),
        )
        // True is passed when any one of the four archived or deleted flags is set.
        breadcrumbsView.setBreadcrumbsVisibility(
            state.itemArchived || state.boardArchived || state.itemDeleted || state.boardDeleted,
        )
        breadcrumbsView.setBreadCrumbListener(
            object : BreadCrumbAdapter.BreadCrumbItemClickListener {
                // This listener is installed again on every prepareView call, so the state it
                // captures is the one from the latest draw.
                override fun onBreadCrumbClick(crumbClicked: CrumbType) {
                    when (crumbClicked) {
                        CrumbType.SPACE -> {
                            // Reads the current flow value at click time; a missing space id is
                            // sent as -1.
                            val result =
                                 if (viewModel.stateFlow.value.isFromMyOtherBoard) {
                                    Bundle().apply {
                                        putBoolean("FRAGMENT_RESULT_ARG_BREADCRUMB_SHOW_MY_OTHER_BOARDS", true)
                                    }
                                } else {
                                    Bundle().apply {
                                       putLong("FRAGMENT_RESULT_ARG_BREADCRUMB_SPACE_ID", viewModel.stateFlow.value.itemSpaceId ?: -1L)
                                    }
                                }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_SPACE_CLICKED", result)

                            // Pops back to the home destination without removing it, so home
                            // receives the result.
                            findNavController().popBackStack(R.id.homeFragment, false)
                        }

                        // BOARD and GROUP share one request key and differ only by bundle
                        // contents: a scroll-to-top flag or this screen's item id.
                        CrumbType.BOARD -> {
                            val result = Bundle().apply { putBoolean("FRAGMENT_RESULT_ARG_BREADCRUMB_SCROLL_TO_TOP", true) }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED", result)

                            findNavController().popBackStack(R.id.boardFragment, false)
                        }

                        CrumbType.GROUP -> {
                            val result = Bundle().apply { putLong("FRAGMENT_RESULT_ARG_BREADCRUMB_ITEM_ID", args.itemId) }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED", result)

                            findNavController().popBackStack(R.id.boardFragment, false)
                        }

                        CrumbType.ITEM -> {
                            // Only a subitem has a parentId, so an ITEM click on a plain item does
                            // nothing; the parent id is converted to Long and the other ids come
                            // from this screen's arguments.
                            state.parentId?.let { id ->
                                navigate(
                                    ItemInfoFragmentDirections.actionItemInfoToItemFragment(
                                        spaceId = args.spaceId,
                                        boardId = args.boardId,
                                        itemId = id.toLong(),
                                        viewId = args.viewId,
                                    ),
                                )
                            }
                        }
                        else -> { // ignored
                        }
                    }
                }
            },
        )
    }
}
