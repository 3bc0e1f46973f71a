/*
 * Shows a dialog with a title, a description and a close button. newInstance stores both strings
 * in the fragment's arguments bundle, and onViewCreated reads them back under the same private
 * keys into the view binding. onCreate applies the style before any view is built.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogInfoBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class InfoDialogFragment : BaseDialogFragment<DialogInfoBinding>() {

    companion object {
        const val INFO_DIALOG_TAG = "INFO_DIALOG_TAG"

        private const val TITLE_STRING_KEY = "TITLE_STRING_KEY"
        private const val DESCRIPTION_STRING_KEY = "DESCRIPTION_STRING_KEY"

        @JvmStatic
        fun newInstance(title: String, description: String) = InfoDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_STRING_KEY, title)
                putString(DESCRIPTION_STRING_KEY, description)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogInfoBinding = DialogInfoBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // If the arguments bundle or either key is missing, the text view shows an empty
            // string instead of null.
            title.text = arguments?.getString(TITLE_STRING_KEY) ?: ""
            desc.text = arguments?.getString(DESCRIPTION_STRING_KEY) ?: ""
            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }
}
