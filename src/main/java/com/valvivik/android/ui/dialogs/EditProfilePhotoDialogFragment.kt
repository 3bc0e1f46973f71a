/*
 * Offers three actions on the profile photo (take one, pick one from the gallery, or remove it)
 * and forwards the chosen action to the parent fragment. The parent is cast to the listener
 * interface on attach, so it must implement that interface. Whether a photo exists is passed
 * through newInstance in the arguments bundle, and that flag decides whether the remove option is
 * shown. Each action calls the listener first and then dismisses, while cancel dismisses without a
 * callback.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogEditProfilePhotoBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class EditProfilePhotoDialogFragment : BaseDialogFragment<DialogEditProfilePhotoBinding>() {
    internal lateinit var listener: EditProfileDialogListener

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogEditProfilePhotoBinding {
        return DialogEditProfilePhotoBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.App_MaterialAlertDialog
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as EditProfileDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                parentFragment.toString() + " must implement EditProfileDialogListener"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments and a missing key both fall back to false, which hides the remove
        // option, so creating the fragment without newInstance never shows it.
        val hasPhoto = arguments?.getBoolean(HAS_PHOTO, false) ?: false
        // GONE rather than INVISIBLE, so the hidden option takes up no space in the layout.
        binding.remove.visibility = if (hasPhoto) View.VISIBLE else View.GONE

        binding.photo.setOnClickListener {
            listener.onTakePhoto()
            dismiss()
        }

        binding.gallery.setOnClickListener {
            listener.onChooseFromGallery()
            dismiss()
        }

        binding.remove.setOnClickListener {
            listener.onRemovePhoto()
            dismiss()
        }

        binding.cancelButton.setOnClickListener { dismiss() }
    }

    interface EditProfileDialogListener {
        fun onTakePhoto()

        fun onChooseFromGallery()

        fun onRemovePhoto()
    }

    companion object {
        private const val HAS_PHOTO = "hasPhoto"

        @JvmStatic
        fun newInstance(hasPhoto: Boolean) =
            EditProfilePhotoDialogFragment().apply {
                // Kept in the arguments bundle so the flag is still there when the system
                // recreates the fragment.
                arguments =
                    Bundle().apply {
                        putBoolean(HAS_PHOTO, hasPhoto)
                    }
            }
    }
}
