/*
 * Lets the user edit one numeric attribute, then save or discard the change. Two coroutines
 * collect the view model's state and number flows while the view is started: one drives the
 * progress bar, the enabled state of save and discard, text alignment, errors and navigating away
 * after a save; the other fills the field once with the first non-null number and installs a
 * length filter. A text watcher normalises each edit and reports it back through numberEntered,
 * and saving parses the text with a US number format.
 */
package com.valvivik.android.ui.number_attribute

import android.icu.text.NumberFormat
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.databinding.FragmentNumberAttributeBinding
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import java.text.ParseException
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlinx.coroutines.launch

// Maximum number of characters the number field accepts
private const val MAX_ALLOWED_CHARS = 16

// Maximum number of decimal digits when the whole part is zero
private const val MAX_DECIMAL_ALLOWED_CHARS = 6

/**
 * Hilt supplies the dependencies behind the viewModels() delegate.
 */
@AndroidEntryPoint
class NumberAttributeFragment :
    Hilt_NumberAttributeFragment<FragmentNumberAttributeBinding>() {

    /**
     * Inflates without attaching to the container, leaving attachment to the fragment machinery.
     */
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentNumberAttributeBinding.inflate(layoutInflater, container, false)

    private val viewModel: NumberAttributeViewModel by viewModels()

    private val args: NumberAttributeFragmentArgs by navArgs()

    /**
     * Ensures only the first non-null number from numberInputFlow is written into the field, so
     * later emissions caused by typing do not overwrite the text or move the cursor.
     */
    private var isNumberInitialized = false

    /**
     * US locale makes '.' the decimal separator, matching the '.' handling in the text watcher.
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.US)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuOptionDiscard -> {
                    viewModel.discard()
                    // Writes the flow's current value back into the field and puts the cursor at
                    // its end; a null value leaves the field empty with the cursor at 0.
                    val discardedNumber = viewModel.numberInputFlow.value
                    binding.number.editText?.setText(discardedNumber)
                    binding.number.editText?.setSelection(discardedNumber?.length ?: 0)
                }

                R.id.menuOptionSave -> saveChanges()
            }
            true
        }

        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    binding.progressBar.root.isVisible = it.isLoading
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled =
                        it.isNumberChanged && !it.isLoading

                    // In landscape, save lives in the toolbar and the bottom action button is
                    // hidden, but it keeps its layout space; in portrait only the button's enabled
                    // state is updated.
                    if (requireActivity().isLandscape()) {
                        val saveMenuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave)
                        saveMenuItem.isVisible = true
                        saveMenuItem.isEnabled = it.isNumberChanged && !it.isLoading && it.isValidValue
                        saveMenuItem.colorizeMenuItem(
                            requireContext(),
                            R.string.menu_save,
                            R.color.seed
                        )
                        binding.action.isInvisible = true
                    } else {
                        binding.action.isEnabled = it.isNumberChanged && !it.isLoading && it.isValidValue
                    }

                    if (it.configuration == null) {
                        binding.number.editText?.gravity = Gravity.CENTER_HORIZONTAL
                    } else {
                        // Missing configuration and LEFT, RIGHT and CENTER map to fixed gravities;
                        // any other alignment falls back to START.
                        binding.number.editText?.gravity = when (it.configuration.alignment) {
                            NumberConfiguration.Alignment.LEFT -> {
                                Gravity.START
                            }

                            NumberConfiguration.Alignment.RIGHT -> {
                                Gravity.END
                            }

                            NumberConfiguration.Alignment.CENTER -> {
                                Gravity.CENTER_HORIZONTAL
                            }

                            else -> {
                                Gravity.START
                            }
                        }
                    }
                    if (it.errorType != null) {
                        handleError(it.errorType)
                        // Clearing the error after handling it keeps the same error from being
                        // shown again on the next emission or lifecycle restart.
                        viewModel.resetErrorState()
                    } else if (it.savedChanges) {
                        findNavController().navigateUp()
                    }
                }
            }
        }

        val numberOwner = viewLifecycleOwner
        numberOwner.lifecycleScope.launch {
            numberOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.numberInputFlow.collect { number ->
                    if (!isNumberInitialized && number != null) {
                        isNumberInitialized = true
                        binding.number.editText?.setText(number)
                        binding.number.isEnabled = true
                        // Filters are set only here, so the length limit applies from the first
                        // population onward.
                        binding.number.editText?.filters =
                            arrayOf<InputFilter>(
                                object : InputFilter {
                                    override fun filter(
                                        source: CharSequence?,
                                        start: Int,
                                        end: Int,
                                        dest: Spanned?,
                                        dstart: Int,
                                        dend: Int
                                    ): CharSequence {
                                        val inputLength = end - start
                                        val sourceText = source ?: ""
                                        val destText = dest ?: ""
                                        // Length the field will have after removing the replaced
                                        // range. With 15 characters, no selection and a paste of
                                        // 2, 16 - 15 = 1 is below 2, so the whole paste is
                                        // rejected rather than truncated.
                                        val destLength = destText.length - (dend - dstart)
                                        return if (MAX_ALLOWED_CHARS - destLength >= inputLength) {
                                            sourceText
                                        } else {
                                            ""
                                        }
                                    }
                                }
                            )
                        binding.number.editText?.setCursorAndShowKeyboard()
                    }
                }
            }
        }

        binding.number.editText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let { text ->
                    if (text.startsWith('.', true) && text.length > 1) {
                        text.insert(0, "0")
                    } else if (text.trimStart().startsWith('.', true) && text.length > 1) {
                        text.insert(1, "0")
                    }
                    if (text.contains('.')) {
                        val splitNumber = text.split(".")
                        val wholePart = splitNumber[0]
                        // Only the text between the first and second dot counts as the decimal
                        // part.
                        val decimalPart = splitNumber[1]
                        // abs and floor make "-0" and "0" both count as zero; a whole part that is
                        // not a number, such as an empty one, gives null and skips the trim.
                        val wholePartNumber = wholePart.toDoubleOrNull()?.let { floor(abs(it)) }
                        if (decimalPart.length > MAX_DECIMAL_ALLOWED_CHARS &&
                            wholePartNumber == 0.0
                        ) {
                            // Drops the last character once a zero whole part has more than six
                            // decimals: "0.1234567" becomes "0.123456". Larger whole parts are
                            // limited only by the 16-character filter.
                            text.delete(text.length - 1, text.length)
                        }
                    }
                }

                // Runs after the normalising edits, so the view model receives the adjusted text.
                viewModel.numberEntered(s.toString())
            }
        })

        // Tapping the background removes focus from the focused child and hides the keyboard.
        binding.root.setOnClickListener {
            binding.root.focusedChild?.let {
                clearFocusAndHideKeyboard(it)
            }
        }

        binding.number.editText?.clearFocusOnDone()
        binding.action.setOnClickListener { saveChanges() }
    }

    private fun saveChanges() {
        val numberText = binding.number.editText?.text.toString()
        val parsedNumber: Double? = try {
            // Regex("") matches only the empty string, so an empty field is parsed as 0.
            val number = if (numberText.matches(Regex(""))) "0" else numberText
            numberFormat.parse(number)?.toDouble()
        } catch (e: ParseException) {
            null
        }
        // Uses the activity's scope, so navigating up after the save does not cancel the running
        // call.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges(parsedNumber)
        }
    }
}

/**
 * Public constants with the same values as MAX_DECIMAL_ALLOWED_CHARS and MAX_ALLOWED_CHARS above.
 */
const val MAX_DECIMAL_CHARS_FOR_SMALL_NUMBERS_INPUT = 6
const val MAX_NUMBER_INPUT_LENGTH = 16
