/*
 * Inflates or wraps the item_profile_edit_user_card layout and exposes five typed children under a
 * ConstraintLayout root: an AvatarView, an ImageView, a TextView, a TextInputLayout and a
 * TextInputEditText. The one-argument inflate delegates to the three-argument one, which inflates
 * and then hands the view to bind. bind resolves the children in a fixed order and fails on the
 * first one that is absent. The resulting object is immutable and holds nothing beyond these
 * references.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;
import io.getstream.avatarview.AvatarView;

public final class ItemProfileEditUserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView editAvatarView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextInputLayout fieldName;

  @NonNull
  public final TextInputEditText name;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has returned a
   * non-null view.
   */
  private ItemProfileEditUserCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView editAvatarView, @NonNull TextView email,
      @NonNull TextInputLayout fieldName, @NonNull TextInputEditText name) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.editAvatarView = editAvatarView;
    this.email = email;
    this.fieldName = fieldName;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileEditUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileEditUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; attaching happens only through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_edit_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileEditUserCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatarView, edit_avatar_view, email, fieldName, then name; if edit_avatar_view
    // and name are both absent, the block exits at edit_avatar_view and the exception names only
    // that ID.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.edit_avatar_view;
      // findChildViewById is generic, so if the view found under this ID is not an ImageView, this
      // assignment throws ClassCastException instead of yielding null.
      ImageView editAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (editAvatarView == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fieldName;
      TextInputLayout fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemProfileEditUserCardBinding((ConstraintLayout) rootView, avatarView, editAvatarView,
          email, fieldName, name);
    }
    // getResourceName turns the numeric ID back into its full resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
