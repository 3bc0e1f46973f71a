package com.valvivik.android.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.main.MainViewModel
import com.valvivik.android.utils.AUTH_CHECK_RESULT_KEY
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate

/**
 * Base for screens whose view comes from a ViewBinding that lives only between onCreateView and
 * onDestroyView. It shares the activity's MainViewModel and sends an unauthenticated user through
 * the auth graph, whose AuthFragment reports back under AUTH_CHECK_RESULT_KEY.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    private var _binding: T? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, since the backing field is null
     * then.
     */
    val binding: T
        get() = _binding!!

    /**
     * This is shared with the activity and its other fragments, and can be read only once the
     * fragment is attached.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The field is assigned first, so the binding getter below does not throw.
        _binding = onCreateBinding(inflater, container)
        return binding.root
    }

    /**
     * This is called on every view creation. The root of the returned binding becomes the
     * fragment's view.
     */
    abstract fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // AuthFragment (and the screens after it) write the result into this entry's saved state
        // before popping back here; it is removed once read so it is handled once.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        savedStateHandle.getLiveData<String>(AUTH_CHECK_RESULT_KEY).observe(viewLifecycleOwner) { result ->
            if (result == "SUCCESS") {
                // Only "SUCCESS" is acted on. Any other value is left in the handle.
                savedStateHandle.remove<String>(AUTH_CHECK_RESULT_KEY)
                onAuthenticationSuccess(!mainViewModel.onSessionChecked())
            }
        }
    }

    override fun onDestroyView() {
        // Subclasses get the binding before it is cleared, so they can release listeners or
        // adapters tied to it.
        _binding?.let(::onDestroyBinding)
        // Clearing the field keeps the views from being held after the view is destroyed.
        _binding = null

        super.onDestroyView()
    }

    open fun onDestroyBinding(binding: T) {
    }

    /**
     * True while the stored access token is valid. Otherwise the auth graph is opened, which
     * refreshes the tokens or asks the user to sign in, and onAuthenticationSuccess follows.
     */
    fun isUserAuthenticated(): Boolean {
        if (mainViewModel.isUserAuthenticated()) return true
        // The caller should stop on false. The auth graph is already opening and
        // onAuthenticationSuccess follows when it succeeds.
        navigate(HomeGraphDirections.actionBaseFragmentToAuthGraph())
        return false
    }

    /**
     * Called when the auth graph returns with success; wasReAuthenticated is false when it was the
     * start's check of a still-valid session.
     */
    open fun onAuthenticationSuccess(wasReAuthenticated: Boolean) {
    }

    /**
     * A rejected or missing session sends the user through the auth graph; every other error goes
     * to handleSpecificError with the caller's customParams.
     */
    fun handleError(error: ErrorType, customParams: Any? = null) {
        // Both of these errors open the auth graph rather than showing a message.
        if (error is ErrorType.ErrorUnauthorized || error is ErrorType.ErrorTokenNotFound) {
            navigate(HomeGraphDirections.actionBaseFragmentToAuthGraph())
        } else {
            handleSpecificError(error, customParams)
        }
    }

    open fun handleSpecificError(error: ErrorType, customParams: Any?) {
        if (error.errorMessage != null) {
            // The binding getter throws once the view is gone, and requireContext throws once the
            // fragment is detached. Either is logged instead of crashing.
            try {
                binding.root.makeSnackbar(error.errorMessage!!.asString(requireContext()), Snackbar.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Log.e("base-fragment", "Snackbar exception in base fragment")
            }
        } else {
            Log.e("base-fragment", "Unhandled error in base fragment.")
        }
    }
}
