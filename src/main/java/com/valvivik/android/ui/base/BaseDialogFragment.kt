/*
 * Base dialog fragment that owns a view binding only while its view exists and shows errors as a
 * snackbar. Subclasses build the binding in onCreateBinding, which onCreateView stores before
 * returning its root, and onDestroyView passes it to onDestroyBinding before clearing it.
 */
package com.valvivik.android.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.makeSnackbar

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    private var _binding: T? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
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

    abstract fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onDestroyView() {
        _binding?.let(::onDestroyBinding)
        _binding = null

        super.onDestroyView()
    }

    open fun onDestroyBinding(binding: T) {
    }
    /**
     * An error with no message is only logged, and any exception raised while building or showing
     * the snackbar is caught and logged.
     */
    open fun handleError(error: ErrorType) {
        if (error.errorMessage != null) {
            try {
                binding.root.makeSnackbar(error.errorMessage!!.asString(requireContext()), Snackbar.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Log.e("base-fragment", "Snackbar exception in base dialog fragment")
            }
        } else {
            Log.e("base-fragment", "Unhandled error in base dialog fragment.")
        }
    }
}
