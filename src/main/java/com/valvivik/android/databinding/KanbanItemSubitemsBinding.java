/*
 * Inflates or wraps the kanban_item_subitems layout and exposes two ImageViews and two TextViews
 * beneath a ConstraintLayout root. The inflate overloads produce the view tree and pass it to
 * bind, which is the single place that validates the children and builds the instance. The
 * instance holds these references and nothing else.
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

public final class KanbanItemSubitemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Private so that only bind can supply the views, and it does so only after confirming each one
   * exists.
   */
  private KanbanItemSubitemsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView badge, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.badge = badge;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemSubitemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemSubitemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller receives a detached root and remains responsible for
    // adding it to a container.
    View root = inflater.inflate(R.layout.kanban_item_subitems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemSubitemsBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run arrow, badge, icon, name; on the first null the labeled break skips the
    // return and leaves id set to that child's ID.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups have succeeded.
      return new KanbanItemSubitemsBinding((ConstraintLayout) rootView, arrow, badge, icon, name);
    }
    // The resource name is read from the root's own Resources, so it resolves against the same
    // package that supplied the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
