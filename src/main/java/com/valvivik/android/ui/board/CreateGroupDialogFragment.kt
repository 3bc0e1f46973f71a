/*
 * Shows a dialog that asks for a group name, checks it as the user types, and passes the accepted
 * name to the parent fragment. Each edit sends a TextEntered event to the view model. Its
 * textInputFlow is collected while the view is started, and every emission with textChanged set
 * re-runs validateInput and enables or disables the create button. The parent fragment must
 * implement CreateGroupDialogListener, because onAttach casts it and createItemClicked calls it.
 */
package com.valvivik.android.ui.board

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateWithTextInputBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.ui.task.CreateWithTextInputDialogFragmentEvent
import com.valvivik.android.ui.task.CreateWithTextInputViewModel
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch

class CreateGroupDialogFragment: BaseDialogFragment<DialogCreateWithTextInputBinding>() {

    /**
     * Set in onAttach from the parent fragment and called only from createItemClicked after a
     * click that passes validation.
     */
    internal lateinit var listener: CreateGroupDialogListener

    private val viewModel: CreateWithTextInputViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as CreateGroupDialogListener
        } catch (e: ClassCastException) {
            // Rethrows with a message that names the parent, so a dialog hosted by the wrong
            // fragment fails as soon as it attaches.
            throw ClassCastException("$parentFragment must implement CreateGroupDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            input.hint = getString(R.string.create_group_hint)
            title.text = getString(R.string.create_group_title)
            createButton.text = getString(R.string.dialog_action_create)
            icon.setImageResource(R.drawable.ic_popup_move_to_group)

            // A true textChanged means the view model already holds text from an earlier view, so
            // that text is put back; otherwise the field starts empty and create stays disabled
            // until an edit passes validation.
            if (viewModel.textInputFlow.value.textChanged) {
                input.editText?.setText(viewModel.textInputFlow.value.textInput)
            } else {
                createButton.isEnabled = false
            }

            cancelButton.setOnClickListener {
                dismiss()
            }

            createButton.setOnClickListener {
                createItemClicked()
            }

            // Registered after the restore above, so putting back the saved text does not itself
            // send a TextEntered event.
            input.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onEvent(
                        CreateWithTextInputDialogFragmentEvent.TextEntered(s.toString())
                    )
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit
            })

            viewModel.run {
                val flow = textInputFlow
                viewLifecycleOwner.lifecycleScope.launch {
                    // Collection stops when the view drops below STARTED and starts again on the
                    // next start, so the button is never updated while the view is stopped.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        flow.collect {
                            // Re-validate on every edit; the create button is enabled only without an error
                            if (it.textChanged) {
                                validateInput()
                                // Worked through: a null error gives isNullOrEmpty true, then
                                // not() false, then ! true, so the button is enabled; any error
                                // message disables it.
                                createButton.isEnabled = !input.error.isNullOrEmpty().not()
                            }
                        }
                    }
                }
            }
            input.editText?.setCursorAndShowKeyboard()
        }
    }

    private fun createItemClicked() {
        // Checks the error again, so a click creates a group only when the last validation passed.
        if (binding.input.error.isNullOrEmpty()) {
            listener.createGroup(binding.input.editText?.text.toString())
            dismiss()
        }
    }

    fun validateInput() = with(binding) {
        when {
            // The blank check runs first, so a name of only spaces gets the required error rather
            // than reaching the length check.
            input.editText?.text.toString().isBlank() -> {
                input.error = getString(R.string.error_group_name_is_required)
            }

            // Compares the UTF-16 length: 255 characters pass, while 256 show the too-long error.
            input.editText?.text.toString().length > 255 -> {
                input.error = getString(R.string.error_group_name_is_too_long)
            }

            else -> {
                // Clearing the error is what lets the collector turn the create button back on.
                input.error = null
            }
        }
    }

    interface CreateGroupDialogListener {
        fun createGroup(groupTitle: String)
    }

    companion object {

        @JvmStatic
        fun newInstance() = CreateGroupDialogFragment()
    }
}
