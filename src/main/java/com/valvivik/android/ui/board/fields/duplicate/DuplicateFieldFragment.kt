/*
 * Shows a screen where the user picks whether to duplicate a field's content or only its
 * configuration, then saves and hands the result back to the previous screen. The view model's
 * stateFlow drives the views while the view is at least STARTED. Option clicks report the choice
 * back through selectionChanged, and the action button calls saveChanges. On success the screen
 * posts a fragment result under DUPLICATE_FIELD_REQUEST_KEY, then navigates up.
 */
package com.valvivik.android.ui.board.fields.duplicate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.databinding.FragmentDuplicateFieldBinding
import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DuplicateFieldFragment :
  Hilt_DuplicateFieldFragment<FragmentDuplicateFieldBinding>() {
  private val viewModel: DuplicateFieldViewModel by viewModels()

  override fun onCreateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ) = FragmentDuplicateFieldBinding.inflate(inflater, container, false)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.stateFlow.collect { state ->
          binding.fieldName.setText(state.name)
          // Both checkboxes come from withContent, so exactly one is ever checked.
          binding.duplicateConfiguration.isChecked = !state.withContent
          binding.duplicateContent.isChecked = state.withContent
          when {
            // The when picks the first match, so an error is handled even if fieldDuplicated is
            // also set.
            state.errorType != null -> {
              handleError(state.errorType)
              // Clearing the error stops the same error being handled again on the next emission
              // or restart.
              viewModel.resetErrorState()
            }
            state.fieldDuplicated -> {
              val result =
                Bundle().apply {
                  putBoolean(DUPLICATE_FIELD_RESULT_FIELD_DUPLICATED, true)
                  putLong(DUPLICATE_FIELD_RESULT_FIELD_ID, state.attributeId)
                }
              setFragmentResult(DUPLICATE_FIELD_REQUEST_KEY, result)
              findNavController().navigateUp()
            }
          }
        }
      }
    }

    binding.duplicateConfigurationOption.setOnClickListener {
      viewModel.selectionChanged(false)
    }
    binding.duplicateContentOption.setOnClickListener {
      viewModel.selectionChanged(true)
    }

    binding.action.setOnClickListener {
      // Launched in the activity's scope, so the save keeps running after this fragment's view is
      // destroyed by navigateUp.
      requireActivity().lifecycleScope.launch {
        viewModel.saveChanges()
      }
    }
  }

  companion object {
    /**
     * Callers listen with this key and read the two result keys below from the Bundle.
     */
    const val DUPLICATE_FIELD_REQUEST_KEY = "DUPLICATE_FIELD_REQUEST_KEY"
    const val DUPLICATE_FIELD_RESULT_FIELD_DUPLICATED = "FIELD_DUPLICATED"
    const val DUPLICATE_FIELD_RESULT_FIELD_ID = "FIELD_ID"
  }
}
