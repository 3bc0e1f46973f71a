/*
 * Shows an item's activity log as a paged list inside a parent fragment, sharing two view models
 * that are scoped to that parent. onViewCreated builds the adapter, passes it paging data from the
 * view model, and watches the adapter's load state to drive the swipe-refresh spinner and a
 * combined error/empty view. A pull-to-refresh sets a flag so that the next finished load scrolls
 * back to the top, and it also asks both view models to reload. Adapter callbacks either navigate
 * through the parent to an attribute dialog or open a link, showing a snackbar when no app can
 * handle it.
 */
package com.valvivik.android.ui.task.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvivik.android.ui.task.ItemPageFragment
import com.valvivik.android.R
import com.valvivik.android.data.model.item_activity_log.CustomError
import com.valvivik.android.databinding.FragmentItemActivitiesBinding
import com.valvivik.android.ui.adapter.ItemActivitiesAdapter
import com.valvivik.android.ui.task.ItemFragmentDirections
import com.valvivik.android.ui.task.ItemViewModel
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigateFromParent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ItemActivitiesFragment :
    Hilt_ItemActivitiesFragment<FragmentItemActivitiesBinding>(),
    ItemActivitiesAdapter.ItemActivityListener {
    /**
     * Both view models are owned by the parent fragment, so other children of the same parent get
     * these same instances; requireParentFragment throws if this fragment is not nested in another
     * fragment.
     */
    private val viewModel: ItemActivitiesViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val itemViewModel: ItemViewModel by viewModels(ownerProducer = { requireParentFragment() })
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentItemActivitiesBinding = FragmentItemActivitiesBinding.inflate(layoutInflater, container, false)

    /**
     * The adapter is assigned in onViewCreated, which is why onResume checks isInitialized before
     * calling refresh on it.
     */
    lateinit var itemActivitiesAdapter: ItemActivitiesAdapter
    /**
     * The first onResume only sets this flag, so the initial load is not refreshed twice; every
     * later resume, such as returning from the dialog or a browser, reloads the list.
     */
    private var hasBeenVisibleBefore: Boolean = false

    override fun onResume() {
        super.onResume()
        if (hasBeenVisibleBefore) {
            // Reload the activities when the screen is shown again
            if (this::itemActivitiesAdapter.isInitialized) {
                itemActivitiesAdapter.refresh()
            }
        } else {
            hasBeenVisibleBefore = true
        }
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        itemActivitiesAdapter =
            ItemActivitiesAdapter(itemViewModel.entityName, itemViewModel.childEntityName, this@ItemActivitiesFragment)
        binding.rvActivities.layoutManager = LinearLayoutManager(context)
        binding.rvActivities.adapter = itemActivitiesAdapter

        // Null emissions are skipped, and each non-null PagingData replaces what the adapter
        // shows.
        viewModel.activitiesFlow.collectLA(viewLifecycleOwner) { data ->
            data?.let { itemActivitiesAdapter.submitData(data) }
        }

        // Only the refresh state drives the UI. Loading does nothing, so the spinner and error
        // view keep their previous state until the load either finishes or fails.
        itemActivitiesAdapter.loadStateFlow.collectLA(viewLifecycleOwner) { loadState ->
            when (loadState.refresh) {
                is LoadState.Loading -> {
                }
                is LoadState.Error -> {
                    binding.swipeRefresh.isRefreshing = false
                    val error = (loadState.refresh as LoadState.Error).error
                    // PriorHistoryUnavailableError shows its own view without a snackbar.
                    // DefaultError shows the generic error view, plus a snackbar when it carries a
                    // message. Any other error only stops the spinner and leaves the error view
                    // unchanged.
                    if (error is CustomError.PriorHistoryUnavailableError) {
                        setupErrorView(true, ErrorTypes.NO_PRIOR_HISTORY)
                    } else {
                        if (error is CustomError.DefaultError) {
                            setupErrorView(true, ErrorTypes.SOMETHING_WENT_WRONG)
                            error.errorMsg?.asString(requireContext())?.let {
                                binding.root.makeSnackbar(it).show()
                            }
                        }
                    }
                }
                is LoadState.NotLoading -> {
                    // Only a swipe refresh scrolls back to the top, and only once, because the
                    // flag is cleared here.
                    triggeredManualRefresh.let {
                        if (it) {
                            binding.rvActivities.scrollToPosition(0)
                            triggeredManualRefresh = false
                        }
                    }
                    binding.swipeRefresh.isRefreshing = false
                    // The error view is hidden first, and the empty view appears only when the
                    // list is empty and paging has reached its end. For example, itemCount 0 with
                    // more pages still pending shows nothing.
                    setupErrorView(false)
                    if (itemActivitiesAdapter.itemCount == 0 && loadState.append.endOfPaginationReached) {
                        setupErrorView(true, ErrorTypes.NO_ACTIVITIES)
                    }
                }
            }
        }

        // A single pull reloads the list, the item itself and the automations together.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = true
            triggeredManualRefresh = true
            itemActivitiesAdapter.refresh()
            itemViewModel.refreshItem()
            viewModel.refreshAutomations()
        }
    }

    override fun onActivityExpanded(
        activityType: String,
        activityName: String,
        oldValue: String?,
        newValue: String?,
        oldLink: String?,
        newLink: String?,
    ) {
        // The action is declared on ItemFragment's directions, so navigation is routed through the
        // parent fragment rather than this child.
        navigateFromParent(
            ItemFragmentDirections.actionItemFragmentToItemActivityAttributeDialogFragment(
                activityType,
                activityName,
                oldValue,
                newValue,
                oldLink,
                newLink,
            ),
        )
    }

    override fun onLinkClicked(uri: Uri) {
        // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
        // for this URI.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val snackbar =
                binding.root.makeSnackbar(
                    binding.root.context.getString(R.string.no_browser_found),
                )
            // The first FloatingActionButton among the parent view's direct children becomes the
            // snackbar anchor, so the snackbar shows above it. If the parent view is not a
            // ViewGroup, or has no such button, the snackbar keeps its default position.
            val parentFab =
                (requireParentFragment().view as? ViewGroup)
                    ?.children
                    ?.firstOrNull { it is FloatingActionButton }
            parentFab?.let {
                snackbar.anchorView = it
            }
            snackbar.show()
        }
    }

    /**
     * Set by the swipe-refresh listener, then read and cleared in the NotLoading branch.
     */
    private var triggeredManualRefresh = false

    /**
     * Title and image are set even when isVisible is false, but a hidden root shows nothing. Only
     * NO_PRIOR_HISTORY sets and shows the description line.
     */
    private fun setupErrorView(isVisible: Boolean = true, errorType: ErrorTypes = ErrorTypes.NO_ACTIVITIES) {
        with(binding.errorView) {
            root.isVisible = isVisible
            this.errorTitle.text =
                when (errorType) {
                    ErrorTypes.NO_ACTIVITIES -> getString(R.string.no_activities_yet_message)
                    ErrorTypes.NO_PRIOR_HISTORY -> getString(R.string.prior_history_log_unavailable_title)
                    ErrorTypes.SOMETHING_WENT_WRONG -> getString(R.string.error_something_went_wrong_title)
                }
            if (errorType == ErrorTypes.NO_PRIOR_HISTORY) {
                this.errorMessage.isVisible = true
                this.errorMessage.text = getString(R.string.prior_history_log_unavailable_desc)
            }
            this.errorTitle.isVisible = true
            this.errorImage.setImageResource(
                when (errorType) {
                    ErrorTypes.NO_ACTIVITIES -> R.drawable.empty_box
                    ErrorTypes.NO_PRIOR_HISTORY -> R.drawable.empty_box
                    ErrorTypes.SOMETHING_WENT_WRONG -> R.drawable.common_error
                },
            )
            this.errorImage.isVisible = true
        }
    }

    /**
     * Selects the title, image and optional description shown by setupErrorView.
     */
    enum class ErrorTypes {
        NO_ACTIVITIES,
        NO_PRIOR_HISTORY,
        SOMETHING_WENT_WRONG,
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView before the view is torn down.
        binding.rvActivities.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param spaceId the space ID that this activities fragment is associated with.
         * @param boardId the board ID that this activities fragment is associated with.
         * @param itemId the item ID that this activities fragment is associated with.
         * @param viewId the view ID that this activities fragment is associated with.
         * @return A new instance of fragment ItemActivitiesFragment.
         */
        @JvmStatic
        fun newInstance(
            spaceId: Long,
            boardId: Long,
            itemId: Long,
            viewId: Long,
        ): ItemActivitiesFragment {
            // The four IDs are stored as Long arguments under these exact string keys, and any
            // reader must look them up with the same keys.
            val fragment =
                ItemActivitiesFragment().apply {
                    arguments =
                        Bundle().apply {
                            putLong(
                                "spaceId",
                                spaceId,
                            )
                            putLong(
                                "boardId",
                                boardId,
                            )
                            putLong(
                                "itemId",
                                itemId,
                            )
                            putLong(
                                "viewId",
                                viewId,
                            )
                        }
                }
            return fragment
        }
    }
}
