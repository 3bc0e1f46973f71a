/*
 * Binds the item_filter_text layout to two text views and a checkbox under a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind finds name, numberOfItems and
 * selected in order and creates the binding only when all three exist. A missing id ends the
 * search with a NullPointerException naming it, so returned bindings hold only non-null children.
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

/**
 * The smallest of the filter item bindings: a root and three required children.
 */
public final class ItemFilterTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberOfItems;

  @NonNull
  public final CheckBox selected;

  private ItemFilterTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView numberOfItems, @NonNull CheckBox selected) {
    this.rootView = rootView;
    this.name = name;
    this.numberOfItems = numberOfItems;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as typed in bind's cast.
    return rootView;
  }

  @NonNull
  public static ItemFilterTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attaching is the explicit addView below, valid only with a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_filter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterTextBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means one lookup failed and id holds its id.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numberOfItems;
      TextView numberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfItems == null) {
        break missingId;
      }

      // A view of a class other than CheckBox under this id throws ClassCastException on
      // assignment.
      id = R.id.selected;
      CheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new ItemFilterTextBinding((ConstraintLayout) rootView, name, numberOfItems, selected);
    }
    // Example: name present but numberOfItems absent leaves id = R.id.numberOfItems for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
