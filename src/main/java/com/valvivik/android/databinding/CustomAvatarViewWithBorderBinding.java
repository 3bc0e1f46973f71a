/*
 * Binds custom_avatar_view_with_border, a ConstraintLayout root containing an AvatarView and a
 * MaterialCardView. bind finds those two by ID, throws a NullPointerException with the name of the
 * first one absent, and exposes the root a second time as rootCl. inflate builds the tree and
 * calls bind.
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

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class CustomAvatarViewWithBorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final MaterialCardView card;

  /**
   * rootCl and rootView are the same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  private CustomAvatarViewWithBorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.card = card;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAvatarViewWithBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAvatarViewWithBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_avatar_view_with_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAvatarViewWithBorderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // avatar_view is looked up before card, so if both are missing the error names avatar_view.
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The root is cast rather than found by ID, and a root of another type throws
      // ClassCastException here.
      ConstraintLayout rootCl = (ConstraintLayout) rootView;

      return new CustomAvatarViewWithBorderBinding((ConstraintLayout) rootView, avatarView, card,
          rootCl);
    }
    // id holds whichever lookup just failed, and getResourceName gives the message its readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
