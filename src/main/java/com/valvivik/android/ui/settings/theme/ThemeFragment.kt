/*
 * Lets the user choose a light, dark or system-following theme from three options. When the view
 * is created, it checks the radio button that matches the stored preference, without the check
 * animation. Clicking an option stores its key in preferences, maps that key to an AppCompat night
 * mode applied app-wide, then re-checks the radio buttons. A stored key that is null or not one of
 * the three literals falls through to the dark branch in both the night-mode mapping and the radio
 * selection.
 */
package com.valvivik.android.ui.settings.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.findNavController

import com.valvivik.android.data.local.Preferences
import com.valvivik.android.databinding.FragmentThemeBinding

import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class ThemeFragment : Hilt_ThemeFragment<FragmentThemeBinding>() {

  @Inject
  lateinit var preferences: Preferences

  override fun onCreateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentThemeBinding {
    return FragmentThemeBinding.inflate(layoutInflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.toolbar.setNavigationOnClickListener {
      findNavController().navigateUp()
    }
    // skipAnimation is true so the restored choice shows as already checked when the screen opens,
    // rather than animating in.
    setRadioButtons(preferences.themeApplied, true)
    setOnClickListeners()
  }

  private fun setOnClickListeners() {
    binding.automaticOption.setOnClickListener {
      changeTheme("AUTOMATIC_THEME")
    }
    binding.darkOption.setOnClickListener {
      changeTheme("DARK_THEME")
    }
    binding.lightOption.setOnClickListener {
      changeTheme("LIGHT_THEME")
    }
  }

  /**
   * The mode is chosen from the value read back from preferences rather than from the argument.
   * For example, "LIGHT_THEME" gives MODE_NIGHT_NO, and "DARK_THEME" or any other unmatched string
   * gives MODE_NIGHT_YES. AppCompat may recreate running activities when the default night mode
   * changes.
   */
  private fun changeTheme(theme: String) {
    preferences.themeApplied = theme
    AppCompatDelegate.setDefaultNightMode(
      when (preferences.themeApplied) {
        "AUTOMATIC_THEME" -> {
          AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        "LIGHT_THEME" -> {
          AppCompatDelegate.MODE_NIGHT_NO
        }
        else -> {
          AppCompatDelegate.MODE_NIGHT_YES
        }
      }
    )
    // The radio buttons are updated after the mode is applied, with animation, because the user
    // made this change.
    setRadioButtons(theme)
  }

  /**
   * Checks exactly one of the three radio buttons and clears the other two, so the group stays
   * mutually exclusive. A null or unrecognised theme selects dark. jumpDrawablesToCurrentState
   * skips the transition only on the button being checked.
   */
  private fun setRadioButtons(theme: String?, skipAnimation: Boolean = false) {
    when (theme) {
      "LIGHT_THEME" -> {
        binding.apply {
          darkRadioButton.isChecked = false
          lightRadioButton.isChecked = true
          automaticRadioButton.isChecked = false
          if (skipAnimation) {
            lightRadioButton.jumpDrawablesToCurrentState()
          }
        }
      }
      "AUTOMATIC_THEME" -> {
        binding.apply {
          darkRadioButton.isChecked = false
          lightRadioButton.isChecked = false
          automaticRadioButton.isChecked = true
          if (skipAnimation) {
            automaticRadioButton.jumpDrawablesToCurrentState()
          }
        }
      }
      else -> {
        binding.apply {
          darkRadioButton.isChecked = true
          lightRadioButton.isChecked = false
          automaticRadioButton.isChecked = false
          if (skipAnimation) {
            darkRadioButton.jumpDrawablesToCurrentState()
          }
        }
      }
    }
  }

}
