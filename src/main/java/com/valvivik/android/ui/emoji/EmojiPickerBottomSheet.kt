/*
 * Shows an emoji picker in a Material bottom sheet dialog and hands the result to the parent
 * fragment, which must implement the nested listener interface. The listener is bound when the
 * fragment attaches, so every later callback goes to that parent. Picking an emoji dismisses the
 * sheet and then forwards the emoji. Cancelling the dialog sends a cancel callback instead. In
 * portrait the sheet opens half expanded, and on wider width classes it is narrowed.
 */
package com.valvivik.android.ui.emoji

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.BottomSheetEmojiPickerBinding
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.px
import com.valvivik.android.utils.screenHeight

class EmojiPickerBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): EmojiPickerBottomSheet {
            val args = Bundle()

            val fragment = EmojiPickerBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: BottomSheetEmojiPickerBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!

    private var listener: EmojiPickerListener? = null

    interface EmojiPickerListener {
        fun onEmojiPicked(emoji: String)
        fun onEmojiPickerCanceled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as EmojiPickerListener
        } catch (e: ClassCastException) {
            // Rethrown with the parent named, so a host without the interface fails at attach time
            // rather than silently missing results.
            throw ClassCastException("$parentFragment must implement EmojiPickerListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        _binding = BottomSheetEmojiPickerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            when (requireContext().resources.getInteger(R.integer.width_class)) {
                0 -> {}
                1 -> bottomSheet.layoutParams.width = 400.px
                else -> bottomSheet.layoutParams.width = 400.px
            }
        }
        binding.emojiPicker.setOnEmojiPickedListener { it ->
            dismiss()
            listener?.onEmojiPicked(it.emoji)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val behavior = (dialog as BottomSheetDialog).behavior
        val isLandscape = requireActivity().isLandscape()

        if (!isLandscape) {
            // The sheet opens at 53.5% of its height in portrait. The peek height uses the same
            // fraction of screenHeight, so a 2000 px screen peeks at 1070 px. Landscape keeps the
            // default behavior.
            behavior.halfExpandedRatio = 0.535f
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            behavior.peekHeight = (screenHeight * 0.535).toInt()
        }

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached when the user cancels, for example by pressing back or tapping outside the
        // sheet, but not when dismiss() is called after a pick.
        listener?.onEmojiPickerCanceled()
    }
}
