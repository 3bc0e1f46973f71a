/*
 * Warns that the device's time zone differs and offers to adopt it. The system zone id is read
 * once, when the fragment is constructed, and is used both in the description text and as the
 * stored value. Creating the view stores that id in preferences, whichever button is pressed
 * later. Confirming also writes the id into the cached current user, asks the time zone holder to
 * update, and then notifies the parent fragment, which must implement the listener interface.
 * Cancel only dismisses.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.databinding.DialogConfirmActionBinding
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZoneId
import javax.inject.Inject

const val DIFFERENT_TIMEZONE_DIALOG_TAG = "DIFFERENT_TIMEZONE_DIALOG_TAG"

@AndroidEntryPoint
class DifferentTimezoneDialogFragment : Hilt_DifferentTimezoneDialogFragment<DialogConfirmActionBinding>() {
    private lateinit var listener: DifferentTimezoneDialogFragmentListener

    @Inject lateinit var preferences: Preferences

    /**
     * Captured at construction, so a zone change while the dialog is open is not picked up; a
     * recreated fragment reads it again.
     */
    private val systemZoneId = ZoneId.systemDefault().id

    interface DifferentTimezoneDialogFragmentListener {
        fun onUpdateToSystemTimezone()
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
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
            listener = parentFragment as DifferentTimezoneDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                parentFragment.toString() + " must implement DifferentTimezoneDialogFragment"
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.text = getString(R.string.update)
        binding.cancelButton.text = getString(R.string.discard)
        binding.title.text = getString(R.string.different_timezone_detected)
        binding.desc.text = getString(R.string.detected_timezone_desc, systemZoneId)
        binding.icon.setImageResource(R.drawable.ic_time)

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener { confirmClicked() }
        // Saved on every view creation, before any button is pressed, so discarding still stores
        // the new zone id.
        preferences.setSystemTimezoneId(systemZoneId)
    }

    private fun confirmClicked() {
        // When no current user is cached, the copy is skipped, but the zone update and listener
        // call below still run.
        UsersHolder.me?.user?.let { user ->
            UsersHolder.me =
                UsersHolder.me?.copy(
                    user =
                        user.copy(
                            timeZone = systemZoneId
                        )
                )
        }
        // Ordered after the cached user is replaced and before the listener call, so the parent is
        // notified last.
        UserTimezone.updateZoneId()
        listener.onUpdateToSystemTimezone()
        dismiss()
    }
}
