/*
 * Inflates or wraps the kanban_item_subitem_name layout and exposes two TextViews and three
 * ImageViews found under its ConstraintLayout root. Inflation flows from either inflate overload
 * into bind, which checks each required child in turn. If any child is absent, bind throws a
 * NullPointerException naming it; otherwise it returns an immutable holder of the references.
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

public final class KanbanItemSubitemNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView comments;

  @NonNull
  public final ImageView itemOptions;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView stateIcon;

  /**
   * Reached only from bind, after all five lookups succeed, so every field is non-null for the
   * life of the object.
   */
  private KanbanItemSubitemNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView comments, @NonNull ImageView itemOptions, @NonNull TextView name,
      @NonNull ImageView stateIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.comments = comments;
    this.itemOptions = itemOptions;
    this.name = name;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemSubitemNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemSubitemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to parent
    // even when attachToParent is false.
    View root = inflater.inflate(R.layout.kanban_item_subitem_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemSubitemNameBinding bind(@NonNull View rootView) {
    int id;
    // Order here decides which ID is reported: with both comments and stateIcon missing, the
    // exception names comments because the block exits on the first null.
    missingId: {
      id = R.id.badge;
      // findChildViewById searches only beneath the root, not the root view itself, and returns
      // null when the root is not a ViewGroup, so such a root ends in the missing-ID exception.
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.comments;
      ImageView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.itemOptions;
      ImageView itemOptions = ViewBindings.findChildViewById(rootView, id);
      if (itemOptions == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stateIcon;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup has succeeded, so a root of another type
      // fails here with ClassCastException.
      return new KanbanItemSubitemNameBinding((ConstraintLayout) rootView, badge, comments, itemOptions,
          name, stateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
