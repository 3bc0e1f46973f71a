/*
 * Binds the dialog_create_item layout: the cancel and create buttons, two TextInputLayout fields
 * (groupSpinner and input) and a title. Both inflate overloads delegate to bind, which finds the
 * five children by id in a fixed order and constructs the binding. If any child is missing, bind
 * throws a NullPointerException that names it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Only bind can construct this class, so every field holds a view that was found at bind time.
 */
public final class DialogCreateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createButton;

  /**
   * Both groupSpinner and input are held as TextInputLayout; any inner text field has to be
   * reached through them.
   */
  @NonNull
  public final TextInputLayout groupSpinner;

  @NonNull
  public final TextInputLayout input;

  @NonNull
  public final TextView title;

  private DialogCreateItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton createButton, @NonNull TextInputLayout groupSpinner, @NonNull TextInputLayout input, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.groupSpinner = groupSpinner;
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
   * Inflates without a parent, so no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static DialogCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; with attachToParent true the root is added through addView, which
   * requires a non-null parent.
   */
  @NonNull
  public static DialogCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateItemBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup means a break leaves id on the missing view; if
    // group_spinner is absent after both buttons are found, id is R.id.group_spinner.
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

      id = R.id.group_spinner;
      TextInputLayout groupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinner == null) {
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

      // The cast to ConstraintLayout runs only after all five lookups succeed.
      return new DialogCreateItemBinding((ConstraintLayout) rootView, cancelButton, createButton, groupSpinner, input, title);
    }
    // Reached only through a break, and names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
