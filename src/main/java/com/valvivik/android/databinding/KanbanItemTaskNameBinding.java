/*
 * Inflates or wraps the kanban_item_task_name layout and exposes eight children beneath a
 * ConstraintLayout root: five TextViews, two ImageViews and one untyped View. The inflate
 * overloads create the view tree and defer to bind, which resolves every child by ID in a fixed
 * order. A missing child stops bind with a NullPointerException naming that ID; otherwise all
 * references are stored in final fields. The instance carries no further state.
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

public final class KanbanItemTaskNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * Declared as plain View, so any view class carrying this ID is accepted by bind without a cast
   * failure.
   */
  @NonNull
  public final View color;

  @NonNull
  public final ImageView comments;

  @NonNull
  public final TextView entityName;

  @NonNull
  public final TextView groupInfo;

  @NonNull
  public final TextView itemIn;

  @NonNull
  public final ImageView itemOptions;

  @NonNull
  public final TextView name;

  /**
   * Private so that construction goes through bind, which passes it only non-null views.
   */
  private KanbanItemTaskNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull View color, @NonNull ImageView comments, @NonNull TextView entityName,
      @NonNull TextView groupInfo, @NonNull TextView itemIn, @NonNull ImageView itemOptions,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.badge = badge;
    this.color = color;
    this.comments = comments;
    this.entityName = entityName;
    this.groupInfo = groupInfo;
    this.itemIn = itemIn;
    this.itemOptions = itemOptions;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemTaskNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemTaskNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout parameters matching that container even when
    // the root is not attached.
    View root = inflater.inflate(R.layout.kanban_item_task_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemTaskNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run badge, color, comments, entityName, groupInfo, itemIn, itemOptions, name; if
    // only groupInfo and name are absent, the first four succeed, groupInfo returns null, and the
    // exception names groupInfo.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.color;
      // findChildViewById returns null when the root is not a ViewGroup, so such a root stops at
      // the first lookup with the missing-ID exception rather than a cast error.
      View color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.comments;
      ImageView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.entityName;
      TextView entityName = ViewBindings.findChildViewById(rootView, id);
      if (entityName == null) {
        break missingId;
      }

      id = R.id.groupInfo;
      TextView groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      id = R.id.itemIn;
      TextView itemIn = ViewBindings.findChildViewById(rootView, id);
      if (itemIn == null) {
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

      // The root is cast only here, after all eight lookups, so a root of the wrong type surfaces
      // as ClassCastException at this point.
      return new KanbanItemTaskNameBinding((ConstraintLayout) rootView, badge, color, comments,
          entityName, groupInfo, itemIn, itemOptions, name);
    }
    // id still holds the ID of the lookup that failed, because the labeled break leaves the block
    // before id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
