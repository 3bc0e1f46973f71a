/*
 * Binds board_view_item_bottom_sheet_option, a ConstraintLayout holding one TextView and four
 * ImageViews. bind looks up the five children in order and throws a NullPointerException with the
 * resource name of the first one absent. inflate builds the tree and defers to bind, and getRoot
 * returns the ConstraintLayout root.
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

public final class BoardViewItemBottomSheetOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView addToFavorites;

  @NonNull
  public final ImageView firstBadge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView selectedIcon;

  private BoardViewItemBottomSheetOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull ImageView addToFavorites,
      @NonNull ImageView firstBadge, @NonNull ImageView icon, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.action = action;
    this.addToFavorites = addToFavorites;
    this.firstBadge = firstBadge;
    this.icon = icon;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardViewItemBottomSheetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardViewItemBottomSheetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches the root. When attachToParent is true, the
    // root is added here and parent must be non-null.
    View root = inflater.inflate(R.layout.board_view_item_bottom_sheet_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardViewItemBottomSheetOptionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // Each lookup stores its ID first. If action and addToFavorites exist but first_badge does
      // not, the error names first_badge.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.addToFavorites;
      ImageView addToFavorites = ViewBindings.findChildViewById(rootView, id);
      if (addToFavorites == null) {
        break missingId;
      }

      id = R.id.first_badge;
      ImageView firstBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, and the cast
      // throws ClassCastException for any other root type.
      return new BoardViewItemBottomSheetOptionBinding((ConstraintLayout) rootView, action,
          addToFavorites, firstBadge, icon, selectedIcon);
    }
    // The message reports only one ID, the first missing in lookup order, even if later views are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
