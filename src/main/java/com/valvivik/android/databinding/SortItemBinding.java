/*
 * Inflates or wraps the sort_item layout and exposes two TextViews and two ImageViews beneath its
 * ConstraintLayout root. Both inflate overloads hand the inflated root to bind, which looks up the
 * four children in order. The first absent child stops bind with a NullPointerException naming its
 * ID; otherwise an immutable holder of the references is returned.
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

import com.valvivik.android.R;

public final class SortItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView columnName;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView order;

  /**
   * Private; bind calls it only after all four lookups have returned views, which is what makes
   * the NonNull fields hold.
   */
  private SortItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView columnName,
      @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull TextView order) {
    this.rootView = rootView;
    this.columnName = columnName;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.order = order;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters, and attachment is a separate
    // addView step that needs parent to be non-null.
    View root = inflater.inflate(R.layout.sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortItemBinding bind(@NonNull View rootView) {
    int id;
    // Order is columnName, deleteIcon, editIcon, order; with editIcon and order both absent, the
    // first two succeed, editIcon returns null, and the exception names editIcon's full resource
    // name.
    missingId: {
      id = R.id.columnName;
      TextView columnName = ViewBindings.findChildViewById(rootView, id);
      if (columnName == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.order;
      TextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new SortItemBinding((ConstraintLayout) rootView, columnName, deleteIcon, editIcon, order);
    }
    // The labeled break leaves id at the failed child's ID, so this resolves the name of exactly
    // that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
