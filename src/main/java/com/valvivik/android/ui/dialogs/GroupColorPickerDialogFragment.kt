/*
 * A dialog for choosing a color for the item with a given id, which reports the choice to its
 * parent fragment. newInstance stores the id and initial color name as arguments. onViewCreated
 * builds the color list, marks one entry selected and wires the buttons. Color taps go to the view
 * model as events, and the confirm button's enabled state follows the view model's colorChanged
 * flag. Confirming passes the chosen name and the id to the parent's listener, then closes the
 * dialog.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class GroupColorPickerDialogFragment :
    BaseDialogFragment<DialogFragmentColorPickerBinding>(), ColorsAdapter.ColorSelectedListener {

    /**
     * Scoped to this fragment, so a selection the user made survives view recreation such as
     * rotation.
     */
    private val viewModel: ColorPickerViewModel by viewModels()

    companion object {

        const val SELECTED_COLOR_NAME_KEY = "selectedColorName"
        const val ID_KEY = "id"

        @JvmStatic
        fun newInstance(id: Long, selectedColor: String?) = GroupColorPickerDialogFragment().apply {
            arguments = Bundle().apply {
                putString(SELECTED_COLOR_NAME_KEY, selectedColor)
                putLong(ID_KEY, id)
            }
        }
    }

    /**
     * Set in onAttach; the dialog must be shown from a parent fragment that implements
     * ColorPickedDialogListener.
     */
    internal lateinit var listener: ColorPickedDialogListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentColorPickerBinding {
        return DialogFragmentColorPickerBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null parent or one lacking the interface fails the cast, rethrown with a clearer
        // message.
        try {
            listener = parentFragment as ColorPickedDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(parentFragment.toString() + " must implement ColorPickedDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefers the view model's selection once the user has changed the color, otherwise falls
        // back to the initial argument.
        val selectedColorName =
            if (viewModel.colorChangedFlow.value.colorChanged) viewModel.colorChangedFlow.value.selectedColor else arguments?.getString(
                SELECTED_COLOR_NAME_KEY
            )
        // Each key in ColorsMapper.colors becomes one entry; if the name is null or not a key, no
        // entry is marked selected.
        val colorList = ColorsMapper.colors.keys.map { colorName ->
            SelectableColor(
                colorName = colorName,
                selected = colorName == selectedColorName
            )
        }

        val colorsList = binding.colors
        colorsList.adapter = ColorsAdapter(colorList, this@GroupColorPickerDialogFragment)
        binding.confirmButton.text = getString(R.string.change_color_button)
        binding.title.text = getString(R.string.change_group_color_title)


        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            changeColorClicked()
        }
        val colorChangedFlow = viewModel.colorChangedFlow
        // Collection runs only while the view is at least STARTED and stops with the view's
        // lifecycle.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                colorChangedFlow.collect {
                    binding.confirmButton.isEnabled = viewModel.colorChangedFlow.value.colorChanged
                }
            }
        }
    }

    private fun changeColorClicked() {
        // With no color chosen nothing is reported, but the dialog is still dismissed.
        // Bundle.getLong yields 0 for a missing id.
        viewModel.colorChangedFlow.value.selectedColor?.let { colorName ->
            arguments?.getLong(ID_KEY)?.let { id ->
                listener.colorPicked(colorName, id)
            }
        }
        dismiss()
    }

    override fun onColorSelected(color: SelectableColor) {
        // Only notifies the view model; the confirm button picks up the change through the flow.
        viewModel.onEvent(ChangeColorDialogFragmentEvent.ColorChanged(color.colorName))
    }


    interface ColorPickedDialogListener {
        fun colorPicked(color: String, id: Long)
    }
}
