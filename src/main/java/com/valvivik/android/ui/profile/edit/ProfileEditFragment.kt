/*
 * Lets the user edit their profile in a list drawn by ProfileEditAdapter. Each edit from the
 * adapter, the photo dialog, the date picker or the time-zone screen goes to ProfileEditViewModel,
 * and then the changed row is refreshed. The view model's state flow drives the progress bar,
 * error handling and a one-time creation of the adapter, and its event flow closes the screen
 * after a save or reports a failure. Saving picks one of three view-model calls depending on
 * whether the photo was kept, removed or replaced. Leaving the screen asks for confirmation while
 * the view model reports unsaved changes.
 */
package com.valvivik.android.ui.profile.edit

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import com.valvivik.android.R
import com.valvivik.android.data.model.users.UserFieldType
import com.valvivik.android.databinding.FragmentProfileBinding
import com.valvivik.android.ui.adapter.ProfileEditAdapter
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.ui.dialogs.EditProfilePhotoDialogFragment
import com.valvivik.android.ui.profile.ProfileFragmentEvent
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Edits the signed-in user's profile: name, photo, the user fields, dates and time zone; saved
 * with the toolbar's save item.
 */
@AndroidEntryPoint
class ProfileEditFragment : Hilt_ProfileEditFragment<FragmentProfileBinding>(),
    ProfileEditAdapter.ProfileEditInterface,
    EditProfilePhotoDialogFragment.EditProfileDialogListener,
    ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    /**
     * Scoped to this fragment, so the edited user outlives a configuration change while the view
     * and adapter are rebuilt.
     */
    private val viewModel: ProfileEditViewModel by viewModels()
    /**
     * Built once per view from the first state that has both user fields and a user, and cleared
     * in onDestroyView.
     */
    private var adapter: ProfileEditAdapter? = null

    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the fragment is created. A null Uri from a cancelled pick is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(::photoChosen)
    }
    /**
     * A cancelled capture gives a null bitmap and does nothing. A captured preview is written as
     * JPEG at quality 90 into one fixed cache file, which each new photo overwrites. The file's
     * Uri then follows the same path as a gallery pick.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            val file = File(requireContext().cacheDir, "profile_photo.jpg")
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) }
            photoChosen(Uri.fromFile(file))
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProfileBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the system back button takes the same path as the
        // toolbar arrow while this screen is active.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPress()
        })
        // TimezonesFragment answers with the picked zone id.
        setFragmentResultListener("FRAGMENT_RESULT_CHOOSE_TIMEZONE_REQUEST_KEY") { _, result ->
            result.getString("ARG_CHOOSE_TIMEZONE")?.let {
                viewModel.setTimezone(it)
                // The row position was stored in the view model by onTimezoneClicked before
                // navigating, so it survives recreation. A null adapter skips the refresh.
                adapter?.notifyItemChanged(viewModel.itemChangedPosition)
            }
        }
        // A date picker restored after recreation gets its listener again.
        @Suppress("UNCHECKED_CAST")
        val restoredPicker = childFragmentManager.findFragmentByTag(DATE_PICKER_TAG) as? MaterialDatePicker<Long>
        // Picker listeners are not saved with the dialog, so without this a date picked after
        // rotation would be dropped.
        restoredPicker?.let(::addDatePickerListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            title = getString(R.string.edit_profile)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { handleBackPress() }
            inflateMenu(R.menu.edit_discard_menu)
            menu.findItem(R.id.menuOptionDiscard).isVisible = false
            // Every menu click saves, because the only other item, discard, is hidden above.
            setOnMenuItemClickListener {
                saveChanges()
                true
            }
        }

        // repeatOnLifecycle cancels both collectors when the view stops and starts them again on
        // each return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The state collector runs in its own child coroutine because collect never
                // returns, and the event collector below must run alongside it.
                launch {
                    viewModel.profileFragmentStateFlow.collect { state ->
                        binding.progressBar.root.isVisible = state.isLoading
                        state.errorType?.let { handleError(it) }
                        val userFields = state.userFields ?: return@collect
                        // Later states never rebuild the adapter, and rows are refreshed through
                        // notifyItemChanged instead. The adapter edits the view model's working
                        // copy from getEditedUser().
                        if (adapter == null && state.user != null) {
                            adapter = ProfileEditAdapter(
                                viewModel.getEditedUser(), userFields, this@ProfileEditFragment,
                                viewModel.iconsTypeface, state.isWorkspaceMigrated, state.timezonesList
                            )
                            binding.rvProfile.adapter = adapter
                        }
                    }
                }
                viewModel.profileFragmentEvents.collect { event ->
                    when (event) {
                        ProfileFragmentEvent.ProfileChangesSaved -> findNavController().popBackStack()
                        ProfileFragmentEvent.CustomFieldsLost ->
                            binding.root.makeSnackbar(getString(R.string.user_fields_configuration_changed)).show()
                        is ProfileFragmentEvent.ProfileChangesCannotBeSaved -> event.errorType?.let { handleError(it) }
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent when there is no edited user or the chosen image cannot be opened.
     */
    private fun saveChanges() {
        val user = viewModel.getEditedUser() ?: return
        val state = viewModel.profileFragmentStateFlow.value
        val uri = state.chosenPictureUri
        when {
            !state.isImageChanged -> viewModel.saveChanges(user)
            // A changed image with no Uri means the photo was removed, since onRemovePhoto passes
            // null.
            uri == null -> viewModel.saveChangesRemoveImage(user)
            else -> {
                val resolver = requireContext().contentResolver
                // Falls back to image/jpeg when the resolver reports no MIME type for the Uri.
                val type = resolver.getType(uri) ?: "image/jpeg"
                val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return
                // The whole image is read into memory and sent as form field "file" with the fixed
                // name "profile.jpg", whatever its real type.
                val part = MultipartBody.Part.createFormData("file", "profile.jpg", bytes.toRequestBody(type.toMediaType()))
                viewModel.saveChangesAddImage(part, user)
            }
        }
    }

    private fun handleBackPress() {
        if (viewModel.shouldShowDiscardChanges()) {
            // The tag check stops repeated back presses from stacking several confirmation
            // dialogs.
            if (childFragmentManager.findFragmentByTag(CONFIRM_DISCARD_TAG) == null) {
                ConfirmActionDialogFragment.newInstance(
                    getString(R.string.discard_changes_title),
                    getString(R.string.discard_changes_description),
                    R.string.discard_changes_button,
                    R.drawable.ic_discard,
                ).show(childFragmentManager, CONFIRM_DISCARD_TAG)
            }
        } else {
            findNavController().popBackStack()
        }
    }

    override fun actionConfirmed() {
        // Pending edits are dropped in the view model before leaving the screen.
        viewModel.dismissChanges()
        findNavController().popBackStack()
    }

    private fun photoChosen(uri: Uri?) {
        viewModel.selectedPhotoUri(uri)
        // The photo is the adapter's row 0.
        adapter?.notifyItemChanged(0)
    }

    override fun onTimezoneClicked(position: Int) {
        viewModel.itemChangedPosition = position
        // The current zone is passed so the time-zone screen can start from it. The row position
        // is kept for the fragment-result listener in onCreate.
        navigate(ProfileEditFragmentDirections.actionProfileEditFragmentToTimezonesFragment(viewModel.getEditedUser()?.timeZone))
    }

    override fun onProfileNameChanging(shouldDisableSave: Boolean) {
        // The adapter reports whether the name is invalid, and the save item is disabled while it
        // is. A missing item is skipped.
        binding.toolbar.menu.findItem(R.id.menuProfileEditSave)?.isEnabled = !shouldDisableSave
    }

    override fun onFieldCleared(enumType: UserFieldType, position: Int) {
        when (enumType) {
            // Only birthday and work anniversary can be cleared. Any other type returns without a
            // row refresh.
            UserFieldType.SYSTEM_BIRTHDAY -> viewModel.selectedBirthday(null)
            UserFieldType.SYSTEM_WORK_ANNIVERSARY -> viewModel.selectedAnniversary(null)
            else -> return
        }
        adapter?.notifyItemChanged(position)
    }

    override fun onProfileImageClicked(position: Int) {
        if (childFragmentManager.findFragmentByTag(EDIT_PHOTO_TAG) == null) {
            // The tag check prevents a second dialog. The flag tells the dialog whether the edited
            // user currently has photo URLs.
            EditProfilePhotoDialogFragment.newInstance(viewModel.getEditedUser()?.photoUrls != null)
                .show(childFragmentManager, EDIT_PHOTO_TAG)
        }
    }

    /**
     * Dates are kept as yyyy-MM-dd; the picker works in UTC milliseconds.
     */
    override fun onDatePickerClicked(enumType: UserFieldType?, date: String?, position: Int) {
        // A day string becomes that day's midnight in UTC as epoch milliseconds, always a multiple
        // of 86,400,000. A null or malformed string makes parse throw, and runCatching turns that
        // into a null selection, so the picker opens with no day chosen.
        val selection = runCatching { LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }.getOrNull()
        val picker = MaterialDatePicker.Builder.datePicker().setSelection(selection).build()
        // Kept in the picker's arguments, so the listener can be added again after recreation.
        picker.requireArguments().putString(ARG_FIELD_TYPE, enumType?.name)
        picker.requireArguments().putInt(ARG_POSITION, position)
        addDatePickerListener(picker)
        picker.show(childFragmentManager, DATE_PICKER_TAG)
    }

    private fun addDatePickerListener(picker: MaterialDatePicker<Long>) {
        val args = picker.requireArguments()
        // The arguments are read when OK is pressed, so a picker restored in onCreate updates the
        // same field and row as the original. The milliseconds go to the view model unchanged.
        picker.addOnPositiveButtonClickListener { millis ->
            when (args.getString(ARG_FIELD_TYPE)) {
                UserFieldType.SYSTEM_BIRTHDAY.name -> viewModel.selectedBirthday(millis)
                UserFieldType.SYSTEM_WORK_ANNIVERSARY.name -> viewModel.selectedAnniversary(millis)
                else -> return@addOnPositiveButtonClickListener
            }
            adapter?.notifyItemChanged(args.getInt(ARG_POSITION))
        }
    }

    /**
     * TakePicturePreview takes no input, hence the null.
     */
    override fun onTakePhoto() = takePhoto.launch(null)

    override fun onChooseFromGallery() = pickImage.launch("image/*")

    /**
     * Removal is a null Uri, which saveChanges treats as deleting the photo once the state marks
     * the image as changed.
     */
    override fun onRemovePhoto() = photoChosen(null)

    override fun onDestroyView() {
        // The next view gets a new adapter because the state collector builds one only while this
        // field is null.
        adapter = null
        binding.rvProfile.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The tags let this fragment find its dialogs again after recreation. The two ARG keys
         * name the values stored in the date picker's arguments.
         */
        private const val CONFIRM_DISCARD_TAG = "CONFIRM_DISCARD_TAG"
        private const val EDIT_PHOTO_TAG = "EDIT_PHOTO_TAG"
        private const val DATE_PICKER_TAG = "DATE_PICKER_TAG"
        private const val ARG_FIELD_TYPE = "ARG_FIELD_TYPE"
        private const val ARG_POSITION = "ARG_POSITION"
    }
}
