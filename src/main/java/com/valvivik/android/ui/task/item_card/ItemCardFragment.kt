/*
 * Shows the field rows of one item inside a parent fragment, sharing two view models that are
 * scoped to that parent. onViewCreated starts collectors that run only while the view is STARTED.
 * They feed rows into the adapter, push the title and item id into ItemViewModel, refresh on live
 * updates, and drive the swipe-refresh spinner from loading and error state. The add-field button
 * runs a chain of read-only and permission checks before it opens an action bottom sheet, and the
 * chosen action returns through onActionClicked. Taps on mentions and board items either navigate,
 * open a link, or are passed up to the parent fragment.
 */
package com.valvivik.android.ui.task.item_card

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.action.AddColumnAction
import com.valvivik.android.data.model.action.BottomSheetAction
import com.valvivik.android.databinding.FragmentItemCardBinding
import com.valvivik.android.ui.adapter.ItemCardAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.task.ItemPageFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.task.ItemViewModel
import com.valvivik.android.ui.task.item_card.ItemCardViewModel.LiveUpdateEvent
import com.valvivik.android.utils.getListOfFieldTypes
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan

@AndroidEntryPoint
class ItemCardFragment :
    Hilt_ItemCardFragment<FragmentItemCardBinding>(),
    AztecText.OnMentionTappedListener,
    ActionsBottomSheet.ActionsBottomSheetListener,
    BoardClickListener {

    /**
     * Both view models use the parent fragment as owner, so they are shared with the parent and
     * with anything else scoped to it, and their state follows the parent's lifetime rather than
     * this view's.
     */
    internal val viewModel: ItemCardViewModel by viewModels(ownerProducer = { requireParentFragment() })
    internal val itemViewModel: ItemViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val args: ItemCardFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentItemCardBinding.inflate(layoutInflater, container, false)

    override fun onResume() {
        super.onResume()

        binding.fabAddField.text = requireContext().getString(R.string.action_add_new_field)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed for both adapter parameters, so adapter callbacks land in this
        // class's listener methods.
        val itemCardAdapter = ItemCardAdapter(this, this)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // With collectLatest, a newer list cancels any unfinished handling of the previous
                // one; onItemManufactured is reported only after a list has been submitted.
                viewModel.itemCardItemsFlow.collectLatest { pagingData ->
                    itemCardAdapter.submitList(pagingData)

                    viewModel.onItemManufactured()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.itemTitleFlow.collectLatest { itemTitle ->
                    itemViewModel.updateItemName(itemTitle)
                }
            }
        }

        // Emissions with no item are skipped, so the item id is only set once the item has loaded.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collectLatest { state ->
                    if (state.item == null) return@collectLatest

                    itemViewModel.setItemId(state.item.id)

                    // The scroll request is acknowledged through addScrolledOnce so the view model
                    // can clear it; otherwise every later emission with the flag still set would
                    // scroll to the top again. If the layout manager is null, nothing scrolls but
                    // the request is still acknowledged.
                    if (state.addScrolledOnceRequested) {
                        binding.itemsRV.layoutManager?.smoothScrollToPosition(
                            binding.itemsRV,
                            RecyclerView.State(),
                            0,
                        )
                        viewModel.addScrolledOnce()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only ItemUpdatedEvent triggers a reload; all other events are ignored.
                viewModel.liveUpdatesEventFlow.collectLatest { event ->
                    when (event) {
                        is LiveUpdateEvent.ItemUpdatedEvent -> itemViewModel.refreshItem()
                        else -> return@collectLatest
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The spinner mirrors loading. Swipe refresh is re-enabled whenever loading ends
                // and is never disabled here.
                itemViewModel.stateFlow.collectLatest { state ->
                    binding.swipeRefresh.isRefreshing = state.loading

                    if (!state.loading) binding.swipeRefresh.isEnabled = true

                    // errorDisplayed is called first so the same error is handled once. DELETED
                    // and ARCHIVED also set the matching read-only flags, and when no item exists
                    // the error is kept in itemViewModel.error.
                    if (state.error != null) {
                        itemViewModel.errorDisplayed()
                        if (state.error == ItemError.DELETED) itemViewModel.setDeleted()
                        if (state.error == ItemError.ARCHIVED) itemViewModel.setArchived()

                        if (state.item == null) {
                            itemViewModel.error = state.error
                            return@collectLatest
                        }
                    }
                }
            }
        }

        // The spinner for this refresh is shown and hidden by the stateFlow collector above,
        // through state.loading.
        binding.swipeRefresh.setOnRefreshListener {
            itemViewModel.refreshItem()
        }

        bindAddFieldButton(this, viewLifecycleOwner.lifecycleScope)

        binding.itemsRV.adapter = itemCardAdapter
        binding.itemsRV.setupEmptyView(
            getString(R.string.no_fields_yet_message),
            null,
            R.drawable.empty_box,
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // This repeatOnLifecycle is the fragment's own rather than viewLifecycleOwner's, while
            // the coroutine itself lives in the view's scope.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.collectWhileStarted(this@ItemCardFragment)
            }
        }

        binding.fabAddField.setSafeOnClickListener {
            // The chosen name fills the item archived and deleted messages below.
            val entityName = if (itemViewModel.isItem()) {
                itemViewModel.entityName
            } else {
                itemViewModel.childEntityName
            }

            // The checks run in a fixed order, and the first one that fails shows its message and
            // stops. Board archived uses == true, so null counts as not archived, while canManage
            // and canAddNewFields use != true, so null blocks. For example, canManage null gives
            // the owners-only message. If context is null, no message appears but the click still
            // stops.
            if (itemViewModel.stateFlow.value.boardArchived == true) {
                context?.getString(R.string.board_view_archived_read_only_snack)?.let {
                    showErrorMessage(it)
                }
                return@setSafeOnClickListener
            }

            if (itemViewModel.stateFlow.value.boardDeleted) {
                context?.getString(R.string.board_view_deleted_read_only_snack)?.let {
                    showErrorMessage(it)
                }
                return@setSafeOnClickListener
            }

            if (itemViewModel.stateFlow.value.archived) {
                context?.getString(R.string.item_archived_read_only_snack, entityName)
                    ?.let {
                        showErrorMessage(it)
                    }
                return@setSafeOnClickListener
            }

            if (itemViewModel.stateFlow.value.deleted) {
                context?.getString(R.string.item_deleted_read_only_snack, entityName)
                    ?.let {
                        showErrorMessage(it)
                    }
                return@setSafeOnClickListener
            }

            if (itemViewModel.stateFlow.value.canManage != true) {
                context?.getString(R.string.action_only_for_board_owners_message)?.let {
                    showErrorMessage(it)
                }
                return@setSafeOnClickListener
            }

            if (viewModel.stateFlow.value.canAddNewFields != true) {
                context?.getString(R.string.column_limit_reached_message)?.let {
                    showErrorMessage(it)
                }
                return@setSafeOnClickListener
            }

            val types = getListOfFieldTypes()

            val sheet = ActionsBottomSheet.newInstance(types, this)

            // The tag check stops rapid taps from stacking a second sheet. onActionClicked looks
            // up the same tag to dismiss it.
            if (childFragmentManager.findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG") == null) {
                sheet.show(childFragmentManager, "ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
            }
        }

        // The button is extended when the first row is fully visible, or when an upward scroll has
        // dy below getPx(-7). It is shrunk when a downward scroll has dy above getPx(7). Movements
        // between the two thresholds leave it unchanged, and nothing changes while the button is
        // disabled.
        binding.itemsRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!binding.fabAddField.isEnabled) return

                // The top-of-list check only works with a LinearLayoutManager; with any other
                // manager only the dy thresholds apply.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    val firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (firstVisiblePos == 0 && !binding.fabAddField.isExtended) {
                        binding.fabAddField.extend()
                        return
                    }
                }

                if (dy < getPx(-7) && !binding.fabAddField.isExtended) {
                    binding.fabAddField.extend()
                } else if (dy > getPx(7) && binding.fabAddField.isExtended) {
                    binding.fabAddField.shrink()
                }
            }
        })
    }

    private fun showErrorMessage(message: String) {
        val snack = makeSnackbar(binding.root, message)
        // The snackbar is anchored above the button only when the button is visible, so it doesn't
        // cover the button.
        if (binding.fabAddField.visibility == View.VISIBLE) {
            snack.anchorView = binding.fabAddField
        }
        snack.show()
    }

    override fun onMentionTapped(
        widget: View,
        mentionSpan: ValvivikMentionSpan,
        x: Int,
        lineTop: Int,
        lineBottom: Int,
    ) {
        // Only item mentions navigate. Any other type, or a mention that is not a ValvivikMention, is
        // ignored.
        val mention = (mentionSpan.mention as? ValvivikMention)

        when {
            mention?.type == MentionType.ITEM -> {
                val itemId = mention.id

                val deeplink = "valvivik://spaces/${viewModel.spaceId}/" +
                    "boards/" + args.boardId +
                    "/views/0/items/" + itemId

                findNavController().navigate(Uri.parse(deeplink))
            }
        }
    }

    /**
     * Cancelling the sheet needs no cleanup here.
     */
    override fun onCancel() {}

    /**
     * The sheet is dismissed for any action. Only AddColumnAction goes on to create an attribute,
     * using its attributeType.
     */
    override fun onActionClicked(action: BottomSheetAction) {
        val sheet = childFragmentManager
            .findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG") as? ActionsBottomSheet
        sheet?.dismiss()

        if (action is AddColumnAction) {
            viewModel.createNewItemAttribute(action.attributeType)
        }
    }

    /**
     * Launch-link items are opened here with an ACTION_VIEW intent. If no app can handle the link,
     * a snackbar anchored to the add button is shown. Every other item goes to the parent
     * fragment, which must implement BoardClickListener, or the unchecked cast throws.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        if (item is BoardItem.ClickedLaunchLink) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = item.link })
            } catch (e: ActivityNotFoundException) {
                makeSnackbar(binding.root, binding.root.context.getString(R.string.no_browser_found))
                    .apply {
                        anchorView = binding.fabAddField
                    }
                    .show()
            }
            return
        }

        (parentFragment as BoardClickListener).onBoardItemClicked(item)
    }

    /**
     * newInstance builds the fragment without navigation, putting the four ids into its arguments
     * under their parameter names. Only boardId is read back in this class, through args.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            spaceId: Long,
            boardId: Long,
            itemId: Long,
            viewId: Long,
        ): ItemCardFragment {
            val args = Bundle()
            args.putLong("spaceId", spaceId)
            args.putLong("boardId", boardId)
            args.putLong("itemId", itemId)
            args.putLong("viewId", viewId)
            val fragment = ItemCardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
