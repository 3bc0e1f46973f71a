/*
 * Connects ItemViewModel to a toolbar, a tabbed pager and an options sheet, and routes results
 * from child screens back into the view models. onCreate registers fragment-result listeners for
 * writing and editing comments, moving to a group, converting to a subitem and changing the
 * parent; a successful result shows a snackbar and refreshes the item. onViewCreated adds the
 * toolbar menu, builds a new ItemViewPageAdapter from the retained pages and, while STARTED,
 * collects stateFlow to set the title, build the tabs once the item is known and show errors. A
 * choice from the options sheet either navigates, opens a dialog whose callback returns here, or
 * starts a view model request that onSuccess follows.
 */
package com.valvivik.android.ui.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.option.Option
import com.valvivik.android.databinding.FragmentTaskBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.bottom_sheet.OptionsBottomSheet
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.ui.task.activities.ItemActivitiesFragment
import com.valvivik.android.ui.task.comments.CommentsFragment
import com.valvivik.android.ui.task.comments.CommentsFragmentEvent
import com.valvivik.android.ui.task.comments.CommentsViewModel
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemAndChangeParentFragment
import com.valvivik.android.ui.task.files.FilesFragment
import com.valvivik.android.ui.task.item_card.ItemCardFragment
import com.valvivik.android.ui.task.move_to_group.MoveToGroupFragment
import com.valvivik.android.ui.task.subitems.SubitemsFragment
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.setSafeOnMenuItemClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One item: its name and menu in the toolbar and its pages in tabs (card, subitems for items,
 * comments, activity and files). The pages share this screen's view models.
 */
