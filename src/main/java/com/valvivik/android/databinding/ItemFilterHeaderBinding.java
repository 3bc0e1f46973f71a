/*
 * Ties the item_filter_header layout to typed fields: an avatar, a badge image, a checkbox and two
 * text views. inflate creates the tree and delegates to bind. bind resolves each child by id in a
 * fixed order and builds the binding only when all five exist, so no field is ever null. A missing
 * child ends the lookup at once and raises a NullPointerException naming that id.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import io.getstream.avatarview.AvatarView;

/**
 * Instances exist only through bind, which guarantees all five child references before
 * construction.
 */
public final class ItemFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final CheckBox headerCheckBox;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView numberOfSelectedItems;

  private ItemFilterHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView badge, @NonNull CheckBox headerCheckBox,
      @NonNull TextView headerTitle, @NonNull TextView numberOfSelectedItems) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badge = badge;
    this.headerCheckBox = headerCheckBox;
    this.headerTitle = headerTitle;
    this.numberOfSelectedItems = numberOfSelectedItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is passed only for layout params; attachment, if requested, is the
    // explicit addView that follows, and it fails on a null parent.
    View root = inflater.inflate(R.layout.item_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields; the first absent id stops the rest from being tried.
    missingId: {
      id = R.id.avatarView;
      // The call is generic, so the assignment checks the type: a view of another class under this
      // id throws ClassCastException, not the missing-id error.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.headerCheckBox;
      CheckBox headerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (headerCheckBox == null) {
        break missingId;
      }

      // Unlike the other four, this id is spelled with an underscore, so a layout rename must keep
      // header_title.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.numberOfSelectedItems;
      TextView numberOfSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfSelectedItems == null) {
        break missingId;
      }

      return new ItemFilterHeaderBinding((ConstraintLayout) rootView, avatarView, badge, headerCheckBox,
          headerTitle, numberOfSelectedItems);
    }
    // Reached only by a break; id then names the one child that was absent, for example R.id.badge
    // if avatarView was found and badge was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
