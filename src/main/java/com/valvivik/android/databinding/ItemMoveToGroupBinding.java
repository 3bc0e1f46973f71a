/*
 * Binds the item_move_to_group layout: a plain View under group_color and a RadioButton under
 * name, inside a ConstraintLayout root. inflate creates the tree and bind looks up both children
 * in that order, building the binding only when both exist. Either one missing ends in a
 * NullPointerException naming its id.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

/**
 * Holds the root and two children, each final and non-null.
 */
public final class ItemMoveToGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class under group_color satisfies the lookup.
   */
  @NonNull
  public final View groupColor;

  /**
   * Must be a RadioButton; another class under this id throws ClassCastException on assignment.
   */
  @NonNull
  public final RadioButton name;

  private ItemMoveToGroupBinding(@NonNull ConstraintLayout rootView, @NonNull View groupColor,
      @NonNull RadioButton name) {
    this.rootView = rootView;
    this.groupColor = groupColor;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast.
    return rootView;
  }

  @NonNull
  public static ItemMoveToGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoveToGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here; the branch below attaches explicitly and needs parent non-null when the
    // flag is true.
    View root = inflater.inflate(R.layout.item_move_to_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveToGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Tried first, so if both ids are missing the message names group_color.
      id = R.id.group_color;
      View groupColor = ViewBindings.findChildViewById(rootView, id);
      if (groupColor == null) {
        break missingId;
      }

      id = R.id.name;
      RadioButton name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw.
      return new ItemMoveToGroupBinding((ConstraintLayout) rootView, groupColor, name);
    }
    // id holds whichever of the two lookups failed, for example R.id.name when only group_color
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
