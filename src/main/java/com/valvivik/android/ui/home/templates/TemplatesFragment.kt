/*
 * Lists the board templates a new board can start from and hands the chosen one back to the screen
 * that opened it. TemplatesViewModel holds everything that must outlive the view: the loaded list,
 * which rows have their details open, and which template image is enlarged. onViewCreated rebuilds
 * the adapter and the enlarged image from that state, then collects the view model's state flow
 * and its one-off event flow for the view's lifetime. The adapter calls back through
 * TemplatesListener for a choice, an image tap, and opening or closing details.
 */
package com.valvivik.android.ui.home.templates

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.model.board.template.Template
import com.valvivik.android.data.model.board.template.ThemeType
import com.valvivik.android.databinding.FragmentTemplatesBinding
import com.valvivik.android.ui.adapter.TemplatesAdapter
import com.valvivik.android.ui.adapter.TemplatesListener
import com.valvivik.android.utils.ARG_CHOOSE_TEMPLATE_ID
import com.valvivik.android.utils.ARG_CHOOSE_TEMPLATE_NAME
import com.valvivik.android.utils.FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.collectLatestLA
import dagger.hilt.android.AndroidEntryPoint

/**
 * The board templates to start a new board from. The chosen one goes back to the spaces screen
 * (FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY), which opens the create-board dialog with it. A
 * tapped template image is shown enlarged until back is pressed.
 */
@AndroidEntryPoint
class TemplatesFragment : Hilt_TemplatesFragment<FragmentTemplatesBinding>(), TemplatesListener {

    /**
     * Scoped to the fragment rather than its view, so the list and the expanded-row and
     * enlarged-image choices survive view recreation.
     */
    private val viewModel: TemplatesViewModel by viewModels()

    private lateinit var adapter: TemplatesAdapter

    // Enabled only while a template image is enlarged, so back first closes the image.
    private val closeImageCallback = object : OnBackPressedCallback(false) {
        // showExpandedImage(null) also disables this callback, so the next back press goes on to
        // the normal navigation.
        override fun handleOnBackPressed() {
            showExpandedImage(null)
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTemplatesBinding =
        FragmentTemplatesBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, in onCreate, so it is added once per
        // fragment instance, not once per view.
        requireActivity().onBackPressedDispatcher.addCallback(this, closeImageCallback)
    }

    /**
     * The event handler below redraws every row with notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())
        binding.toolbar.title = getString(R.string.new_board_from_template)

        // The ids of rows whose details were open are passed in, so a recreated view reopens them.
        adapter = TemplatesAdapter(this, viewModel.getExpandedTemplateIds())
        binding.rvTemplates.adapter = adapter
        binding.expandedImageHolder.setOnClickListener { showExpandedImage(null) }
        // Restores the enlarged image kept in the view model, or hides the holder and disables the
        // back callback when it is null.
        showExpandedImage(viewModel.getTemplateImageExpanded())

        viewModel.templateFragmentState.collectLatestLA(viewLifecycleOwner) { state ->
            binding.progressBar.root.isVisible = state.isLoading
            state.errorType?.let { handleError(it) }
            state.listOfTemplates?.let { adapter.submitList(it) }
        }
        // Feature access changes what each row allows without changing the list items, so every
        // row is redrawn.
        viewModel.templateFragmentEvents.collectLA(viewLifecycleOwner) { event ->
            when (event) {
                TemplateFragmentEvent.WorkspaceFeatureAccessUpdate -> adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The choice is stored in the view model first so it survives view recreation. The image is
     * the android entry of the first DARK-theme file; for example, files [LIGHT, DARK] load the
     * DARK one's, while files with no DARK entry, or with a null android value, load
     * default_template, which also replaces a failed load.
     */
    private fun showExpandedImage(template: Template?) {
        viewModel.setTemplateImageExpanded(template)
        closeImageCallback.isEnabled = template != null
        binding.expandedImageHolder.isVisible = template != null
        if (template != null) {
            Glide.with(binding.expandedImage)
                .load(template.files.firstOrNull { it.theme == ThemeType.DARK }?.android ?: R.drawable.default_template)
                .error(R.drawable.default_template)
                .into(binding.expandedImage)
        }
    }

    /**
     * The result is set before popping, so the spaces screen already has the name and id when it
     * resumes.
     */
    override fun onChosenTemplate(templateName: String, templateId: Long) {
        setFragmentResult(
            FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY,
            bundleOf(ARG_CHOOSE_TEMPLATE_NAME to templateName, ARG_CHOOSE_TEMPLATE_ID to templateId),
        )
        findNavController().popBackStack()
    }

    override fun onTemplateImageClicked(template: Template) = showExpandedImage(template)

    /**
     * Kept in the view model so the ids can be handed back to a new adapter at onViewCreated.
     */
    override fun onDetailsExpanded(templateId: Long) {
        viewModel.addExpandedTemplateId(templateId)
    }

    override fun onDetailsCollapsed(templateId: Long) {
        viewModel.removeExpandedTemplateId(templateId)
    }
}
