/*
 * Shows a dialog for naming a status or tag and picking its color, then passes the result to the
 * parent fragment. The arguments set by newInstance fix the dialog type, the starting name and
 * color, the id sent back, and how back navigation behaves. The view model's
 * colorAndTextChangedFlow holds the current name and color. Its value wins over the arguments so
 * that edits outlive recreation, and both the text watcher and the ColorsAdapter callback write
 * into it. save reads that state, enforces the tag-name rule, notifies the listener bound in
 * onAttach and dismisses. A CONFIG_NO_CHANGES flag in the previous back stack entry's
 * savedStateHandle reports whether a skipped tag config was left without changes.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.SavedStateHandle
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.model.dialogs.SelectableColor
import com.valvivik.android.databinding.FragmentStatusTagConfigurationBinding
import com.valvivik.android.ui.adapter.ColorsAdapter
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.setCursorAndShowKeyboard
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StatusTagConfigurationColorDialog :
    Hilt_StatusTagConfigurationColorDialog<FragmentStatusTagConfigurationBinding>(),
    ColorsAdapter.ColorSelectedListener {
    /**
     * A callback interface that the parent fragment of this dialog must
     * implement. It is notified with the picked color and name on save.
     */
    interface ColorPickedDialogListener {
        /**
         * id is the ID_KEY argument and may be null. color is never null here, because save only
         * calls this when a color is set. name may be null if nothing was entered.
         */
        fun colorAndNamePicked(
            id: String?,
            color: String,
            name: String?,
        )
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentStatusTagConfigurationBinding {
        return FragmentStatusTagConfigurationBinding.inflate(layoutInflater, container, false)
    }

    private val viewModel: StatusTagConfigurationViewModel by viewModels()

    /**
     * Bound in onAttach before any view exists, so save can always reach it.
     */
    internal lateinit var listener: ColorPickedDialogListener

    /**
     * Assigned in onViewCreated, so handleBackPress only works once the view has been created.
     */
    private lateinit var savedStateHandle: SavedStateHandle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the parent fragment implements the callback interface.
        try {
            // Keep the parent fragment as listener so we can send events to it
            listener = parentFragment as ColorPickedDialogListener
        } catch (e: ClassCastException) {
            // The parent fragment doesn't implement the interface, throw exception
            throw ClassCastException("$parentFragment must implement ColorPickedDialogListener")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws unless this dialog was reached by navigation from an earlier destination.
        savedStateHandle = findNavController().previousBackStackEntry!!.savedStateHandle
        // Reset to false on every view creation, so only a later back press from a skipped tag
        // config can turn it true.
        savedStateHandle["CONFIG_NO_CHANGES"] = false
        // getInt yields 0 when the key is missing. The value is null only when there are no
        // arguments at all. STATUS's ordinal selects the label strings, and any other value
        // selects the tag strings.
        val dialogType = arguments?.getInt(DIALOG_TYPE_KEY, 0)
        val dialogTypeLabel = ItemsConfigurationDialogType.STATUS.ordinal

        binding.colorLabel.text =
            if (dialogType == dialogTypeLabel) {
                getString(R.string.label_color)
            } else {
                getString(R.string.tag_color)
            }
        binding.name.hint =
            if (dialogType == dialogTypeLabel) {
                getString(R.string.hint_label_name)
            } else {
                getString(R.string.hint_tag_name)
            }
        val selectedName = arguments?.getString(SELECTED_NAME_KEY, null)
        // If the helper returns null, the toolbar shows the new-label or new-tag title instead of
        // a name.
        val name =
            removeConsecutiveWhitespaces(selectedName) ?: if (dialogType == dialogTypeLabel) {
                getString(R.string.title_new_label)
            } else {
                getString(R.string.title_new_tag)
            }
        binding.toolbar.title = name
        val skipConfigDialog = arguments?.getBoolean(SKIP_CONFIG_DIALOG_TYPE_KEY, false) ?: false

        // Toolbar navigation and the system back button share handleBackPress. The callback is
        // tied to viewLifecycleOwner, so it is removed together with the view.
        binding.toolbar.setNavigationOnClickListener {
            handleBackPress(skipConfigDialog, dialogType)
        }
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBackPress(skipConfigDialog, dialogType)
        }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionSave -> {
                    save()
                }
            }
            // Returns true for every menu item, so all clicks are consumed, not only save.
            true
        }

        // A color already in the view model wins. The argument color is used only when none is
        // stored, and setColor saves it so later recreations read it back.
        val selectedColor =
            viewModel.colorAndTextChangedFlow.value.color
                ?: arguments?.getString(SELECTED_COLOR_NAME_KEY, null)?.also {
                    viewModel.setColor(it)
                }

        // The argument name is shown first and then replaced by any name in the view model.
        // Otherwise the argument name seeds the view model. The watcher is added only later, so
        // these setText calls do not feed back through setName.
        binding.name.editText?.setText(selectedName)
        if (viewModel.colorAndTextChangedFlow.value.name != null) {
            binding.name.editText?.setText(viewModel.colorAndTextChangedFlow.value.name)
        } else if (selectedName != null) {
            viewModel.setName(selectedName)
        }
        if (dialogType != null) {
            styleSaveButton(dialogType)
        }

        // Each ColorsMapper key becomes one choice. Only the key equal to selectedColor is marked,
        // so none is marked when the color is null or unknown.
        binding.colors.adapter =
            ColorsAdapter(
                colors = ColorsMapper.colors.map { SelectableColor(it.key, it.key == selectedColor) },
                listener = this,
            )
        binding.name.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(s: Editable?) {
                    viewModel.setName(s.toString())
                    // Only tags gate saving on the name, so only they need the icon restyled while
                    // typing.
                    if (dialogType != null && dialogType == ItemsConfigurationDialogType.TAG.ordinal) {
                        styleSaveButton(dialogType)
                    }
                }
            },
        )
        binding.name.editText?.setCursorAndShowKeyboard()
    }

    /**
     * For tags, a null or blank name tints the save icon with primary_disabled and any other name
     * uses colorPrimary. Other types always get colorPrimary. A missing icon leaves the tint
     * unchanged.
     */
    private fun styleSaveButton(dialogType: Int) {
        if (dialogType == ItemsConfigurationDialogType.TAG.ordinal) {
            viewModel.colorAndTextChangedFlow.value.name.let { name ->
                if (name.isNullOrBlank()) {
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(
                            binding.toolbar.menu.findItem(R.id.menuOptionSave).icon ?: return@let,
                        ),
                        ContextCompat.getColor(binding.root.context, R.color.primary_disabled),
                    )
                } else {
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(
                            binding.toolbar.menu.findItem(R.id.menuOptionSave).icon ?: return@let,
                        ),
                        binding.root.context.themeColor(com.google.android.material.R.attr.colorPrimary),
                    )
                }
            }
        } else {
            val menuIcon = binding.toolbar.menu.findItem(R.id.menuOptionSave).icon
            menuIcon?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(menuIcon),
                    binding.root.context.themeColor(com.google.android.material.R.attr.colorPrimary),
                )
            }
        }
    }

    /**
     * Reads the type from arguments again, because onViewCreated keeps it only in local values.
     */
    private fun save() {
        val dialogType = arguments?.getInt(DIALOG_TYPE_KEY, 0)
        if (dialogType != null && dialogType == ItemsConfigurationDialogType.TAG.ordinal) {
            viewModel.colorAndTextChangedFlow.value.name.let {
                // A tag named "   " counts as blank: the snackbar shows and the dialog stays open,
                // with no listener call.
                if (it.isNullOrBlank()) {
                    makeSnackbar(
                        binding.root,
                        getString(R.string.tag_name_has_to_have_at_least_one_character),
                        Snackbar.LENGTH_SHORT,
                    ).show()
                    return
                }
            }
        }
        // With no color chosen, the listener is skipped but the dialog still dismisses, so the
        // name is dropped.
        viewModel.colorAndTextChangedFlow.value.let { setting ->
            val color = setting.color
            if (color != null) {
                listener.colorAndNamePicked(arguments?.getString(ID_KEY, null), color, setting.name)
            }
        }
        dismiss()
    }

    /**
     * Only the view model is updated. The stored color is read by save and by the next
     * onViewCreated.
     */
    override fun onColorSelected(color: SelectableColor) {
        viewModel.setColor(color.colorName)
    }

    /**
     * No path here calls the listener, so leaving this way discards edits. With skipConfigDialog,
     * it navigates up and marks CONFIG_NO_CHANGES only for tags, leaving it false for statuses.
     * Otherwise it just dismisses.
     */
    private fun handleBackPress(
        skipConfigDialog: Boolean,
        dialogType: Int?,
    ) {
        if (skipConfigDialog) {
            if (dialogType == ItemsConfigurationDialogType.TAG.ordinal) {
                savedStateHandle["CONFIG_NO_CHANGES"] = true
            }
            findNavController().navigateUp()
        } else {
            dismiss()
        }
    }

    /**
     * These keys link newInstance to the reads in onViewCreated, save and handleBackPress.
     */
    companion object {
        const val SELECTED_COLOR_NAME_KEY = "selectedColorName"
        const val SELECTED_NAME_KEY = "selectedName"
        const val ID_KEY = "id"
        const val DIALOG_TYPE_KEY = "dialogType"
        const val SKIP_CONFIG_DIALOG_TYPE_KEY = "skipConfigDialog"

        @JvmStatic
        fun newInstance(
            id: String?,
            selectedColor: String?,
            selectedName: String?,
            dialogType: Int,
            skipConfigDialog: Boolean = false,
        ): StatusTagConfigurationColorDialog =
            StatusTagConfigurationColorDialog().apply {
                // Null strings are stored as given, so the matching getString calls return null
                // and the fallbacks in onViewCreated apply.
                arguments =
                    Bundle().apply {
                        putString(SELECTED_COLOR_NAME_KEY, selectedColor)
                        putString(SELECTED_NAME_KEY, selectedName)
                        putString(ID_KEY, id)
                        putInt(DIALOG_TYPE_KEY, dialogType)
                        putBoolean(SKIP_CONFIG_DIALOG_TYPE_KEY, skipConfigDialog)
                    }
            }
    }
}
