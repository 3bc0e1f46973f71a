/*
 * Shows the tags of one item attribute in a wrapping list, lets the user toggle their selection,
 * and saves or discards those edits through TagAttributeViewModel. Two view model flows drive the
 * screen: stateFlow sets the progress bar, error handling, the save and discard enabled state, and
 * leaving after a save, while tagsFlow fills the adapter and chooses between the save and new-tag
 * buttons. Tag toggles come back from TagAdapter through onSelectionChanged. The edit menu item
 * and the new-tag button both open the configuration screen, and a "CONFIG_NO_CHANGES" flag read
 * on return triggers an empty-view check.
 */
package com.valvivik.android.ui.tag_attribute

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.valvivik.android.R
import com.valvivik.android.data.model.adapter.TagItem
import com.valvivik.android.databinding.FragmentTagAttributeBinding
import com.valvivik.android.ui.adapter.TagAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TagAttributeFragment : Hilt_TagAttributeFragment<FragmentTagAttributeBinding>(), TagAdapter.TagSelectionChangeListener {

    private val viewModel by viewModels<TagAttributeViewModel>()
    private val args: TagAttributeFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTagAttributeBinding {
        return FragmentTagAttributeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tagsAdapter = TagAdapter(this)
        binding.toolbar.title = removeConsecutiveWhitespaces(args.itemAttributeName)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener {
            // Returning true below marks every menu click as consumed, including ids matched by
            // neither branch.
            if (it.itemId == R.id.menuOptionDiscard) {
                viewModel.discard()
            }else if (it.itemId == R.id.menuOptionEdit) {
                binding.RV.hideAllView()
                val action = TagAttributeFragmentDirections
                    .actionTagAttributeFragmentToTagAttributeConfigurationFragment(
                        viewModel.spaceId,
                        args.boardId,
                        args.itemAttributeId,
                        args.itemAttributeName,
                        args.itemAttributeKey
                    )
                navigate(action)
            }
            return@setOnMenuItemClickListener true
        }

        // The span covers the whole edit title, from index 0 to its length, in the theme's primary
        // colour.
        val spannableMenuText = SpannableString(getString(R.string.menu_edit))
        spannableMenuText.setSpan(
            ForegroundColorSpan(
                requireContext().themeColor(android.R.attr.colorPrimary)
            ),
            0,
            spannableMenuText.length,
            0
        )
        binding.toolbar.menu.findItem(R.id.menuOptionEdit)?.title = spannableMenuText
        with(viewModel.stateFlow){
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED and restarts when it
                // starts again.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collect { state: TagAttributeFragmentState ->
                        binding.progressBar.root.isVisible = state.isLoading
                        when {
                            // An error takes precedence over savedChanges, so if both are set in
                            // one state the screen stays open.
                            state.errorType != null -> {
                                handleError(state.errorType)
                                // After handling the error, the view model is asked to reset it.
                                viewModel.resetErrorType()
                            }

                            state.savedChanges -> {
                                findNavController().navigateUp()
                            }
                        }
                        // Save and discard are enabled only when tags were edited and nothing is
                        // loading; for example, tagsEdited true with isLoading true leaves both
                        // disabled.
                        binding.save.isEnabled = state.tagsEdited && (!state.isLoading)
                        binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled = state.tagsEdited && (!state.isLoading)
                    }
                }
            }
        }
        // A row-direction flexbox with FLEX_START lays tags out left to right and wraps them onto
        // new lines.
        val layoutManager_ =
            FlexboxLayoutManager(context).also {
                it.flexDirection = FlexDirection.ROW
                it.justifyContent = JustifyContent.FLEX_START
            }
        binding.RV.run {
            layoutManager = layoutManager_
            adapter = tagsAdapter
        }
        with(viewModel.tagsFlow) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collect { tags ->
                        if (tags != null) {
                            tagsAdapter.submitList(tags)
                            // Edit is shown only with at least one tag and args.canManage; discard
                            // needs only a non-empty list.
                            binding.toolbar.menu.findItem(R.id.menuOptionEdit).isVisible = tags.isNotEmpty() && args.canManage
                            binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isVisible = tags.isNotEmpty()

                            // Exactly one of save and new-tag is visible: save for a non-empty
                            // list, new-tag for an empty one.
                            binding.save.isVisible = tags.isNotEmpty()
                            binding.newTag.isVisible = tags.isNotEmpty().not()
                        }
                    }
                }
            }
        }
        binding.save.setOnClickListener {
            // Launching in the activity's scope keeps the save coroutine from being cancelled with
            // this fragment's view, for example after navigateUp on savedChanges.
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges()
            }
        }
        binding.newTag.setOnClickListener {
            binding.RV.hideAllView()
            // Unlike the edit menu action, this passes skipConfigFragment = true.
            val action =
                TagAttributeFragmentDirections
                    .actionTagAttributeFragmentToTagAttributeConfigurationFragment(
                    viewModel.spaceId,
                    args.boardId,
                    args.itemAttributeId,
                    args.itemAttributeName,
                    args.itemAttributeKey,
                    skipConfigFragment = true
                )
            navigate(action)
        }
        binding.RV.setupEmptyView(
            title = getString(R.string.no_tags_yet_message),
            description = getString(R.string.add_tags_description_message),
            drawableId = R.drawable.no_tags
        )
        // The key matches TAG_ATTRIBUTE_CONFIG_NO_CHANGES; the flag is read from this screen's own
        // back stack entry after returning from configuration, and only a true value runs the
        // empty check.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("CONFIG_NO_CHANGES")
            ?.observe(viewLifecycleOwner) { noChanges ->
                if (noChanges) {
                    binding.RV.checkIfEmpty()
                }
            }
        setFragmentResultListener("CONFIGURE_FIELD_REQUEST_KEY") { _, _ -> }
    }

    /**
     * Forwards each adapter toggle to the view model, which feeds tagsEdited in later states.
     */
    override fun onSelectionChanged(item: TagItem, isSelected: Boolean) {
        viewModel.selectionChanged(item, isSelected)
    }
}

/**
 * Shared key for the flag observed in onViewCreated, whose literal must stay equal to this value.
 */
const val TAG_ATTRIBUTE_CONFIG_NO_CHANGES: String = "CONFIG_NO_CHANGES"
