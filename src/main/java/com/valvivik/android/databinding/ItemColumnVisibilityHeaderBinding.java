/*
 * Binds the item_column_visibility_header layout, which has the same shape as the
 * item_column_visibility binding: a ConstraintLayout root with a TextView under R.id.name and a
 * CheckBox under R.id.selected. inflate inflates this header layout, and bind resolves name then
 * selected, throwing on the first missing one.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class ItemColumnVisibilityHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox selected;

  /**
   * Only called from bind after both lookups succeed, so every field is non-null.
   */
  private ItemColumnVisibilityHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView name, @NonNull CheckBox selected) {
    this.rootView = rootView;
    this.name = name;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColumnVisibilityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColumnVisibilityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_column_visibility_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColumnVisibilityHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected;
      CheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemColumnVisibilityHeaderBinding((ConstraintLayout) rootView, name, selected);
    }
    // Reached only through a break, with id still holding the id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
