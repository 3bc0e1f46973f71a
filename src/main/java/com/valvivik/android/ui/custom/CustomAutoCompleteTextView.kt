/*
 * A Material autocomplete field whose suggestions never overwrite the typed text, and which gives
 * up focus whenever its suggestion list closes.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.MaterialAutoCompleteTextView

class CustomAutoCompleteTextView : MaterialAutoCompleteTextView {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context, attrs, defStyleAttr)

  override fun replaceText(text: CharSequence) {
    // Selecting a suggestion leaves the typed text unchanged
  }

  override fun dismissDropDown() {
    super.dismissDropDown()
    // Runs after the list has closed, so every dismissal also takes focus away from the field.
    clearFocus()

  }
}
