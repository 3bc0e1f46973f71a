/*
 * Shows a status attribute's labels in a reorderable list and sends every user action to
 * StatusAttributeConfigurationViewModel, which owns the working list and the UI state. The toolbar
 * discards edits or opens the colour-and-name dialog. The dialog's callback adds a label when its
 * id is null and updates one otherwise, while adapter callbacks delete or swap labels. Both the
 * list and the state flow are collected for the view's lifetime. Back presses from the toolbar and
 * from the system both go through handleBackPress, which asks for confirmation while edited is
 * true.
 */
package com.valvivik.android.ui.status_attribute.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.attribute.AttributeConfigurationItem
import com.valvivik.android.databinding.FragmentAttributeConfigurationBinding
import com.valvivik.android.ui.adapter.ItemsConfigurationAdapter
import com.valvivik.android.ui.adapter.ItemsConfigurationItemType
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import com.valvivik.android.ui.dialogs.ItemsConfigurationDialogType
import com.valvivik.android.ui.dialogs.StatusTagConfigurationColorDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Used both to look up and to show the edit dialog, so at most one edit dialog is open at a time.
 */
private const val EDIT_DIALOG_TAG = "EDIT_DIALOG_TAG"

/**
 * Edits a status column's labels: add, rename, recolour, reorder and delete them, then save the
 * whole list as the attribute's configuration.
 */
@AndroidEntryPoint
class StatusAttributeConfigurationFragment :
    Hilt_StatusAttributeConfigurationFragment<FragmentAttributeConfigurationBinding>(),
    ItemsConfigurationAdapter.ItemsConfigurationListener,
    StatusTagConfigurationColorDialog.ColorPickedDialogListener,
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {

    /**
     * Resolves the view model store owner once, on first use; NONE skips locking, so the first
     * access must come from a single thread such as the main thread.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(ViewModelOwnerProducer(this)))
    /**
     * Created lazily on first access, with its store, creation extras and factory all taken from
     * the owner held by ownerDelegate.
     */
    internal val viewModel: StatusAttributeConfigurationViewModel by createViewModelLazy(
        StatusAttributeConfigurationViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
    )
    /**
     * Parsed lazily from the fragment's arguments; a missing or null required argument throws
     * IllegalArgumentException from fromBundle.
     */
    private val args by NavArgsLazy(StatusAttributeConfigurationFragmentArgs::class, ArgumentsProvider(this))

    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * reattached to the new RecyclerView in onViewCreated.
     */
    private val adapter = ItemsConfigurationAdapter(ItemsConfigurationItemType.STATUS, this)

    /**
     * Always enabled, so every system back press reaches handleBackPress instead of popping the
     * fragment directly.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAttributeConfigurationBinding =
        FragmentAttributeConfigurationBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
        // Returning true marks every menu click as handled, including item ids not matched below.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionDiscard -> viewModel.discard()
                // A new label passes null for both id and name; the dialog's callback then sees
                // the null id and calls addStatus.
                R.id.menuOptionNewLabel -> showEditDialog(null, viewModel.getLeastUsedColor(), null)
            }
            true
        }
        binding.RV.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            collectState(viewLifecycleOwner, viewModel.stateFlow)
        }
        // This needs a second launch because collect suspends until it is cancelled, so each flow
        // needs its own coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts afterwards;
            // statusItemsFlow is a StateFlow, so the current list is submitted again on restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusItemsFlow.collect { adapter.submitList(it) }
            }
        }

        binding.action.setOnClickListener {
            // The activity's scope keeps the save running after this view goes on navigating up.
            requireActivity().lifecycleScope.launch {
                saveFragmentChanges()
            }
        }
    }

    private fun showEditDialog(id: String?, color: String?, name: String?) {
        // Stops a second dialog from opening, for example on a double tap while the first one is
        // still being added.
        if (childFragmentManager.findFragmentByTag(EDIT_DIALOG_TAG) == null) {
            StatusTagConfigurationColorDialog.newInstance(id, color, name, ItemsConfigurationDialogType.STATUS.ordinal)
                .show(childFragmentManager, EDIT_DIALOG_TAG)
        }
    }

    private fun handleBackPress() {
        // edited is true while the working list differs from the loaded one, as computed by
        // checkForChanges in the view model.
        if (viewModel.stateFlow.value.edited) {
            // This literal must match the tag passed to show below, or confirmation dialogs could
            // stack.
            if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
                ConfirmActionMiniDialogFragment.newInstance(
                    R.string.discard_changes_mini_title,
                    getString(R.string.discard_field_configuration_changes_description, args.itemAttributeName),
                    R.string.discard_changes_button,
                ).show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
            }
        } else {
            findNavController().navigateUp()
        }
    }

    override fun actionConfirmed() {
        // Leaves without saving; the view model's list is not reset here.
        findNavController().navigateUp()
    }

    /**
     * Passes the label's key as the id, so the dialog's result reaches updateStatus rather than
     * addStatus.
     */
    override fun onEditClicked(item: AttributeConfigurationItem) = showEditDialog(item.key, item.color, item.title)

    override fun onDeleteClicked(item: AttributeConfigurationItem) = viewModel.deleteStatus(item)

    /**
     * from and to are adapter positions and must be valid indexes in the view model's list, where
     * those two entries are exchanged.
     */
    override fun onPositionSwapped(from: Int, to: Int) = viewModel.positionSwapped(from, to)

    /**
     * A null id is a new label.
     */
    override fun colorAndNamePicked(id: String?, color: String, name: String?) {
        if (id == null) {
            viewModel.addStatus(color, name)
        } else {
            viewModel.updateStatus(id, color, name)
        }
    }
}
