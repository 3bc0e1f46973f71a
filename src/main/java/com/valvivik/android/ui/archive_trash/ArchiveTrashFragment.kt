/*
 * Hosts either the archive list or the trash list in a child container and lets the user switch
 * between them through a bottom sheet offering those two choices. The view model's state flow
 * holds the chosen screen, the filter flags and whether the sheet should be open. The fragment
 * reads that state once when the view is created to restore the child screen, then collects it
 * while started to update the filter icon and open the sheet. Picking an action dismisses the
 * sheet, swaps the child through setScreen and clears the sheet flag through onCancel.
 */
package com.valvivik.android.ui.archive_trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.R
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.data.model.action.ArchiveTrashActions
import com.valvivik.android.data.model.action.BottomSheetAction
import com.valvivik.android.databinding.FragmentArchiveTrashBinding
import com.valvivik.android.ui.archive_trash.archive.ArchiveFragment
import com.valvivik.android.ui.archive_trash.trash.TrashFragment
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ArchiveTrashFragment : Hilt_ArchiveTrashFragment<FragmentArchiveTrashBinding>(),
    ActionsBottomSheet.ActionsBottomSheetListener {
    private val viewModel: ArchiveTrashViewModel by viewModels()
    /**
     * Built on the first showBottomSheet call and reused by every later one.
     */
    private var actions: List<Action>? = null

    private val args: ArchiveTrashFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentArchiveTrashBinding =
        FragmentArchiveTrashBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Only raises the flag in state; the collector below is what opens the sheet, so the
        // request is kept as state rather than shown directly.
        binding.screenSelector.setOnClickListener {
            viewModel.setShowBottomSheet(true)
        }

        binding.filter.setOnClickListener {
            // Reads the current value at click time, so the filters destination always matches the
            // screen on display.
            val screen = viewModel.stateFlow.value.screen
            val navTo =
                when (screen) {
                    Screen.ARCHIVE ->
                        ArchiveTrashFragmentDirections
                            .actionArchiveTrashFragmentToArchiveFiltersFragment()
                    Screen.TRASH ->
                        ArchiveTrashFragmentDirections
                            .actionArchiveTrashFragmentToTrashFiltersFragment()
                }

            navigate(navTo)
        }

        // Restores the child for the screen kept in the view model, so a recreated view whose view
        // model holds TRASH gets the trash list again instead of a default.
        setScreen(viewModel.stateFlow.value.screen)

        val flow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts with the current value, so a still-true
            // showBottomSheet flag calls showBottomSheet again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    // The selected icon appears only when the visible screen's own filter is
                    // active; an active archive filter while TRASH is shown leaves the plain icon.
                    if (it.archiveFilterActive && it.screen == Screen.ARCHIVE ||
                        it.trashFiltersActive && it.screen == Screen.TRASH
                    ) {
                        binding.filter.setImageResource(R.drawable.ic_filter_selected)
                    } else {
                        binding.filter.setImageResource(R.drawable.ic_filter)
                    }

                    binding.filter.isEnabled = it.filtersEnabled

                    if (it.showBottomSheet) {
                        showBottomSheet()
                    }
                }
            }
        }

        setFragmentResultListener("ITEM_REQUEST_KEY") { _, _ ->
        }
    }

    private fun setScreen(screen: Screen) {
        viewModel.setScreen(screen)

        val clazz =
            when (screen) {
                Screen.ARCHIVE -> ArchiveFragment::class.java
                Screen.TRASH -> TrashFragment::class.java
            }

        binding.icon.setImageResource(
            when (screen) {
                Screen.ARCHIVE -> R.drawable.ic_archive_trash
                Screen.TRASH -> R.drawable.ic_popup_delete
            },
        )

        binding.optionTitle.setText(
            when (screen) {
                Screen.ARCHIVE -> R.string.option_archive
                Screen.TRASH -> R.string.option_trash
            },
        )

        // replace drops whatever child is in the container, and the fragment manager creates the
        // new one from its class with this bundle as its arguments.
        childFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(
                R.id.screen_container,
                clazz,
                Bundle().apply {
                    this.putLong("spaceId", args.spaceId)
                    this.putLong("boardId", args.boardId)
                },
            )
        }.commit()
    }

    private fun showBottomSheet() {
        if (actions == null) {
            actions = listOf(
                Action(R.drawable.ic_archive_trash, R.string.option_archive, ArchiveTrashActions.Archive),
                Action(R.drawable.ic_popup_delete, R.string.option_trash, ArchiveTrashActions.Trash),
            )
        }

        val actionsBottomSheet = ActionsBottomSheet.newInstance(actions!!, this)
        // Skipping the show when a sheet with this tag already exists keeps repeated state
        // emissions from stacking several sheets.
        if (childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) == null) {
            actionsBottomSheet.show(childFragmentManager, BOTTOM_SHEET_TAG)
        }
    }

    /**
     * Called by the sheet when it is cancelled and after an action is handled; clearing the flag
     * keeps later emissions from reopening it.
     */
    override fun onCancel() {
        viewModel.setShowBottomSheet(false)
    }

    override fun onActionClicked(action: BottomSheetAction) {
        val prevDialog = childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) as BottomSheetDialogFragment?
        prevDialog?.dismiss()

        if (action is ArchiveTrashActions.Archive) {
            setScreen(Screen.ARCHIVE)
        } else if (action is ArchiveTrashActions.Trash) {
            setScreen(Screen.TRASH)
        }

        // Clears the flag even when the action matches neither type, so the sheet is closed and
        // not reopened.
        onCancel()
    }

    enum class Screen {
        ARCHIVE,
        TRASH,
    }

    companion object {
        private const val BOTTOM_SHEET_TAG = "BOTTOM_SHEET_TAG"
    }
}
