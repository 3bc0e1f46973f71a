/*
 * Gives typed access to the item_board_member layout: an avatar, name and status texts, an owner
 * icon and a remove icon inside a ConstraintLayout root. inflate creates the view and passes it to
 * bind. bind checks the children in the order avatar_view, name, owner_icon, remove, status and
 * throws a NullPointerException carrying the resource name of the first absent one. mainLayout is
 * not a looked-up child but the root itself.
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

public final class ItemBoardMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * The same object as rootView and getRoot(); bind assigns it from the root without any lookup,
   * so changes made through either reference act on the one view.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView ownerIcon;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView status;

  private ItemBoardMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ConstraintLayout mainLayout, @NonNull TextView name,
      @NonNull ImageView ownerIcon, @NonNull ImageView remove, @NonNull TextView status) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.mainLayout = mainLayout;
    this.name = name;
    this.ownerIcon = ownerIcon;
    this.remove = remove;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only provides layout params; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_board_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardMemberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // The root doubles as mainLayout, so no id check is needed here; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.owner_icon;
      ImageView ownerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ownerIcon == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // All five looked-up views are non-null at this point, so every public field of the binding
      // is set.
      return new ItemBoardMemberBinding((ConstraintLayout) rootView, avatarView, mainLayout, name,
          ownerIcon, remove, status);
    }
    // For example, if owner_icon is absent, the message ends with its resource name, such as
    // com.valvivik.android:id/owner_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
