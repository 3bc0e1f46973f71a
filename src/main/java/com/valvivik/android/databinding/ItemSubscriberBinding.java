/*
 * Binds the item_subscriber layout: a ConstraintLayout root with an AvatarView, two TextViews, an
 * ImageView and a CheckBox. The root itself is also exposed as mainLayout. Both inflate overloads
 * pass the inflated root to bind, which checks the children in a fixed order and constructs the
 * binding only when all are present. Afterwards the fields stay tied to that one view tree.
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

public final class ItemSubscriberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView ownerIcon;

  @NonNull
  public final CheckBox selected;

  @NonNull
  public final TextView status;

  private ItemSubscriberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ConstraintLayout mainLayout, @NonNull TextView name,
      @NonNull ImageView ownerIcon, @NonNull CheckBox selected, @NonNull TextView status) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.mainLayout = mainLayout;
    this.name = name;
    this.ownerIcon = ownerIcon;
    this.selected = selected;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. The explicit addView attaches the root
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_subscriber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The snake-case ids here, avatar_view and owner_icon, map to camel-case fields, and a
      // missing view is reported under its resource name.
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // mainLayout is the root itself, cast rather than searched for, so getRoot and mainLayout
      // return the same object. The cast comes after the avatar check, so a root of the wrong type
      // that also lacks the avatar reports the missing avatar first.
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

      id = R.id.selected;
      CheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The same ConstraintLayout is passed as both rootView and mainLayout.
      return new ItemSubscriberBinding(mainLayout, avatarView, mainLayout, name, ownerIcon,
          selected, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
