/*
 * Full-screen dialog fragment with the same binding lifecycle as the plain base dialog, plus a
 * full-screen theme set in onCreate and a window stretched to match its parent in onStart. Errors
 * appear as a snackbar on the parent fragment's view when there is one, and an
 * ErrorItemAttributeDeleted error also navigates up.
 */
package com.valvivik.android.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.makeSnackbar

abstract class BaseFullscreenDialogFragment<T : ViewBinding> : DialogFragment() {

    private var _binding: T? = null

    val binding: T
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = onCreateBinding(inflater, container)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Valvivik_FullscreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog window exists, and is skipped when there is no
        // dialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    abstract fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onDestroyView() {
        _binding?.let(::onDestroyBinding)
        _binding = null

        super.onDestroyView()
    }

    open fun onDestroyBinding(binding: T) {
    }

    open fun handleError(error: ErrorType) {
        if (error.errorMessage != null) {
            try {
                // Uses the parent fragment's view when there is one, and this dialog's own root
                // otherwise.
                val view = parentFragment?.view ?: binding.root

                view.makeSnackbar(error.errorMessage!!.asString(requireContext()), Snackbar.LENGTH_SHORT).show()

                if (error is ErrorType.ErrorItemAttributeDeleted) {
                    // Navigation happens only after the snackbar is shown, and a failure in either
                    // step is caught and logged below.
                    findNavController().navigateUp()
                }
            } catch (e: Exception) {
                Log.e("base-fragment", "Snackbar exception in base fullscreen dialog fragment")
            }
        } else {
            Log.e("base-fragment", "Unhandled error in base fullscreen dialog fragment.")
        }
    }
}
