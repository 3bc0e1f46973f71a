/*
 * Shows a list of actions in a Material bottom sheet dialog and reports taps and cancellation
 * through one listener. The actions and listener live in plain fields set by newInstance, not in
 * fragment arguments, so they exist only on the instance that newInstance built. On show, the
 * sheet opens fully expanded for short content and half expanded otherwise. The list can be
 * swapped later by replacing the adapter.
 */
package com.valvivik.android.ui.bottom_sheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.databinding.BottomSheetActionsBinding
import com.valvivik.android.ui.adapter.ActionsAdapter
import com.valvivik.android.utils.screenHeight

class ActionsBottomSheet : BottomSheetDialogFragment() {
    //newInstance should be used to set the actions and the listener
    private var _binding: BottomSheetActionsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!
    private var actions: List<Action>? = null
    private var listener: ActionsBottomSheetListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetActionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet closes at once only when both fields are absent.
        if (listener == null && actions == null) {
            //if undefined a crash could happen so lets close it immediately!
            dismiss()
        } else {
            binding.RV.adapter =
                ActionsAdapter(actions!!, listener!!)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        val instance = this
        // The root height is read when the dialog is shown. For example, on a 2000 px screen the
        // threshold is 1070 px: content 900 px tall opens expanded, while content 1200 px tall
        // opens half expanded.
        dialog.setOnShowListener {
            if (instance.binding.root.height < screenHeight * 0.535) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.halfExpandedRatio = .535f
                behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                // Being hideable with collapsing skipped means dragging down from half expanded
                // hides the sheet instead of stopping at a collapsed peek.
                behavior.isHideable = true
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    /**
     * Called for a cancel such as back press or an outside touch, not for a dismiss() call.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    //We use this method if we need to update the list of actions displayed
    fun updateTheListOfActions(listOfActions: List<Action>?) {
        // Nothing changes when the listener is null, because the adapter needs one; the view must
        // already exist, since binding is read.
        if (listOfActions != null && listener != null) {
            binding.RV.adapter = ActionsAdapter(listOfActions, listener!!)
        }
    }

    /**
     * Extends the adapter's click listener so one object handles both action taps and the cancel.
     */
    interface ActionsBottomSheetListener : ActionsAdapter.ActionsClickListener {
        fun onCancel()
    }

    companion object {
        fun newInstance(
            actions: List<Action>,
            listener: ActionsBottomSheetListener
        ): ActionsBottomSheet {
            val fragment = ActionsBottomSheet()
            fragment.actions = actions
            fragment.listener = listener
            return fragment
        }
    }
}
