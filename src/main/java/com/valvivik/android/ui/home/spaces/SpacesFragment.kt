/*
 * Shows the spaces of the signed-in user as a drop-down, lists the boards and folders of the
 * chosen space, and offers a floating action menu to create boards and folders. The fragment lives
 * inside a parent fragment and shares that parent's SpacesViewModel and HomeViewModel, so the
 * parent and its other children see the same state. onCreate registers the back handler,
 * onViewCreated starts collecting the view model's state and one-off events, and onResume starts
 * collecting home messages. Each state emission redraws the selected space, rebuilds the
 * drop-down, filters and submits the item list, and syncs the action menu. Taps on items, menu
 * entries and dialog callbacks go back to the view model, which emits the next state.
 */
package com.valvivik.android.ui.home.spaces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AutoCompleteTextView
import android.graphics.drawable.BitmapDrawable
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.space.SpaceNavigationItemKind
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.databinding.FragmentSpacesBinding
import com.valvivik.android.ui.adapter.SpaceDropDownAdapter
import com.valvivik.android.ui.adapter.SpacesItemsAdapter
import com.valvivik.android.ui.dialogs.CreateBoardDialogFragment
import com.valvivik.android.ui.dialogs.CreateFolderDialogFragment
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.home.HomeViewModel
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.loadBitmapFromView
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigateFromParent
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import dagger.hilt.android.AndroidEntryPoint
import io.getstream.avatarview.AvatarShape
import io.getstream.avatarview.AvatarView
import io.getstream.avatarview.IndicatorPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives board, favorite and folder taps from the item adapter, and the confirmed names from the
 * create-board and create-folder dialogs.
 */
