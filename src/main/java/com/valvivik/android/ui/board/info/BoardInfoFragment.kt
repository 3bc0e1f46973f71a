/*
 * Shows a board's details and lets the user edit its name and description, then save or discard
 * the edits through the view model. The view model's state flow is collected while the view is
 * started. Each state that is not loading either has its error handled and reset, or is drawn by
 * prepareView. prepareView fills the text fields and sends every edit back through setTitle and
 * setDescription, sets the creator, space and board-kind rows, and passes owners to showOwners.
 * showOwners builds a row of owner avatars chained in a ConstraintLayout, then clears the loading
 * flag 100 ms later.
 */
package com.valvivik.android.ui.board.info

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.FragmentBoardInfoBinding
import com.valvivik.android.ui.custom.CustomAvatarView
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The base class creates the binding from onCreateBinding and exposes it as binding, which every
 * view access below uses.
 */
@AndroidEntryPoint
class BoardInfoFragment : Hilt_BoardInfoFragment<FragmentBoardInfoBinding>() {

    /**
     * Scoped to this fragment, it holds the editable state and supplies spaceId for the
     * owners-list navigation.
     */
    internal val viewModel by viewModels<BoardInfoViewModel>()

    /**
     * canEdit gates both text fields together with state.editable, and boardId is passed on to the
     * owners list.
     */
    private val args by navArgs<BoardInfoFragmentArgs>()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBoardInfoBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return FragmentBoardInfoBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Returns true for every menu item, so a click is consumed even when its id is not the
        // discard option.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionDiscard -> viewModel.discard()
            }
            true
        }

        val stateFlow = viewModel.stateFlow

        // Tied to the view lifecycle and restarted on each STARTED, so updates stop while the view
        // is stopped and do not outlive the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.loadingScreen.isVisible = state.isLoading
                    // Save needs unsaved changes, no load in progress and a non-blank name; a name
                    // of only spaces keeps it disabled even with changes.
                    binding.save.isEnabled = state.hasChanges && !state.isLoading && state.boardName.isNotBlank()
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled = state.hasChanges && !state.isLoading

                    // While loading, only the overlay and the buttons change, and the fields keep
                    // their current content.
                    if (!state.isLoading) {
                        if (state.errorType != null) {
                            handleError(state.errorType)
                            viewModel.resetErrorState()
                        } else {
                            prepareView(state)
                        }
                    }
                }
            }
        }

        binding.save.setOnClickListener {
            // Both fields lose focus and the keyboard is hidden before saving.
            binding.boardNameLayout.editText?.clearFocusAndHideKeyboard()
            binding.boardDescriptionLayout.editText?.clearFocusAndHideKeyboard()
            viewModel.save()
        }
    }

    private fun prepareView(state: BoardInfoFragmentState) {
        binding.boardNameLayout.isEnabled = args.canEdit && state.editable
        val editText = binding.boardNameLayout.editText
        if (editText != null) {
            // The text is rewritten only when it differs from the state. Typing sends the text to
            // setTitle, and a new state then comes back with the same text, so this check keeps
            // the field from being reset and the cursor from moving while the user types.
            if (editText.text.toString() != state.boardName) {
                editText.setText(state.boardName)
                editText.clearFocusAndHideKeyboard()
            }

            editText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Sends the field's full text, not the changed span, on each edit.
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setTitle(s.toString())
                    }
                }
            )
        }

        // Uses the state's value rather than the field, and counts whitespace-only names as empty.
        val showTitleError = state.boardName.isBlank()
        if (showTitleError) {
            binding.boardNameLayout.error = getString(R.string.board_info_error_empty_title)
        } else {
            binding.boardNameLayout.error = null
        }

        binding.boardDescriptionLayout.isEnabled = args.canEdit && state.editable
        val boardDescriptionEditText = binding.boardDescriptionLayout.editText
        if (boardDescriptionEditText != null) {
            // Same guard as the name field, so description edits coming back through the state do
            // not reset the cursor.
            if (boardDescriptionEditText.text.toString() != state.boardDescription) {
                boardDescriptionEditText.setText(state.boardDescription)
                boardDescriptionEditText.clearFocusAndHideKeyboard()
            }

            boardDescriptionEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setDescription(s.toString())
                    }
                }
            )
        }

        // A null creation time gives null, which clears the date text.
        val formattedCreatedAt = state.createdAt?.let {
            DateFormatter.getDateFormat(it)
        }

        // A null creator name clears the creator label, and the avatar block below is skipped.
        val boardCreator = state.createdByName?.trim()

        binding.createdBy.text = boardCreator
        binding.createdAt.text = formattedCreatedAt

        if (state.createdByName != null) {
            val background = state.createdByBackgroundColor
            val thumbnailNormalDetails = state.createdByImage
            // Prefers the normal thumbnail, then the small one; if neither is set, null is passed.
            val thumbnailUrl = thumbnailNormalDetails?.thumbnailNormal ?: thumbnailNormalDetails?.thumbnailSmall

            AvatarViewUtil.configureAvatarView(
                0L,
                state.createdByName,
                background,
                thumbnailUrl,
                binding.createdByAvatar,
                isDeleted = state.isCreatedByUserDeleted,
                status = state.createdByUserStatus
            )

            // An inactive creator who is not deleted is dimmed to 0.38 alpha and gets a status
            // label. Deleted or active creators are drawn at full alpha with no label.
            if (state.createdByUserStatus == UserStatus.INACTIVE && !state.isCreatedByUserDeleted) {
                binding.createdBy.alpha = 0.38f
                binding.createdByStatus.text = getString(UserStatus.INACTIVE.getUserStatusStringRes())
            } else {
                binding.createdBy.alpha = 1f
                binding.createdByStatus.text = null
            }
        }

        // A null space name falls back to a fixed string, which is used both as the label and as
        // the name for the space avatar.
        val space = state.spaceName ?: getString(R.string.my_other_boards)
        binding.space.text = space

        val color = state.spaceColor
        val thumbnailDetails = state.spaceIconUrl
        val thumbnailUrl = thumbnailDetails?.thumbnailNormal ?: thumbnailDetails?.thumbnailSmall
        AvatarViewUtil.configureAvatarView(
            0L,
            space,
            color,
            thumbnailUrl,
            binding.spaceAvatar
        )

        // With null owners, the owners row keeps whatever it showed before.
        state.owners?.let { showOwners(it) }

        // The button's enabled state is set in showOwners, so this only opens the list when there
        // is more than one owner.
        binding.ownersButton.setOnClickListener {
            navigate(
                BoardInfoFragmentDirections.actionBoardInfoFragmentToBoardOwnersListFragment(viewModel.spaceId, args.boardId)
            )
        }

        // Kinds other than private and public leave the icon and label unchanged.
        when (state.kind) {
            BoardKind.PRIVATE -> {
                binding.boardTypeIcon.setImageResource(R.drawable.ic_lock_closed)
                binding.boardType.setText(R.string.board_info_board_type_private)
            }
            BoardKind.PUBLIC -> {
                binding.boardTypeIcon.setImageResource(R.drawable.ic_lock_open)
                binding.boardType.setText(R.string.board_info_board_type_public)

            }
            else -> {}
        }
    }

    private fun showOwners(owningUsers: List<Owner>) {
        // The sorted list orders the avatars. Counts and the single-owner text use the unsorted
        // list, which has the same size.
        val owners = owningUsers.sortedBy { it.userStatus }

        // The chevron, and so the button, is enabled only for two or more owners.
        binding.chevron.isVisible = owningUsers.size > 1
        binding.ownersButton.isEnabled = binding.chevron.isVisible

        // One owner shows their name, dimmed with a status if inactive. Two to four owners show a
        // fixed list string. An empty list or five or more owners show empty text.
        val ownerName = if (owningUsers.size == 1) {
            if (owningUsers[0].userStatus == UserStatus.INACTIVE) {
                binding.ownersText.alpha = 0.38f
                binding.ownersStatus.text = getString(owningUsers[0].userStatus.getUserStatusStringRes())
            } else {
                binding.ownersText.alpha = 1f
                binding.ownersStatus.text = null
            }
            owningUsers[0].name
        } else if (owningUsers.size in 2..4) {
            resources.getString(R.string.board_owners_list)
        } else {
            ""
        }
        binding.ownersText.text = ownerName

        // The gap between avatars and the avatar size, both given to getPx.
        val avatarViewEndTopMargin = 2.getPx()

        val avatarViewSize = 40.getPx()

        // One drawable is created here and passed to every avatar as its default background.
        val defaultBackground = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        // The container is cleared first, so repeated states rebuild the row instead of adding to
        // it.
        binding.ownersContainer.removeAllViews()

        // Width left for avatars: the screen width minus the icon, item margins and text margins.
        // For example, with 880 px here and 110 px per avatar plus gap, 8 owners need 880, which
        // is not more, so they take the simple branch below; 9 owners need 990 and take the
        // counter branch.
        val screenWidth = resources.displayMetrics.widthPixels - (
            resources.getDimensionPixelSize(R.dimen.board_info_icon_width) +
                resources.getDimensionPixelSize(R.dimen.board_info_item_start_margin) +
                resources.getDimensionPixelSize(R.dimen.board_info_item_end_margin) +
                resources.getDimensionPixelSize(R.dimen.board_info_text_start_margin) +
                resources.getDimensionPixelSize(R.dimen.board_info_text_end_margin)
            )

        // Not all avatars fit: add as many as possible, then a "more" counter
        if (screenWidth < (owningUsers.size * (avatarViewSize + avatarViewEndTopMargin))) {
            for (i in owningUsers.indices) {
                val avatarViewItem = CustomAvatarView(binding.root.context, avatarViewSize, avatarViewSize, 8.getPx())
                avatarViewItem.id = i + 1

                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                if (i != 0) {
                    // Each avatar is chained to the previous one, whose id is its index plus one
                    // (0 is the parent's id). The first is anchored to the container's start.
                    params.startToEnd = i
                } else {
                    params.startToStart = binding.ownersContainer.id
                }
                params.topToTop = binding.ownersContainer.id
                params.bottomToBottom = binding.ownersContainer.id
                params.marginStart = if (i != 0) avatarViewEndTopMargin else 0
                avatarViewItem.layoutParams = params
                val owner = owners[i]
                val color = owner.color
                val thumbnailPictureDetails = owner.iconUrl
                val thumbnailUrl = thumbnailPictureDetails?.thumbnailNormal ?: thumbnailPictureDetails?.thumbnailSmall

                AvatarViewUtil.configureAvatarView(
                    owner.id,
                    owner.name,
                    color,
                    thumbnailUrl,
                    avatarViewItem.avatarView,
                    defaultBackground,
                    status = owner.userStatus
                )

                binding.ownersContainer.addView(avatarViewItem)
                // Sets the counter to the owners after this one and measures it unconstrained
                // (measure(0, 0) is UNSPECIFIED) to get its width.
                binding.more.text = getString(
                    R.string.number_of_subscribers,
                    owningUsers.size - i - 1
                )
                binding.more.measure(0, 0)
                val length = screenWidth - binding.more.measuredWidth
                // Stops once the width left after the counter cannot hold one more avatar. With
                // 880 px, a 60 px counter and 110 px slots for 9 owners: at i = 5 it is 820 − 660
                // = 160, so the loop continues; at i = 6 it is 820 − 770 = 50, so it stops with 7
                // avatars and a counter of 9 − 6 − 1 = 2.
                if (length - (i + 1) * (avatarViewSize + avatarViewEndTopMargin) < (avatarViewSize + avatarViewEndTopMargin)) {
                    val moreTextView = binding.more

                    // Given the avatar height so its top and bottom constraints center it in the
                    // row.
                    val moreParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        avatarViewSize
                    )
                    moreParams.bottomToBottom = binding.ownersContainer.id
                    moreParams.topToTop = binding.ownersContainer.id
                    // Avatar views use their list index plus one as view id, so i + 1 here points
                    // at the last avatar added.
                    moreParams.startToEnd = i + 1
                    moreParams.marginStart = avatarViewEndTopMargin
                    moreTextView.layoutParams = moreParams
                    binding.ownersContainer.addView(moreTextView)
                    // Ends the loop so no further avatars are added after the counter.
                    break
                }
            }
        } else {
            // Every avatar fits, so they are chained the same way with no counter.
            for (i in owners.indices) {
                val avatarViewItem = CustomAvatarView(binding.root.context, avatarViewSize, avatarViewSize, 8.getPx())
                avatarViewItem.id = i + 1

                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                if (i != 0) {
                    params.startToEnd = i
                } else {
                    params.startToStart = binding.ownersContainer.id
                }
                params.topToTop = binding.ownersContainer.id
                params.bottomToBottom = binding.ownersContainer.id
                params.marginStart = if (i != 0) avatarViewEndTopMargin else 0
                avatarViewItem.layoutParams = params
                val owner = owners[i]
                val color = owner.color
                val thumbnailPictureDetails = owner.iconUrl
                val thumbnailUrl = thumbnailPictureDetails?.thumbnailNormal ?: thumbnailPictureDetails?.thumbnailSmall

                AvatarViewUtil.configureAvatarView(
                    owner.id,
                    owner.name,
                    color,
                    thumbnailUrl,
                    avatarViewItem.avatarView,
                    defaultBackground,
                    status = owner.userStatus
                )

                binding.ownersContainer.addView(avatarViewItem)
            }
        }

        // Clears the loading state on the main looper 100 ms after the avatars are added, not
        // right away.
        Handler(Looper.getMainLooper()).postDelayed({
            viewModel.resetLoadingState()
        }, 100)
    }
}
