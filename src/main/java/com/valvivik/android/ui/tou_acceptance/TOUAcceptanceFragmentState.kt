/*
 * Immutable snapshot of the screen's UI state; every field defaults to false or null, so the
 * no-argument constructor describes a screen with nothing loading, checked or reported.
 */
package com.valvivik.android.ui.tou_acceptance

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

data class TOUAcceptanceFragmentState(
  val loading: Boolean = false,
  val cakeTermsAndConditionsChecked: Boolean = false,
  val workspaceInputError: UIText? = null,
  val nameInputError: UIText? = null,
  val error: ErrorType? = null,
  val apiCallsDone: Boolean = false,
  val suggestWorkspaceRename: Boolean = false
)
