/*
 * A login screen that lets a user sign in with an email code or through an OAuth provider, leaving
 * the OAuth URL suffix and the next screens to subclasses. onCreateView inflates the binding, and
 * onViewCreated wires the controls and starts collectors that run only while the view is at least
 * STARTED. LoginViewModel state drives the visibility of the form, the provider list and the email
 * errors. Its events open OAuthActivity or call the subclass navigation hooks. The activity-scoped
 * MainViewModel supplies deep links, email verification results and app-wide messages. OAuth
 * results come back through oAuthLauncher and go to viewModel.onOAuthLoginResult.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.databinding.FragmentLoginBinding
import com.valvivik.android.ui.adapter.AuthProvidersAdapter
import com.valvivik.android.ui.auth.OAuthActivity
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.main.MainViewModel
import com.valvivik.android.ui.main.UIEvents
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.collectDeeplinkEvents
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.isLaunchFromHistory
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.modifyAndHandleDeepLink
import com.valvivik.android.utils.setShowProgress
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class SignInParentFragment : Fragment() {
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment reaches STARTED. Any non-OK result, such as the user backing out, only shows the
     * form again. An OK result is passed on to the view model.
     */
    private val oAuthLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // Either extra may be missing or the intent may be null. Both values are handed to
                // onOAuthLoginResult as they are, possibly null.
                val token = result.data?.getStringExtra("AUTH_TOKEN_EXTRA")
                val error = result.data?.getStringExtra("AUTH_ERROR_EXTRA")
                viewModel.onOAuthLoginResult(token, error)
            } else {
                setVisibility()
            }
        }

    /**
     * Scoped to the activity, so deep-link state, verification results and UI events are shared
     * with the host and with other fragments.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    internal var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView sets _binding. The verification collector reads
     * _binding?.root for this reason.
     */
    val binding get() = _binding!!

    /**
     * Created on first use, which is in configureUI. Tapping a provider passes it to
     * viewModel.oAuthLogin.
     */
    internal val authProvidersAdapter by lazy {
        AuthProvidersAdapter {
            viewModel.oAuthLogin(it)
        }
    }
    private val args: LoginFragmentArgs by navArgs()
    val viewModel: LoginViewModel by viewModels()
    /**
     * The returned text is appended directly to the provider URL. It must already be formatted as
     * a valid URL suffix.
     */
    abstract fun getActUrlParam(): String
    abstract fun navigateToChooseWorkspaceFragment(
        token: String,
    )

    /**
     * accountLocked defaults to false. The AccountLocked event calls this with true, challenge id
     * -1L and no resend time.
     */
    abstract fun navigateToOtpFragment(
        emailEntered: String,
        challengeId: Long,
        resendEmailBlockedUntil: String?,
        accountLocked: Boolean = false
    )

    @Inject
    lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs once per fragment instance, not on each view recreation, so the navigation
        // error is shown once. It is dropped when the host is not MainActivity.
        val errorMessage = args.errorMessage
        if (errorMessage != null) {
            val activity = requireActivity()
            if (activity is MainActivity) {
                activity.showSnackbar(errorMessage)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the presence of a pending deep-link intent matters here. It is handled before
        // notifications are cleared and the UI is built.
        mainViewModel.deeplinkIntent?.let {
            findNavController().modifyAndHandleDeepLink(mainViewModel, null)
        }

        // Runs on every view creation, including a return from the back stack.
        cancelAllNotifications()

        configureUI()

        // The text is filled before the watcher is attached, so the initial value does not trigger
        // saveCustomBaseUrl.
        binding.baseUrl.editText?.setText(viewModel.baseUrlState.value.url)
        binding.baseUrl.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.saveCustomBaseUrl(s.toString())
            }
        })

        // repeatOnLifecycle cancels collection when the view stops and restarts it on start. The
        // StateFlow then re-delivers its current value, so the error text stays in sync.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.baseUrlState.collect {
                    binding.baseUrl.error = it.error?.asString(requireContext())
                }
            }
        }

        // configureUI has already attached the email watcher at this point, so this setText also
        // calls viewModel.emailEntered with the stored value.
        binding.email.editText?.setText(viewModel.loginFragmentStateFlow.value.emailEntered)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loginFragmentStateFlow.collect {
                    // The spinner shows only for the first load. For example, loading=true with a
                    // provider list already present keeps the content visible and the spinner
                    // hidden.
                    binding.progressBar.root.visibility = if(it.loadingAuthProviders && it.authProviders == null) View.VISIBLE else View.GONE
                    binding.content.visibility = if(it.authProviders != null) View.VISIBLE else View.GONE
                    binding.logo.visibility = if(!it.loadingAuthProviders) View.VISIBLE else View.GONE
                    binding.cakeLogo.visibility = if(!it.loadingAuthProviders) View.VISIBLE else View.GONE

                    // Error and retry appear only when loading has finished and there is still no
                    // provider list, meaning the load failed or returned nothing.
                    val showErrorAndRetry = !it.loadingAuthProviders && it.authProviders == null
                    binding.authProvidersError.visibility = if(showErrorAndRetry) View.VISIBLE else View.GONE
                    binding.retry.visibility = if(showErrorAndRetry) View.VISIBLE else View.GONE

                    binding.login.setShowProgress(
                        it.loginButtonLoading,
                        R.string.button_continue_with_email
                    )
                    // A null list clears the adapter.
                    authProvidersAdapter.submitList(it.authProviders)

                    binding.email.error = it.emailInputError?.asString(requireContext())
                    // A banned email replaces any emailInputError with the suspension message. The
                    // locked-message view is hidden in both branches.
                    if (it.emailBanned != null) {
                        binding.emailLockedMessage.visibility = View.GONE
                        binding.email.error = requireContext().getString(R.string.this_email_or_email_domain_has_been_suspended)
                        binding.email.isErrorEnabled = true
                    } else {
                        binding.emailLockedMessage.visibility = View.GONE
                        binding.email.isErrorEnabled = true
                    }

                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // LoginSuccess and FailedToLoadAuthProviders need no handling here. The provider
                // failure already shows through the state collector as the error and retry views.
                viewModel.event.collect { event ->
                    when (event) {
                        LoginViewModel.UIEvent.LoginSuccess -> {
                            //IGNORE
                        }

                        is LoginViewModel.UIEvent.ShowErrorMessage -> {
                            setVisibility()
                            binding.root.makeSnackbar(
                                event.message.asString(requireContext()),
                                Snackbar.LENGTH_SHORT
                            ).show()

                        }

                        is LoginViewModel.UIEvent.OAuthLogin -> {
                            // The URL is the event URL followed by the subclass suffix. For
                            // example, "A" plus "B" gives "AB".
                            val intent =
                                Intent(requireContext(), OAuthActivity::class.java)
                                    .putExtra(
                                        "AUTH_PROVIDER_URL_EXTRA",
                                        event.url + getActUrlParam(),
                                    )

                            oAuthLauncher.launch(intent)
                            // The form stays hidden while OAuthActivity is open. The launcher
                            // callback or a ShowErrorMessage event makes it visible again.
                            setVisibility(false)
                        }

                        is LoginViewModel.UIEvent.OAuthSuccess -> {
                            navigateToChooseWorkspaceFragment(
                                event.token
                            )
                        }

                        is LoginViewModel.UIEvent.FailedToLoadAuthProviders -> {
                            //IGNORE
                        }

                        is LoginViewModel.UIEvent.AuthInitiateSuccess -> {
                            // The email is lowercased before the OTP screen, so later steps see
                            // one form of the address.
                            navigateToOtpFragment(
                                event.email.lowercase(),
                                event.challengeId,
                                event.resendEmailBlockedUntil
                            )
                        }

                        is LoginViewModel.UIEvent.AccountLocked -> {
                            navigateToOtpFragment(
                                event.email.lowercase(),
                                -1L,
                                null,
                                true
                            )
                        }
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The snackbar anchors on the parent fragment's view when there is a parent,
                // otherwise on this fragment's root. requireView throws if the parent has no view.
                mainViewModel.verificationEmailFlow.collect { verificationEmailFragmentState ->
                    when (verificationEmailFragmentState.verifyEmailSuccess || verificationEmailFragmentState.emailAddressAlreadyVerified) {
                        true -> {
                            // When both flags are true, the already-verified message wins.
                            val message = if (verificationEmailFragmentState.emailAddressAlreadyVerified) {
                                getString(R.string.email_already_verified)
                            } else {
                                getString(R.string.email_verification_successful)
                            }
                            (parentFragment?.requireView() ?: _binding?.root)?.makeSnackbar(message)
                                ?.show()
                        }

                        false -> {
                            // An expired code gets its own message, a null error shows nothing,
                            // and any other error shows the generic link error.
                            when (verificationEmailFragmentState.verifyEmailError) {
                                is ErrorType.ActivationCodeExpired -> {
                                    (parentFragment?.requireView() ?: _binding?.root)?.makeSnackbar(
                                        getString(R.string.verification_link_expired_error_message)
                                    )?.show()
                                }

                                null -> { /* IGNORE */ }

                                else -> {
                                    (parentFragment?.requireView() ?: _binding?.root)?.makeSnackbar(
                                        getString(R.string.verification_link_error_description)
                                    )?.show()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Deep-link collection is tied to the view lifecycle, so it stops when the view is
        // destroyed.
        findNavController()
            .collectDeeplinkEvents(mainViewModel, viewLifecycleOwner)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                mainViewModel.uiEvents.collect {event->
                    when(event){
                        is UIEvents.ShowMessage -> {
                            binding?.apply {
                                // A snackbar is shown at once only when the root is laid out with
                                // no layout pending. Otherwise it is deferred until the next
                                // layout pass, so it attaches to a measured view.
                                if(root.isLaidOut && !root.isLayoutRequested) {
                                    root.makeSnackbar(
                                        event.message.asString(requireContext())
                                    ).show()
                                }
                                else {
                                    root.doOnLayout { view ->
                                        view.makeSnackbar(
                                            event.message.asString(
                                                requireContext()
                                            )
                                        ).show()
                                    }
                                }
                            }
                        }
                        else -> {
                            /* IGNORE */
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the flag on MainViewModel is set, the activity intent action is ACTION_VIEW,
     * and the launch did not come from recents. A null activity or intent gives false.
     */
    private fun hasUserEnteredViaDeeplink()=mainViewModel.needsDeeplinkCheckForLoginScreen &&
            activity?.intent?.action == Intent.ACTION_VIEW && activity?.intent?.let {
        !it.isLaunchFromHistory()
    } ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        // After the first view is destroyed, the deep-link check no longer applies to this login
        // screen.
        mainViewModel.needsDeeplinkCheckForLoginScreen = false
    }


    /**
     * Open so subclasses can add setup. It is called from onViewCreated after the binding exists
     * and before the state collectors start.
     */
    open fun configureUI() {
        // The retry button switches the views to loading right away, before the view model
        // publishes a new state.
        binding.retry.setOnClickListener {
            binding.retry.visibility = View.GONE
            binding.authProvidersError.visibility = View.GONE
            binding.progressBar.root.visibility = View.VISIBLE
            viewModel.getAuthProviders()
        }
        binding.oAuth2Providers.adapter = authProvidersAdapter
        binding.login.setOnClickListener {
            it.hideKeyboard()
            // Email validity is checked again on click. The loading check blocks a second
            // authInitiate while one is in flight.
            if (viewModel.validateEmail() && !viewModel.loginFragmentStateFlow.value.loginButtonLoading) {
                viewModel.authInitiate(
                    binding.email.editText?.text.toString()
                )
            }
        }

        // Tapping empty space drops focus from any child and hides the keyboard.
        binding.rootCl.setOnClickListener {
            binding.root.focusedChild?.clearFocusAndHideKeyboard()
        }

        binding.email.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                viewModel.emailEntered(text.toString())
            }
        })
        // Validation runs when the field loses focus as well as on submit, so errors appear before
        // the user taps continue.
        binding.email.editText?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewModel.validateEmail()
                }
            }
    }

    /**
     * Hides or shows the whole form container, not single fields.
     */
    internal fun setVisibility(show: Boolean = true) {
        binding.rootCl.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun cancelAllNotifications() {
        // Clears every notification the app has posted, through the activity's
        // NotificationManager.
        val notificationManager =
            activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
