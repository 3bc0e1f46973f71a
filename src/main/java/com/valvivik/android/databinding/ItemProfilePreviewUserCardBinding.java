/*
 * Binds the item_profile_preview_user_card layout: a ConstraintLayout root with an AvatarView, an
 * ImageView and two text views, email and name. Views come either from inflating the layout or
 * from an existing tree given to bind; in both cases bind looks the four views up in a fixed order
 * and builds the binding only when all are found. The fields are final and public, so callers
 * reach the views directly once the binding exists.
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

import io.getstream.avatarview.AvatarView;

public final class ItemProfilePreviewUserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView editAvatarView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private ItemProfilePreviewUserCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView editAvatarView, @NonNull TextView email,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.editAvatarView = editAvatarView;
    this.email = email;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfilePreviewUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from the layout's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfilePreviewUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so this returns the layout root, not parent; attaching
    // happens afterwards through addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_profile_preview_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfilePreviewUserCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatar_view, edit_avatar_view, email, name; if both email and name are absent,
    // the break happens at email, so only that ID is reported.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.edit_avatar_view;
      ImageView editAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (editAvatarView == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemProfilePreviewUserCardBinding((ConstraintLayout) rootView, avatarView,
          editAvatarView, email, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
