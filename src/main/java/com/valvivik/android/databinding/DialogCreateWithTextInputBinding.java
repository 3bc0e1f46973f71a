/*
 * Binds the dialog_create_with_text_input layout, with the cancel and create buttons, an icon, a
 * single TextInputLayout and a title. Either inflate overload ends in bind, which looks up these
 * five children by id in a fixed order and passes them to the private constructor. If any lookup
 * fails, bind throws a NullPointerException that names the missing id.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

/**
 * Instances come only from bind, so the final fields always point to views that were present.
 */
public final class DialogCreateWithTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final ImageView icon;

  /**
   * Held as a TextInputLayout; any inner text field has to be reached through it.
   */
  @NonNull
  public final TextInputLayout input;

  @NonNull
  public final TextView title;

  private DialogCreateWithTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton createButton,
      @NonNull ImageView icon, @NonNull TextInputLayout input, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.icon = icon;
    this.input = input;
    this.title = title;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left unattached and without container layout params.
   */
  @NonNull
  public static DialogCreateWithTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached, then calls addView when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static DialogCreateWithTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_with_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateWithTextInputBinding bind(@NonNull View rootView) {
    int id;
    // Storing id before each lookup makes the break report the first missing view; if icon is
    // absent, id is R.id.icon when control leaves the block.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.create_button;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed.
      return new DialogCreateWithTextInputBinding((ConstraintLayout) rootView, cancelButton, createButton,
          icon, input, title);
    }
    // Reached only through a break; the resource name of the failing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
