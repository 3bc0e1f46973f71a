/*
 * Shows a dialog that lists every color name in ColorsMapper.colors and lets the user pick one for
 * the profile photo background. Taps in ColorsAdapter become ColorChanged events on
 * ColorPickerViewModel, and the dialog watches colorChangedFlow to enable the confirm button only
 * after a change. Confirming passes the chosen name to the parent fragment, which must implement
 * ColorPickedDialogListener, and then closes the dialog.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.valvivik.android.R
import com.valvivik.android.data.model.dialogs.SelectableColor
import com.valvivik.android.databinding.DialogFragmentColorPickerBinding
import com.valvivik.android.ui.adapter.ColorsAdapter
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.ColorsMapper

import kotlinx.coroutines.launch

class ProfileColorPickerDialogFragment :
    BaseDialogFragment<DialogFragmentColorPickerBinding>(), ColorsAdapter.ColorSelectedListener {

    /**
     * Scoped to this fragment, so a selection made here survives configuration changes and takes
     * priority over the arguments.
     */
    internal val viewModel: ColorPickerViewModel by viewModels()
    internal lateinit var listener: ColorPickedDialogListener

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogFragmentColorPickerBinding.inflate(layoutInflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dialog must be shown as a child fragment. A wrong parent fails here at attach time,
        // with a message naming it, rather than later on confirm.
        listener = try {
            parentFragment as ColorPickedDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ColorPickedDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var selectedColor: String? = arguments?.getString(SELECTED_COLOR_NAME_KEY)
        // Arguments set the first selection. Once the user has tapped a color, the view model's
        // choice wins: if the argument was A, the user tapped B and the screen rotated, B stays
        // selected.
        if (viewModel.colorChangedFlow.value.colorChanged) {
            selectedColor = viewModel.colorChangedFlow.value.selectedColor
        }

        // Entries follow the order of the map's keys. A null or unknown argument name matches no
        // key, so nothing starts selected.
        val colors = ColorsMapper.colors.keys.map {
            SelectableColor(
                colorName = it, selected = it == selectedColor
            )
        }

        binding.colors.adapter = ColorsAdapter(colors = colors, listener = this)
        binding.confirmButton.text = getString(R.string.edit_profile_photo_change_color)
        binding.title.text = getString(R.string.edit_profile_photo_change_background_color)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.confirmButton.setOnClickListener {
            changeColorClicked()
        }

        val stateFlow = viewModel.colorChangedFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    binding.confirmButton.isEnabled = viewModel.colorChangedFlow.value.colorChanged
                }
            }
        }
    }

    private fun changeColorClicked() {
        // With no selection, nothing is reported, but the dialog still closes.
        viewModel.colorChangedFlow.value.selectedColor?.also {
            listener.colorPicked(it, id = 0L)
        }
        dismiss()
    }

    override fun onColorSelected(color: SelectableColor) {
        viewModel.onEvent(ChangeColorDialogFragmentEvent.ColorChanged(color.colorName))
    }

    companion object {
        const val SELECTED_COLOR_NAME_KEY = "selectedColorName"
        const val ID_KEY = "id"

        @JvmStatic
        fun newInstance(id: Long, selectedColor: String?) =
            ProfileColorPickerDialogFragment().apply {
                // Kept in arguments so both values survive fragment recreation.
                arguments = bundleOf(SELECTED_COLOR_NAME_KEY to selectedColor, ID_KEY to id)
            }
    }

    interface ColorPickedDialogListener {
        /**
         * color is one of the ColorsMapper.colors keys.
         */
        fun colorPicked(color: String, id: Long)
    }
}
