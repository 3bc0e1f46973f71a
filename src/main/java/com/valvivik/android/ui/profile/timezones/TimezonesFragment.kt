/*
 * Shows a searchable list of time zones, passes the zone given in the navigation arguments to the
 * adapter and scrolls to it, then returns the user's pick to the previous screen as a fragment
 * result and pops back. The view model's state flow drives the screen: loading shows a progress
 * bar, an error type shows an error panel, and a loaded list gets a freshly built adapter. Search
 * text filters the loaded list by display name, ignoring case, and pushes the subset into the
 * current adapter.
 */
package com.valvivik.android.ui.profile.timezones

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentTimezonesBinding
import com.valvivik.android.ui.adapter.TimezonesAdapter
import com.valvivik.android.utils.UIText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TimezonesFragment : Hilt_TimezonesFragment<FragmentTimezonesBinding>() {

    private val timezonesViewModel: TimezonesViewModel by viewModels()
    private val args: TimezonesFragmentArgs by navArgs()
    /**
     * Stays null until the first non-null list arrives, so filtering before then does nothing; it
     * is replaced by a new adapter on every emitted list.
     */
    private var adapter: TimezonesAdapter? = null
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) =
        FragmentTimezonesBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(
        view: View, savedInstanceState:
        Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Collect the screen state while the view is at least started
        val timezoneFragmentStateFlow = timezonesViewModel.timezoneFragmentStateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return; the state
            // flow then re-delivers its latest value, so the adapter is rebuilt on each restart.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                timezoneFragmentStateFlow.collect { state ->

                    when {
                        // Branch order matters: loading wins over everything, and an error wins
                        // over any list carried in the same state.
                        state.loading -> {
                            binding.progressBar.root.visibility = View.VISIBLE
                        }

                        state.errorType != null -> {
                            binding.progressBar.root.visibility = View.GONE

                            showErrorScreen(
                                title = UIText.StringResource(R.string.error_something_went_wrong),
                                errorTitle = UIText.StringResource(R.string.error_something_went_wrong),
                                errorMessage = UIText.StringResource(R.string.error_go_back_and_try_again_text),
                                image = R.drawable.common_error
                            )
                        }

                        else -> {
                            binding.progressBar.root.visibility = View.GONE
                            // A non-loading, error-free state with null timezones only hides the
                            // progress bar and keeps the previous adapter.
                            state.timezones?.let { listOfTimezones ->

                                adapter = TimezonesAdapter(
                                    pickedTimezone = args.timezonePicked,
                                    listOfTimezones = state.timezones!!.toMutableList(),
                                    object :
                                        TimezonesAdapter.TimezonesAdapterInterface {
                                        // The request key and bundle key must match what the
                                        // calling screen listens for, or the pick is lost.
                                        override fun onTimezoneClicked(timezone: String) {
                                            val result = Bundle().apply {
                                                putString(
                                                    "ARG_CHOOSE_TIMEZONE",
                                                    timezone
                                                )
                                            }
                                            setFragmentResult(
                                                "FRAGMENT_RESULT_CHOOSE_TIMEZONE_REQUEST_KEY",
                                                result
                                            )
                                            findNavController().popBackStack()
                                        }
                                    }
                                )
                                binding.rvTimezones.adapter = adapter

                                // Posted so the scroll and filter run after the new adapter is
                                // attached, not during the same pass.
                                binding.rvTimezones.post {
                                    binding.rvTimezones.visibility = View.VISIBLE
                                    // This is a substring match, so the first zone whose id
                                    // contains the picked text wins; if none matches, the position
                                    // is -1.
                                    val timezonePickedPosition =
                                        listOfTimezones.indexOfFirst {
                                            it.zoneId.contains(
                                                args.timezonePicked.toString()
                                            )
                                        }

                                    //scroll to correct position
                                    (binding.rvTimezones.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                        timezonePickedPosition,
                                        0
                                    )

                                    // The new adapter starts with the full list, so any text still
                                    // in the search box (for example "par" after returning to the
                                    // screen) is applied again.
                                    if (binding.search.text.isNotEmpty())
                                        filterSearchedTimezones(binding.search.text)
                                }
                            }

                        }
                    }//end when
                }
            }
        }

        binding.search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke; clearing the box gives an empty string, which every
                // display name contains, so the full list returns.
                filterSearchedTimezones(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Intentionally empty
            }

            override fun afterTextChanged(s: Editable?) {
                // Intentionally empty
            }
        })

        binding.rvTimezones.setupEmptyView(
            getString(R.string.search_no_matching_timezone),
            getString(R.string.search_no_matching_description),
            R.drawable.no_matching_found
        )

        // Setup listener for back button
        binding.back.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Reads the flow's current value rather than the adapter's contents, so each search starts
     * from the full loaded list and not from the previous result. Null text is ignored; a null
     * list passes null to updateTheList.
     */
    private fun filterSearchedTimezones(searchedText: CharSequence?) {
        if (searchedText != null) {
            val timezones =
                timezonesViewModel.timezoneFragmentStateFlow.value.timezones

            val result =
                timezones?.filter {
                    it.displayName.contains(
                        searchedText.toString(),
                        true
                    )
                }
            adapter?.updateTheList(result)
        }
    }

    private fun showErrorScreen(
        title: UIText,
        errorTitle: UIText,
        errorMessage: UIText,
        image: Int? = null
    ) {
        // The title is written into the search field, which is then disabled so no filtering can
        // run while the error panel is shown.
        binding.search.setText(title.asString(requireContext()))
        binding.search.isEnabled = false

        binding.errorTitle.text = errorTitle.asString(requireContext())

        binding.errorMessage.text = errorMessage.asString(requireContext())

        if (image != null) {
            binding.errorImage.setImageResource(image)
            binding.errorImage.visibility = View.VISIBLE
        } else {
            binding.errorImage.visibility = View.GONE
        }

        // Setting up button
        binding.errorAction.setText(getString(R.string.action_go_back))
        binding.errorAction.setOnClickListener {
            // The error button navigates up, while the top back button calls dismiss().
            findNavController().navigateUp()
        }

        binding.errorHolder.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Detaching the adapter releases it from the RecyclerView; the adapter holds a click
        // callback that refers back to this fragment.
        binding.rvTimezones.adapter = null
        super.onDestroyView()
    }
}
