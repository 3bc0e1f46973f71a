/*
 * Runs the screen for editing a tag column's tag list. The list comes from viewModel.tagItemsFlow
 * into the adapter. Adapter callbacks, menu items and the colour dialog send each change to the
 * view model. One edit dialog, found by EDIT_DIALOG_TAG, handles both new and existing tags.
 * Leaving the screen depends on stateFlow's edited flag: with unsaved edits, a confirmation dialog
 * must be accepted before navigating up. Saving runs in the activity's scope.
 */
package com.valvivik.android.ui.tag_attribute.configuration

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
 * Lets showEditDialog find an edit dialog that is already open, so a second tap does not stack
 * another one.
 */
private const val EDIT_DIALOG_TAG = "EDIT_DIALOG_TAG"

/**
 * Edits a tag column's tags: add, rename, recolour, reorder and delete them, then save the list as
 * the attribute's configuration. With skipConfigFragment (a new tag from the tag editor) it opens
 * straight on the new-tag dialog and saves the tag as soon as it is picked.
 */
@AndroidEntryPoint
class TagAttributeConfigurationFragment :
    Hilt_TagAttributeConfigurationFragment<FragmentAttributeConfigurationBinding>(),
    ItemsConfigurationAdapter.ItemsConfigurationListener,
    StatusTagConfigurationColorDialog.ColorPickedDialogListener,
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {

    /**
     * A single owner lazy shared by the store, extras and factory providers, so all three resolve
     * against the same owner; NONE means it is unsynchronised and must be read from one thread.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProvider(FragmentProvider(this)))
    val viewModel: TagAttributeConfigurationViewModel by createViewModelLazy(
        TagAttributeConfigurationViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
        ViewModelProviderFactoryProvider(this, ownerDelegate),
    )
    /**
     * Built from the fragment's arguments on first access; fromBundle throws
     * IllegalArgumentException if a required key is missing.
     */
    private val args by NavArgsLazy(TagAttributeConfigurationFragmentArgs::class, FragmentArgumentsProvider(this))

    private val adapter = ItemsConfigurationAdapter(ItemsConfigurationItemType.TAG, this)

    /**
     * Enabled from construction and never turned off here, so every system back press goes through
     * the same discard check as the toolbar arrow.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned root to the container
     * itself.
     */
    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAttributeConfigurationBinding =
        FragmentAttributeConfigurationBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner means the dispatcher only uses the callback
        // while the fragment is started and removes it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = args.itemAttributeName.trim()
        // Safe call, because the menu may not contain this item; when it does, it is relabelled
        // for tags.
        binding.toolbar.menu.findItem(R.id.menuOptionNewLabel)?.setTitle(R.string.menu_new_tag)
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionDiscard -> viewModel.discard()
                // A null id and null name tell colorAndNamePicked that the result is a new tag;
                // the view model suggests the starting colour.
                R.id.menuOptionNewLabel -> showEditDialog(null, viewModel.getLeastUsedColor(), null)
            }
            // Every click is reported as handled, including ids not matched above.
            true
        }
        binding.RV.adapter = adapter

        // Launched in the view's scope, so rendering stops when the view is destroyed and the
        // fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            collectStateWhenStartedAndRender(viewLifecycleOwner, viewModel.stateFlow, this@TagAttributeConfigurationFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so the adapter
            // receives no lists while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tagItemsFlow.collect { adapter.submitList(it) }
            }
        }

        binding.action.setOnClickListener { save() }

        // The savedInstanceState check opens the dialog only on first creation. After recreation,
        // the fragment manager restores a dialog that was already showing.
        if (args.skipConfigFragment && savedInstanceState == null) {
            showEditDialog(null, viewModel.getLeastUsedColor(), null, skipConfigDialog = true)
        }
    }

    private fun save() {
        // The activity's scope keeps the save running after this view goes on navigating up.
        requireActivity().lifecycleScope.launch {
            saveFragmentChanges(this@TagAttributeConfigurationFragment)
        }
    }

    /**
     * Does nothing while a dialog with EDIT_DIALOG_TAG is attached. A non-null id means editing
     * that tag, with its colour and name filled in.
     */
    private fun showEditDialog(id: String?, color: String?, name: String?, skipConfigDialog: Boolean = false) {
        if (childFragmentManager.findFragmentByTag(EDIT_DIALOG_TAG) == null) {
            StatusTagConfigurationColorDialog.newInstance(id, color, name, ItemsConfigurationDialogType.TAG.ordinal, skipConfigDialog)
                .show(childFragmentManager, EDIT_DIALOG_TAG)
        }
    }

    private fun handleBackPress() {
        if (viewModel.stateFlow.value.edited) {
            // The same tag check keeps repeated back presses from opening more than one
            // confirmation.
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

    /**
     * Confirming leaves without saving, so the edits are dropped.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }

    override fun onEditClicked(item: AttributeConfigurationItem) = showEditDialog(item.key, item.color, item.title)

    override fun onDeleteClicked(item: AttributeConfigurationItem) = viewModel.deleteTag(item)

    override fun onPositionSwapped(from: Int, to: Int) = viewModel.positionSwapped(from, to)

    /**
     * A null id is a new tag.
     */
    override fun colorAndNamePicked(id: String?, color: String, name: String?) {
        // With skipConfigFragment, a newly added tag is saved at once. Edits to existing tags wait
        // for the action button.
        if (id == null) {
            viewModel.addTag(color, name)
            if (args.skipConfigFragment) save()
        } else {
            viewModel.updateTag(id, color, name)
        }
    }
}
