/*
 * Binds the dialog_choose_status layout, with its two buttons, title, statusSpinner
 * TextInputLayout and the txtStatus AutoCompleteTextView. Both inflate overloads delegate to bind,
 * which finds the five children by id in a fixed order and builds the binding through the private
 * constructor. If any child is absent, bind throws a NullPointerException naming it, and no
 * instance is created.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
 * Instances come only from bind, so each public field points to a view that was found at bind
 * time.
 */
public final class DialogChooseStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createButton;

  /**
   * statusSpinner and txtStatus are looked up under separate ids, so the binding keeps no link
   * between them.
   */
  @NonNull
  public final TextInputLayout statusSpinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final AutoCompleteTextView txtStatus;

  private DialogChooseStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton createButton,
      @NonNull TextInputLayout statusSpinner, @NonNull TextView title,
      @NonNull AutoCompleteTextView txtStatus) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.statusSpinner = statusSpinner;
    this.title = title;
    this.txtStatus = txtStatus;
  }

  /**
   * Returns the bound root, typed as ConstraintLayout because bind casts it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static DialogChooseStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here; attachment happens afterwards through addView, which needs
   * a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DialogChooseStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break carries the failing id out of the block; if
    // txtStatus is missing, the first four lookups pass and id is R.id.txtStatus.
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

      id = R.id.status_spinner;
      TextInputLayout statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      AutoCompleteTextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all five lookups succeed.
      return new DialogChooseStatusBinding((ConstraintLayout) rootView, cancelButton, createButton,
          statusSpinner, title, txtStatus);
    }
    // Reached only through a break, and names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
