/*
 * Exposes the home graph's action to the auth graph through this dialog's directions by delegating
 * to HomeGraphDirections.
 */
package com.valvivik.android.ui.dialogs

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

public class UpdateThemeDialogFragmentDirections private constructor() {
  public companion object {
    public fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