@AndroidEntryPoint
class ItemFragment :
    Hilt_ItemFragment<FragmentTaskBinding>(),
    BoardClickListener,
    OptionsBottomSheet.OptionsBottomSheetListener,
    RenameDialogFragment.RenameDialogListener,
    ConfirmDeleteItemDialogFragment.Listener {

    private val viewModel: ItemViewModel by viewModels()

    /**
     * Held here so the comments tab and the comment dialogs' results reach the same list.
     */
    private val commentsViewModel: CommentsViewModel by viewModels()

    private val args: ItemFragmentArgs by navArgs()

    /**
     * Tied to the current view's lifecycle, so it is made in onViewCreated and dropped in
     * onDestroyView.
     */
    private var pageAdapter: ItemViewPageAdapter? = null

    /**
     * Whether the tabs were built for an item (with subitems) or a subitem; null before the item
     * is known.
     */
    private var tabsBuiltForItem: Boolean? = null

    /**
     * The pages made for the item, kept with this fragment: a view made again (on coming back from
     * another screen) shows them, and so the pages the fragment manager restored, not new ones.
     */
    private var pages: List<Pair<Fragment, String>> = emptyList()

    /**
     * Ids carried by the sheet's options; onOptionClicked dispatches on them. Which ones appear
     * depends on whether the screen shows an item or a subitem.
     */
    enum class MenuOptions {
        RENAME,
        ITEM_INFO,
        COPY_URL,
        DUPLICATE,
        MOVE_TO_GROUP,
        SUBSCRIPTIONS,
        CONVERT_TO_SUBITEM,
        CONVERT_TO_ITEM,
        CHANGE_PARENT,
        ARCHIVE,
        DELETE,
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTaskBinding =
        FragmentTaskBinding.inflate(inflater, container, false)

    /**
     * Registered on the fragment's own lifecycle, so a result sent while another screen covered
     * this one is delivered once this fragment is started again, even if its view was rebuilt in
     * between.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A bundle without the comment text is ignored. Otherwise the text goes to the shared
        // comments view model, which the comments tab reads.
        setFragmentResultListener(CommentsFragment.WRITE_COMMENT_REQUEST_KEY) { _, bundle ->
            bundle.getString(CommentsFragment.WRITE_COMMENT_RESULT_KEY)?.let { comment ->
                commentsViewModel.onEvent(CommentsFragmentEvent.PostNewComment(comment))
            }
        }
        // The comment id is read with Bundle.getLong, which yields 0 if the key is missing.
        setFragmentResultListener(CommentsFragment.EDIT_COMMENT_REQUEST_KEY) { _, bundle ->
            bundle.getString(CommentsFragment.EDIT_COMMENT_RESULT_KEY)?.let { comment ->
                commentsViewModel.onEvent(
                    CommentsFragmentEvent.PostEditedComment(
                        bundle.getLong(CommentsFragment.EDIT_COMMENT_COMMENT_ID),
                        comment,
                    ),
                )
            }
        }
        // Acts only on a true ok flag; a missing flag reads as false.
        setFragmentResultListener(MoveToGroupFragment.MOVE_TO_GROUP_REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(MoveToGroupFragment.MOVE_TO_GROUP_RESULT_IS_OK_KEY)) {
                showMessage(getString(R.string.item_moved_snack, bundle.getString(MoveToGroupFragment.MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY)))
                viewModel.refreshItem()
            }
        }
        setFragmentResultListener(ConvertToSubitemAndChangeParentFragment.CONVERT_TO_SUBITEM_REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(ConvertToSubitemAndChangeParentFragment.CONVERT_TO_SUBITEM_RESULT_IS_OK_KEY)) {
                showMessage(getString(R.string.item_successfully_converted_to_subitem, viewModel.entityName, viewModel.childEntityName))
                viewModel.refreshItem()
            }
        }
        setFragmentResultListener(ConvertToSubitemAndChangeParentFragment.CHANGE_SUBITEM_PARENT_REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(ConvertToSubitemAndChangeParentFragment.CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY)) {
                showMessage(getString(R.string.subitem_parent_successfully_changed, viewModel.childEntityName))
                viewModel.refreshItem()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Adds the single more-options entry in code, shown as an icon that always stays in the
        // toolbar.
        binding.toolbar.menu.add(Menu.NONE, R.id.action_more_options, Menu.NONE, R.string.menu_item_more_options)
            .setIcon(R.drawable.ic_more_options)
            .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.setSafeOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_more_options) {
                showOptions()
                true
            } else {
                false
            }
        }

        // A fresh adapter for each view, seeded from pages before the pager gets it. On the first
        // creation pages is empty, so no tabs exist until setUpTabs runs.
        val adapter = ItemViewPageAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        pageAdapter = adapter
        adapter.updateTabs(pages.map { it.first }, pages.map { it.second })
        binding.viewPager.adapter = adapter
        // Titles are read from the adapter whenever the mediator rebuilds the tabs, which it does
        // again after the adapter's data changes.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Menus and popups of the page left behind are closed.
                childFragmentManager.fragments.filterIsInstance<ItemPageFragment<*>>().forEach {
                    it.hideMenu()
                    it.closePopups()
                }
                // Ignored until setUpTabs has run, so page selections made before the item is
                // known are not stored as the chosen tab.
                if (tabsBuiltForItem != null) viewModel.onEvent(ItemFragmentEvent.TabSelected(position))
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.loading && state.item == null
                    binding.toolbar.title = state.itemName

                    // A null parentId means a top-level item, which gets a subitems tab. setUpTabs
                    // returns early unless that kind changes, so repeated states do not rebuild
                    // the pages.
                    state.item?.let { setUpTabs(state.parentId == null, state.selectedTabIndex) }

                    state.errorType?.let {
                        handleError(it)
                        // Reported back as shown, so the same error is not handled again on the
                        // next emission or after a restart.
                        viewModel.errorTypeDisplayed()
                    }
                    // Without the item there is nothing to show.
                    state.fullscreenError?.let {
                        handleError(it)
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    /**
     * Builds the pages for an item or a subitem and selects a tab; it runs on the first state with
     * an item and again only if the item switches between the two kinds. A top-level item gets
     * card, subitems, comments, activity and files at indices 0 to 4. A subitem has no subitems
     * page, so files sits at 3.
     */
    private fun setUpTabs(isItem: Boolean, selectedTabIndex: Int) {
        if (tabsBuiltForItem == isItem) return
        // The flag lives in the view model, so it stays set across view recreation and
        // configuration changes, and link-driven tab choices apply only to the very first build.
        val firstBuild = !viewModel.initialTabApplied
        viewModel.initialTabApplied = true
        tabsBuiltForItem = isItem
        val pages = mutableListOf<Pair<Fragment, String>>()
        // The card title is the entity name with its first letter upper-cased plus the card
        // suffix, so an entity name of task becomes Task followed by the suffix.
        pages += ItemCardFragment.newInstance(args.spaceId, args.boardId, viewModel.itemId, args.viewId) to
            "${viewModel.entityName.replaceFirstChar { it.uppercase() }} ${getString(R.string.card_suffix)}"
        if (isItem) {
            pages += SubitemsFragment.newInstance(args.spaceId, args.boardId, viewModel.itemId, args.viewId) to
                viewModel.childEntityNamePlural.replaceFirstChar { it.uppercase() }
        }
        pages += CommentsFragment.newInstance(args.spaceId, args.boardId, viewModel.itemId, args.viewId) to
            getString(R.string.task_comments)
        pages += ItemActivitiesFragment.newInstance(args.spaceId, args.boardId, viewModel.itemId, args.viewId) to
            getString(R.string.tab_activity)
        pages += FilesFragment.newInstance(args.spaceId, args.boardId, viewModel.itemId, args.fileId) to
            getString(R.string.task_files)
        // The new list replaces the adapter's pages and is kept in pages for the next view.
        pageAdapter?.updateTabs(pages.map { it.first }, pages.map { it.second })
        this.pages = pages

        // A link to the comments or files opens that tab the first time.
        val tab = when {
            // Each link flag counts only on the first build, since && binds before ||.
            // showComments or a commentId other than -1 picks comments, and that is checked before
            // files. Both lookups find a page, because comments and files are always added. Later
            // builds clamp the stored index, so 4 becomes 3 when an item turns into a subitem.
            firstBuild && args.showComments || firstBuild && args.commentId != -1L ->
                pages.indexOfFirst { it.first is CommentsFragment }
            firstBuild && args.showFiles || firstBuild && args.fileId != -1L ->
                pages.indexOfFirst { it.first is FilesFragment }
            else -> selectedTabIndex.coerceIn(0, pages.lastIndex)
        }
        binding.viewPager.setCurrentItem(tab, false)
        viewModel.selectTab(tab)
    }

    /**
     * Does nothing before the item has loaded. Editing options are enabled only if canEditItem is
     * true, the item is neither archived nor deleted, and the board is not deleted or archived; a
     * null canEditItem disables them, while a null boardArchived does not.
     */
    private fun showOptions() {
        val state = viewModel.stateFlow.value
        if (state.item == null) return
        val canEdit = state.canEditItem == true && !state.archived && !state.deleted &&
            state.boardArchived != true && !state.boardDeleted
        // Labels use the entity name for an item and the child entity name for a subitem.
        val name = if (viewModel.isItem()) viewModel.entityName else viewModel.childEntityName
        val options = mutableListOf(
            Option(R.drawable.ic_popup_rename, getString(R.string.rename), MenuOptions.RENAME, enabled = canEdit),
            Option(R.drawable.ic_popup_info, getString(R.string.overview), MenuOptions.ITEM_INFO),
            Option(R.drawable.ic_popup_link, getString(R.string.copy_item_url, name), MenuOptions.COPY_URL),
            Option(R.drawable.ic_duplicate, getString(R.string.action_duplicate), MenuOptions.DUPLICATE, enabled = canEdit),
            Option(R.drawable.ic_bell_icon, getString(R.string.item_subscriptions), MenuOptions.SUBSCRIPTIONS),
        )
        if (viewModel.isItem()) {
            options += Option(R.drawable.ic_popup_move_to_group, getString(R.string.move_to_group), MenuOptions.MOVE_TO_GROUP, enabled = canEdit)
            options += Option(R.drawable.ic_convert_to_subitem, getString(R.string.convert_to_subitem, viewModel.childEntityName), MenuOptions.CONVERT_TO_SUBITEM, enabled = canEdit)
        } else {
            options += Option(R.drawable.ic_activity_item_converted, getString(R.string.convert), MenuOptions.CONVERT_TO_ITEM, enabled = canEdit)
            options += Option(R.drawable.ic_change_parent_item, getString(R.string.change_parent_item, viewModel.entityName), MenuOptions.CHANGE_PARENT, enabled = canEdit)
        }
        options += Option(R.drawable.ic_archive_trash, getString(R.string.archive_item, name), MenuOptions.ARCHIVE, enabled = canEdit)
        options += Option(R.drawable.ic_popup_delete, getString(R.string.menu_delete), MenuOptions.DELETE, enabled = canEdit)

        // The tag check keeps a second sheet from opening if one is already showing or was
        // restored, and showBottomSheet(true) is recorded only when a sheet actually opens.
        if (childFragmentManager.findFragmentByTag(OPTIONS_BOTTOM_SHEET_TAG) == null) {
            OptionsBottomSheet.newInstance(options, this, false).show(childFragmentManager, OPTIONS_BOTTOM_SHEET_TAG)
            viewModel.showBottomSheet(true)
        }
    }

    /**
     * The sheet is dismissed and marked closed before the choice is handled. Info, duplicate,
     * subscriptions, move, convert-to-subitem and change-parent navigate; copy URL writes to the
     * clipboard; convert-to-item and archive run view model requests; rename and delete open
     * dialogs.
     */
    override fun onOptionClicked(option: Option) {
        (childFragmentManager.findFragmentByTag(OPTIONS_BOTTOM_SHEET_TAG) as? OptionsBottomSheet)?.dismiss()
        viewModel.showBottomSheet(false)
        val itemId = viewModel.itemId
        val spaceId = viewModel.spaceId
        when (option.id) {
            MenuOptions.RENAME -> RenameDialogFragment.newInstance(
                viewModel.stateFlow.value.itemName,
                itemId,
                RenameDialogFragment.RenameDialogType.ITEM,
                if (viewModel.isItem()) viewModel.entityName else viewModel.childEntityName,
            ).show(childFragmentManager, RENAME_DIALOG_TAG)

            MenuOptions.ITEM_INFO -> navigate(
                ItemFragmentDirections.actionTaskFragmentToItemInfoFragment(spaceId, args.boardId, itemId, args.viewId),
            )

            // Built from the workspace slug, the share base host taken from preferences, and the
            // space, board, view and item ids.
            MenuOptions.COPY_URL -> {
                "https://${viewModel.stateFlow.value.workspaceSlug}.${getShareBaseUrl(viewModel.preferences)}/spaces/$spaceId/boards/${args.boardId}/views/${args.viewId}/items/$itemId"
                    .copyToClipboard(requireContext())
                showMessage(getString(R.string.item_url_copied_to_clipboard, viewModel.entityName))
            }

            MenuOptions.DUPLICATE -> navigate(
                ItemFragmentDirections.actionItemFragmentToDuplicateItemFragment(spaceId, args.boardId, itemId, viewModel.entityName),
            )

            MenuOptions.SUBSCRIPTIONS -> navigate(
                ItemFragmentDirections.actionTaskFragmentToSubscriptionsFragment(spaceId, args.boardId, itemId),
            )

            MenuOptions.MOVE_TO_GROUP -> navigate(
                ItemFragmentDirections.actionTaskFragmentToMoveToGroupFragment(spaceId, args.boardId, itemId),
            )

            // Convert-to-subitem and change-parent share one destination, told apart by the
            // TypesOfScreen ordinal; their results come back through the listeners set in
            // onCreate.
            MenuOptions.CONVERT_TO_SUBITEM -> navigate(
                ItemFragmentDirections.actionTaskFragmentToConvertToSubitemAndChangeParentFragment(
                    spaceId, args.boardId, itemId,
                    ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal,
                ),
            )

            MenuOptions.CHANGE_PARENT -> navigate(
                ItemFragmentDirections.actionTaskFragmentToConvertToSubitemAndChangeParentFragment(
                    spaceId, args.boardId, itemId,
                    ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal,
                ),
            )

            // A null request from convertToItem means nothing is sent.
            MenuOptions.CONVERT_TO_ITEM -> viewModel.convertToItem()?.let { request ->
                onSuccess(request) {
                    showMessage(getString(R.string.subitem_converted_to_item, viewModel.childEntityName, viewModel.entityName))
                    viewModel.refreshItem()
                }
            }

            // Archive and delete leave this screen on success, so their message goes to the
            // activity, which outlives it.
            MenuOptions.ARCHIVE -> onSuccess(viewModel.archiveItem()) {
                mainActivityMessage(getString(R.string.item_moved_to_archive_snack))
                findNavController().navigateUp()
            }

            // The tag check keeps repeated taps from stacking confirm dialogs; a confirmation
            // comes back through deleteItem.
            MenuOptions.DELETE -> if (childFragmentManager.findFragmentByTag(DELETE_DIALOG_TAG) == null) {
                ConfirmDeleteItemDialogFragment.newInstance().show(childFragmentManager, DELETE_DIALOG_TAG)
            }
        }
    }

    override fun onCancel() {
        viewModel.showBottomSheet(false)
    }

    override fun rename(newName: String, id: Long, type: RenameDialogFragment.RenameDialogType) {
        // The id and type from the dialog are not used, so the new name always goes to this
        // screen's item; success needs no further action here.
        viewModel.renameItem(newName)?.let { onSuccess(it) {} }
    }

    override fun deleteItem() {
        onSuccess(viewModel.deleteItem()) {
            mainActivityMessage(getString(R.string.item_deleted_snack))
            findNavController().navigateUp()
        }
    }

    /**
     * Runs a request of the view model for as long as this screen exists, and then what follows
     * its success.
     */
    private fun <T> onSuccess(request: Flow<Resource<T>>, action: () -> Unit) {
        lifecycleScope.launch {
            // The fragment's scope outlives its views, so action runs only while a view exists; a
            // Success arriving between onDestroyView and the next view is dropped. Every Success
            // the flow emits runs action again.
            request.collect { if (it is Resource.Success && view != null) action() }
        }
    }

    private fun showMessage(message: String) {
        view?.makeSnackbar(message)?.show()
    }

    /**
     * A message that outlives this screen, shown by the activity.
     */
    private fun mainActivityMessage(message: String) {
        (activity as? com.valvivik.android.ui.main.MainActivity)?.showNormalSnackbar(message)
    }

    /**
     * A tap on a whole item opens this same screen for that id, with comments shown when the
     * comments part was tapped. An attribute tap opens the editor for that attribute type, and
     * status and tag editors also get canManage. Any other kind of tap is ignored.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        val spaceId = viewModel.spaceId
        val boardId = args.boardId
        // A null canManage counts as false.
        val canManage = viewModel.stateFlow.value.canManage == true
        val directions = when (item) {
            is BoardItem.ClickedItem -> ItemFragmentDirections.actionItemFragmentSelf(spaceId, boardId, item.id, viewId = args.viewId)
            is BoardItem.ClickedItemComments -> ItemFragmentDirections.actionItemFragmentSelf(
                spaceId, boardId, item.id, showComments = true, viewId = args.viewId,
            )
            is BoardItem.ClickedText -> ItemFragmentDirections.actionItemFragmentToTextAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedNumber -> ItemFragmentDirections.actionItemFragmentToNumberAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedDate -> ItemFragmentDirections.actionItemFragmentToDateAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedTimeline -> ItemFragmentDirections.actionItemFragmentToTimelineAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedPerson -> ItemFragmentDirections.actionItemFragmentToPersonAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedStatus -> ItemFragmentDirections.actionItemFragmentToStatusAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey, canManage,
            )
            is BoardItem.ClickedTag -> ItemFragmentDirections.actionItemFragmentToTagAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey, canManage,
            )
            is BoardItem.ClickedRichText -> ItemFragmentDirections.actionItemFragmentToRichTextAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            is BoardItem.ClickedEditLink -> ItemFragmentDirections.actionItemFragmentToLinkAttributeFragment(
                spaceId, boardId, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey,
            )
            else -> null
        } ?: return
        navigate(directions)
    }

    override fun onDestroyView() {
        // Cleared before super so the adapter bound to the old view lifecycle is not kept; pages
        // stays for the next view.
        pageAdapter = null
        super.onDestroyView()
    }

    companion object {
        private const val OPTIONS_BOTTOM_SHEET_TAG = "ITEM_OPTIONS_BOTTOM_SHEET_TAG"
        private const val RENAME_DIALOG_TAG = "RENAME_ITEM_DIALOG_TAG"
        private const val DELETE_DIALOG_TAG = "DELETE_ITEM_DIALOG_TAG"
    }
}
