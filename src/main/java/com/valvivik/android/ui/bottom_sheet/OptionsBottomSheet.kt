/*
 * Shows a list of Option items in an expanded bottom sheet and reports clicks and cancellation to
 * an OptionsBottomSheetListener. newInstance stores the options, listener and selectable flag
 * directly on the fragment. The options live in a StateFlow, so updateBottomSheetOptions can
 * replace them while the sheet is shown. Once the view exists, each emitted list becomes a new
 * OptionsAdapter on the RecyclerView.
 */
package com.valvivik.android.ui.bottom_sheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.data.model.option.Option
import com.valvivik.android.databinding.BottomSheetActionsBinding
import com.valvivik.android.ui.adapter.OptionsAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Starts empty; the current value is what the collector renders.
     */
    private val options = MutableStateFlow<List<Option>>(emptyList())
    var listener: OptionsBottomSheetListener? = null
    private var _binding: BottomSheetActionsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!

    var optionsSelectable = false

    companion object {
        fun newInstance(
            options: List<Option>,
            listener: OptionsBottomSheetListener,
            optionsSelectable: Boolean,
        ): OptionsBottomSheet {
            val optionsBottomSheet = OptionsBottomSheet()
            optionsBottomSheet.options.update { options }
            optionsBottomSheet.listener = listener
            optionsBottomSheet.optionsSelectable = optionsSelectable
            return optionsBottomSheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = BottomSheetActionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    fun updateBottomSheetOptions(listOfOptions: List<Option>) {
        options.value = listOfOptions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With neither a listener nor options, as for an instance not made by newInstance, the
        // sheet closes at once.
        if (listener == null && options.value.isEmpty()) {
            dismiss()
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection pauses below STARTED and restarts on return, re-rendering the current
                // list; the adapter is rebuilt on every change instead of updating its items.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    options.collect { listOfOptions ->
                        binding.RV.adapter =
                            OptionsAdapter(listOfOptions, listener!!, optionsSelectable)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val sheetBehavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        // Opens fully expanded instead of at peek height.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    interface OptionsBottomSheetListener : OptionsAdapter.OptionClickListener {
        fun onCancel()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for back presses and outside taps, not for dismiss() calls.
        listener?.onCancel()
    }
}