@AndroidEntryPoint
class SpacesFragment : Hilt_SpacesFragment<FragmentSpacesBinding>(), SpacesItemsAdapter.SpacesClickListener,
    CreateBoardDialogFragment.CreateBoardDialogListener, CreateFolderDialogFragment.CreateFolderDialogListener {
    /**
     * Scoped to the parent fragment, so the selected space, the expanded folder and the menu state
     * stay in the parent when this fragment's view is rebuilt.
     */
    private val viewModel by viewModels<SpacesViewModel>(
        ownerProducer = {
            requireParentFragment()
        },
    )
    /**
     * Also scoped to the parent; used here to record recent boards and to read and clear snackbar
     * messages.
     */
    private val homeViewModel by viewModels<HomeViewModel>(
        ownerProducer = {
            requireParentFragment()
        },
    )
    /**
     * Holds the home-message collector started in onResume, so the next resume can cancel it
     * first.
     */
    private var messageJob: Job? = null
    /**
     * Starts disabled; the state collector turns it on only while the action menu is expanded, so
     * Back collapses the menu and otherwise passes through.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (viewModel.spacesFragmentState.value.isFabExpanded) {
                    hideFabActions()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSpacesBinding {
        return FragmentSpacesBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SpacesItemsAdapter(this)
        // Shows a progress drawable as the drop-down icon until prepareSelectedSpace replaces it
        // with the space avatar.
        binding.spaceSpinner.setStartIconDrawable(
            ProgressDrawable.createStandardProgressDrawable(requireContext()),
        )

        // The template screen returns its choice through the parent's result API. A missing name
        // becomes an empty string, and a missing id reads as 0 from Bundle.getLong.
        parentFragment?.setFragmentResultListener("FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY") { _, bundle ->
            val chosenTemplateName = bundle.getString("CHOOSE_TEMPLATE_NAME") ?: ""
            val chosenTemplateId = bundle.getLong("CHOOSE_TEMPLATE_ID")
            openCreateBoardDialog(
                chosenTemplateID = chosenTemplateId,
                chosenTemplateName = chosenTemplateName,
            )
        }

        val stateFlow = viewModel.spacesFragmentState
        val stateLifecycleOwner = viewLifecycleOwner
        stateLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED, so the latest state is redrawn after the view comes back.
            stateLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state.loading) {
                        binding.progressBar.root.visibility = View.VISIBLE
                    } else {
                        binding.progressBar.root.visibility = View.GONE
                        // The error is shown once and then cleared in the view model, so a later
                        // emission with the same state does not show it again.
                        if (state.errorType != null) {
                            handleError(state.errorType)
                            viewModel.resetStateError()
                        }
                        // The deletion snackbar is attached to the parent's view. The flag is
                        // reset afterwards so the message appears once.
                        if (state.selectedSpaceDeleted) {
                            (
                                parentFragment?.let { parent ->
                                    makeSnackbar(parent.requireView(), getString(R.string.space_deleted))
                                }
                            )?.show()
                            viewModel.resetSelectedSpaceDeleted()
                        }
                        // Runs before prepareSpacesAdapter, which may itself select a space and
                        // make the view model emit a newer state.
                        prepareSelectedSpace(state)

                        prepareSpacesAdapter(state.spaces)
                        // With "other boards" selected, only items flagged otherSpaceItem are
                        // shown. Otherwise only the items of the selected space that are not
                        // flagged are shown.
                        adapter.submitList(
                            if (state.otherBoardSelected) {
                                state.spaceItems.filter { it.otherSpaceItem }
                            } else {
                                state.spaceItems.filter { !it.otherSpaceItem && it.spaceId == state.selectedSpaceId }
                            },
                        ) {
                            // This runs after the diff is applied. It is skipped when no folder is
                            // expanded (index -1) or when the fragment has lost its view in the
                            // meantime.
                            if (state.expendedFolderIndex != -1 &&
                                isAdded &&
                                this@SpacesFragment.view != null
                            ) {
                                // Posting waits for the next layout pass, so the visible positions
                                // below reflect the newly submitted list.
                                binding.RV.post {
                                    try {
                                        val layoutManager = binding.RV.layoutManager as LinearLayoutManager
                                        val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                                        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                                        // Scrolls only when the expanded folder's last child is
                                        // below the last fully visible row. The target is the
                                        // smaller of the shifted first row and the folder row.
                                        // Example: first=2, last=8, lastChild=12 gives 2+12-8=6;
                                        // with folder index 5 the target is 5, and with folder
                                        // index 10 it is 6.
                                        val targetPosition =
                                            if (state.lastChildOfExpandedFolderIndex > lastVisiblePosition) {
                                                val newPosition =
                                                    (firstVisiblePosition + state.lastChildOfExpandedFolderIndex - lastVisiblePosition)
                                                if (newPosition > state.expendedFolderIndex) {
                                                    state.expendedFolderIndex
                                                } else {
                                                    newPosition
                                                }
                                            } else {
                                                -1
                                            }

                                        // When no scroll is needed, the scrolling params are left
                                        // in the view model.
                                        if (targetPosition != -1) {
                                            layoutManager.scrollToPositionWithOffset(targetPosition, 0)
                                            viewModel.clearScrollingParams()
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }
                        if (state.isFabExpanded) {
                            showFabActions()
                        } else {
                            hideFabActions()
                        }
                        // Keeps the back callback in step with the menu, so Back is intercepted
                        // only while the menu is open.
                        backPressedCallback.isEnabled = state.isFabExpanded
                    }
                }
            }
        }

        val eventsFlow = viewModel.spacesFragmentEvents
        val eventsLifecycleOwner = viewLifecycleOwner
        eventsLifecycleOwner.lifecycleScope.launch {
            eventsLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only one branch is handled per event, in this order: created board, then created
                // folder, then updated user.
                eventsFlow.collect { event ->
                    if (event.userCreatedBoard != null) {
                        val action =
                            HomeFragmentDirections.actionHomeFragmentToBoardGraph(
                                spaceId = event.userCreatedBoard.spaceId,
                                boardId = event.userCreatedBoard.id,
                                boardName = event.userCreatedBoard.title,
                            )

                        // A new board is added to recents with no pin and no favorite. Its space
                        // name is read from the drop-down's current text.
                        homeViewModel.newRecent(
                            BoardListViewModel(
                                id = event.userCreatedBoard.id,
                                title = event.userCreatedBoard.title,
                                pinnedDate = 0,
                                spaceId = event.userCreatedBoard.spaceId,
                                spaceName = binding.spaceSpinner.editText?.text.toString(),
                                favorite = false,
                                kind = event.userCreatedBoard.kind,
                            ),
                        )
                        navigateFromParent(action)
                    } else if (event.userCreatedFolder != null) {
                        // Asks binding.RV to scroll toward the end of the adapter after a folder
                        // is added.
                        binding.RV.smoothScrollToPosition(adapter.itemCount)
                    } else if (event.userUpdated != null) {
                        val user = UsersHolder.me?.user
                        // Only admins, members and owners keep the menu state. Any other role, or
                        // no known user, collapses it and hides the button.
                        if (user?.type in listOf(UserType.ADMIN, UserType.MEMBER, UserType.OWNER)) {
                            if (viewModel.spacesFragmentState.value.isFabExpanded) {
                                showFabActions()
                            } else {
                                hideFabActions()
                            }
                        } else {
                            hideFabActions()
                        }
                    }
                }
            }
        }

        binding.RV.adapter = adapter
        setOnClickListeners()
    }

    /**
     * Collection starts in onResume and is tied to the view lifecycle; the collector of the
     * previous resume is cancelled first, so only one runs at a time.
     */
    override fun onResume() {
        super.onResume()
        val homeStateFlow = homeViewModel.homeFragmentState
        val homeLifecycleOwner = viewLifecycleOwner
        messageJob?.cancel()
        messageJob = homeLifecycleOwner.lifecycleScope.launch {
            homeLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeStateFlow.collect { state ->
                    state.message?.let { message ->
                        makeSnackbar(
                            activity?.findViewById<View>(android.R.id.content)!!,
                            message.asString(requireContext()),
                        ).apply {
                            if (binding.fab.isVisible) {
                                setAnchorView(binding.fab)
                            }
                        }.show()
                        // Clearing the message after showing it keeps the same message from
                        // appearing again on the next emission.
                        homeViewModel.setMessage(null)
                    }
                }
            }
        }
    }

    /**
     * Each create action is wired to two views, a menu entry and a button, that share one
     * listener, so both behave the same.
     */
    private fun setOnClickListeners() {
        binding.fab.setOnClickListener {
            showFabActions()
        }
        binding.closeFab.setOnClickListener {
            hideFabActions()
        }
        binding.fabBackground.setOnClickListener {
            hideFabActions()
        }
        val createBoardOnClick =
            View.OnClickListener {
                // Opens the board dialog with template id 1 and no template name.
                openCreateBoardDialog(chosenTemplateID = 1L)
                hideFabActions()
            }
        binding.createBoard.setOnClickListener(createBoardOnClick)
        binding.createBoardButton.setOnClickListener(createBoardOnClick)
        val createBoardFromTemplateOnClick =
            View.OnClickListener {
                hideFabActions()
                // Navigates to the template picker only when a space is selected. Otherwise the
                // tap just closes the menu.
                viewModel.spacesFragmentState.value.selectedSpaceId?.let { selectedSpaceId ->
                    val action =
                        HomeFragmentDirections.actionHomeFragmentToTemplatesFragment(spaceId = selectedSpaceId)
                    navigateFromParent(action)
                }
            }
        binding.createBoardFromTemplate.setOnClickListener(createBoardFromTemplateOnClick)
        binding.createBoardFromTemplateButton.setOnClickListener(createBoardFromTemplateOnClick)

        val createFolderOnClick =
            View.OnClickListener {
                val createFolderDialog = CreateFolderDialogFragment.newInstance()
                // The tag check keeps repeated taps from stacking a second folder dialog.
                val childFragment = childFragmentManager.findFragmentByTag("CREATE_FOLDER_DIALOG_TAG")
                if (childFragment == null) {
                    createFolderDialog.show(childFragmentManager, "CREATE_FOLDER_DIALOG_TAG")
                }
                hideFabActions()
            }
        binding.createFolder.setOnClickListener(createFolderOnClick)
        binding.createFolderButton.setOnClickListener(createFolderOnClick)
    }

    private fun openCreateBoardDialog(
        chosenTemplateID: Long,
        chosenTemplateName: String? = null,
    ) {
        val createBoardDialog =
            CreateBoardDialogFragment.newInstance(
                chosenTemplateId = chosenTemplateID,
                chosenTemplateName = chosenTemplateName,
            )
        // Same tag guard as for folders. If a board dialog is already showing, the new instance is
        // discarded, but the menu still closes.
        val childFragment = childFragmentManager.findFragmentByTag("CREATE_BOARD_DIALOG_TAG")
        if (childFragment == null) {
            createBoardDialog.show(childFragmentManager, "CREATE_BOARD_DIALOG_TAG")
        }
        hideFabActions()
    }

    /**
     * Records the opened board in recents before navigating. The navigation kind PRIVATE maps to a
     * private board, and every other kind maps to public.
     */
    override fun boardClicked(spaceItemViewModel: SpaceItemViewModel) {
        val action =
            HomeFragmentDirections.actionHomeFragmentToBoardGraph(
                spaceId = spaceItemViewModel.spaceId,
                boardId = spaceItemViewModel.id,
                boardName = spaceItemViewModel.title,
            )
        homeViewModel.newRecent(
            BoardListViewModel(
                id = spaceItemViewModel.id,
                title = spaceItemViewModel.title,
                pinnedDate = 0,
                spaceId = spaceItemViewModel.spaceId,
                spaceName = spaceItemViewModel.spaceName,
                favorite = spaceItemViewModel.isFavorite,
                kind =
                    when (spaceItemViewModel.spaceNavigationItemKind) {
                        SpaceNavigationItemKind.PRIVATE -> BoardKind.PRIVATE
                        else -> BoardKind.PUBLIC
                    },
            ),
        )

        navigateFromParent(action)
    }

    /**
     * Forwards the star toggle to the view model with the new value.
     */
    override fun favoriteStatusChanged(
        spaceItemViewModel: SpaceItemViewModel,
        isFavorite: Boolean,
    ) {
        viewModel.boardFavoriteStatusChanged(
            board = spaceItemViewModel,
            isFavorite = isFavorite,
        )
    }

    override fun folderClicked(spaceItemViewModel: SpaceItemViewModel) {
        viewModel.folderClicked(folder = spaceItemViewModel)
    }

    /**
     * Rebuilds the drop-down adapter on every state emission and decides which space to select
     * when none is chosen yet.
     */
    private fun prepareSpacesAdapter(spaceList: List<SpaceViewModel>) {
        val spacesDropDownAutoCompleteTextView = (binding.spaceSpinner.editText as? AutoCompleteTextView)
        val adapter =
            SpaceDropDownAdapter(
                requireContext(),
                spaceList,
            )
        // Up to 3 spaces wrap their height; 4 or more get a fixed height of 600.
        spacesDropDownAutoCompleteTextView?.setDropDownHeight(if (spaceList.size < 4) WRAP_CONTENT else 600)
        spacesDropDownAutoCompleteTextView?.setAdapter(adapter)
        spacesDropDownAutoCompleteTextView?.requestLayout()
        spacesDropDownAutoCompleteTextView?.invalidate()
        // A breadcrumb or deeplink selection takes priority. If its space is not in the list, a
        // snackbar says so and the first space is chosen instead; with an empty list nothing is
        // selected. The flag is then reset so this runs once.
        if (viewModel.isSpaceSelectedViaBreadcrumbOrDeeplink() &&
            viewModel.spacesFragmentState.value.selectedSpaceId != null
        ) {
            var spaceViewModel = spaceList.firstOrNull { it.id == viewModel.spacesFragmentState.value.selectedSpaceId }
            if (spaceViewModel == null) {
                val snackBar = makeSnackbar(binding.root, getString(R.string.deeplink_space_not_found))
                if (binding.fab.isVisible) {
                    snackBar.setAnchorView(binding.fab).show()
                }
                snackBar.show()
                spaceViewModel = spaceList.firstOrNull()
            }
            spaceViewModel?.let { viewModel.spaceClicked(it) }
            viewModel.resetSpaceSelectedViaBreadcrumbOrDeeplink()
        } else {
            if (viewModel.spacesFragmentState.value.selectedSpaceId == null &&
                !viewModel.spacesFragmentState.value.otherBoardSelected
            ) {
                // With nothing selected and "other boards" off, the space from the "spaceId"
                // argument is preferred, otherwise the first space. Example: argument 7 with ids
                // [3, 7] picks 7, and argument 9 picks 3.
                var spaceViewModel = spaceList.firstOrNull { arguments != null && requireArguments().getLong("spaceId") == it.id }
                if (spaceViewModel == null) {
                    spaceViewModel = spaceList.firstOrNull()
                }
                spaceViewModel?.let(viewModel::spaceClicked)
            }
        }

        // A pick from the drop-down goes to the view model, which emits the new selection back
        // through the state flow.
        spacesDropDownAutoCompleteTextView?.setOnItemClickListener { _, _, position, _ ->
            adapter.getItem(position)?.let { newSelectedSpaceItem ->
                viewModel.spaceClicked(newSelectedSpaceItem)
            }
        }
    }

    /**
     * Sets the drop-down text and builds an off-screen avatar, then draws it into a bitmap used as
     * the drop-down's start icon.
     */
    private fun prepareSelectedSpace(state: SpacesFragmentState) {
        if (state.otherBoardSelected) {
            val spacesDropDownAutoCompleteTextView = (binding.spaceSpinner.editText as? AutoCompleteTextView)
            spacesDropDownAutoCompleteTextView?.setText(getString(R.string.my_other_boards), false)
            val avatarView =
                AvatarView(requireContext()).apply {
                    // Both avatars use the same 24-pixel rounded square with an indicator in the
                    // bottom-right corner, so the icon looks the same for every selection.
                    layoutParams = ConstraintLayout.LayoutParams(24.getPx(), 24.getPx())
                    setAvatarShape(AvatarShape.ROUNDED_RECT)
                    setAvatarBorderRadius(4.getPx())
                    setAvatarBorderWidth(0)
                    setAvatarInitialsTextSize(11.getPx())
                    setIndicatorSizeCriteria(2f)
                    setIndicatorBorderSizeCriteria(4f)
                    setIndicatorPosition(IndicatorPosition.BOTTOM_RIGHT)
                    AvatarViewUtil.configureAvatarView(
                        id = 0L,
                        name = context.getString(R.string.my_other_boards),
                        photoUrl = null,
                        avatarView = this,
                    )
                    setIndicatorEnabled(true)
                    setIndicatorDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_other_boards),
                    )
                }
            binding.spaceSpinner.startIconDrawable =
                BitmapDrawable(avatarView.resources, loadBitmapFromView(avatarView))
        } else {
            val selectedSpaceViewModel = state.spaces.firstOrNull { state.selectedSpaceId == it.id }
            val spacesDropDownAutoCompleteTextView = (binding.spaceSpinner.editText as? AutoCompleteTextView)
            // Consecutive whitespace in the title is collapsed before it is shown. The false
            // argument sets the text without filtering the drop-down.
            spacesDropDownAutoCompleteTextView?.setText(
                removeConsecutiveWhitespaces(selectedSpaceViewModel?.title),
                false,
            )
            val selectedSpace = state.spaces.firstOrNull { state.selectedSpaceId == it.id }

            selectedSpace?.let { space ->
                val avatarView =
                    AvatarView(requireContext()).apply {
                        layoutParams = ConstraintLayout.LayoutParams(24.getPx(), 24.getPx())
                        setAvatarShape(AvatarShape.ROUNDED_RECT)
                        setAvatarBorderRadius(4.getPx())
                        setAvatarBorderWidth(0)
                        setAvatarInitialsTextSize(11.getPx())
                        setIndicatorSizeCriteria(2f)
                        setIndicatorBorderSizeCriteria(4f)
                        setIndicatorPosition(IndicatorPosition.BOTTOM_RIGHT)
                        AvatarViewUtil.configureAvatarView(
                            name = space.title,
                            color = space.color,
                            photoUrl = space.iconUrls?.thumbnailNormal ?: space.iconUrls?.thumbnailSmall,
                            avatarView = this,
                            renderIndicator = {
                                when {
                                    // The default-space badge wins over the closed badge. A space
                                    // that is neither gets no indicator.
                                    space.defaultSpace -> {
                                        setIndicatorEnabled(true)
                                        setIndicatorDrawable(
                                            ContextCompat.getDrawable(
                                                requireContext(),
                                                R.drawable.ic_default_board_view,
                                            ),
                                        )
                                    }

                                    space.kind == SpaceKind.CLOSED -> {
                                        setIndicatorEnabled(true)
                                        setIndicatorDrawable(
                                            ContextCompat.getDrawable(
                                                requireContext(),
                                                R.drawable.ic_private_view_badge,
                                            ),
                                        )
                                    }

                                    else -> {
                                        setIndicatorEnabled(false)
                                        setIndicatorDrawable(null)
                                    }
                                }
                                if (isAdded && this@SpacesFragment.view != null) {
                                    binding.spaceSpinner.startIconDrawable =
                                        BitmapDrawable(resources, loadBitmapFromView(this@apply))
                                }
                            },
                        )
                    }
            }
        }
    }

    /**
     * Records the expanded state first, then shows the dimmed background and hides the main
     * button.
     */
    private fun showFabActions() {
        viewModel.setIsFabExtended(true)
        binding.fabBackground.isVisible = true
        binding.fab.isVisible = false
    }

    private fun hideFabActions() {
        viewModel.setIsFabExtended(false)
        binding.fabBackground.isVisible = false
        // The main button comes back only outside "other boards" and only for admins, members or
        // owners.
        binding.fab.isVisible =
            !viewModel.spacesFragmentState.value.otherBoardSelected &&
            UsersHolder.me?.user?.type in listOf(UserType.ADMIN, UserType.MEMBER, UserType.OWNER)
    }

    /**
     * Dialog result. A board is created only in the selected space; with no space selected, the
     * name is dropped.
     */
    override fun onCreateBoard(
        boardName: String,
        templateId: Long,
        folderId: Long?,
    ) {
        viewModel.spacesFragmentState.value.selectedSpaceId?.let {
            viewModel.createBoard(
                boardName = boardName,
                spaceId = it,
                templateId = templateId,
                folderId = folderId,
            )
        }
    }

    /**
     * Same rule as for boards: the folder goes into the selected space, or nowhere when none is
     * selected.
     */
    override fun onCreateFolder(folderName: String) {
        viewModel.spacesFragmentState.value.selectedSpaceId?.let {
            viewModel.createFolder(
                folderName = folderName,
                spaceId = it,
            )
        }
    }

    companion object {
        /**
         * Stores the initial space id under "spaceId", which prepareSpacesAdapter reads when
         * nothing has been selected yet.
         */
        fun newInstance(spaceId: Long): SpacesFragment {
            val fragment = SpacesFragment()
            val args = Bundle()
            args.putLong("spaceId", spaceId)
            fragment.arguments = args
            return fragment
        }
    }
}
