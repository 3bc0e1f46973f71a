/*
 * Inflates or wraps the item_profile_edit_field layout and holds typed references to its
 * ConstraintLayout root, a TextInputLayout and a TextInputEditText. Both inflate overloads end in
 * bind, which looks up the two children by ID and builds an instance only when both exist. After
 * construction the object keeps no other state, and callers read the public fields or getRoot.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class ItemProfileEditFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout fieldTitle;

  @NonNull
  public final TextInputEditText fieldValue;

  private ItemProfileEditFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout fieldTitle, @NonNull TextInputEditText fieldValue) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
    this.fieldValue = fieldValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it, while false leaves
    // attaching to the explicit addView below; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_profile_edit_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileEditFieldBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the ID that was not found, so the message names the first missing child in lookup
    // order.
    missingId: {
      id = R.id.fieldTitle;
      TextInputLayout fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.fieldValue;
      TextInputEditText fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new ItemProfileEditFieldBinding((ConstraintLayout) rootView, fieldTitle, fieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
