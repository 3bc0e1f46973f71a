/*
 * Binds the item_notification layout, the widest here: an avatar, two image views and five text
 * views under a ConstraintLayout root. inflate creates the tree and returns bind's result. bind
 * resolves the eight children in a fixed order, stopping at the first missing one. Only when all
 * eight exist does it call the private constructor, so every public field of a returned binding is
 * non-null; otherwise it throws a NullPointerException naming the missing id.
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

/**
 * Eight child references plus the root, all final and set once from bind.
 */
public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView content;

  /**
   * One of two ImageView children; the other is more.
   */
  @NonNull
  public final ImageView flag;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  /**
   * Found under R.id.parentName, the only two-word id in this layout.
   */
  @NonNull
  public final TextView parentName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  private ItemNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull TextView content, @NonNull ImageView flag,
      @NonNull ImageView more, @NonNull TextView name, @NonNull TextView parentName,
      @NonNull TextView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.content = content;
    this.flag = flag;
    this.more = more;
    this.name = name;
    this.parentName = parentName;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, as a ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the item root is what bind receives; the addView below
    // attaches it and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The eight checks run in field order, so when several ids are missing the error names the
    // earliest one tried.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Declared as ImageView; a view of another class under flag throws ClassCastException rather
      // than the missing-id error.
      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parentName;
      TextView parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemNotificationBinding((ConstraintLayout) rootView, avatarView, content, flag, more,
          name, parentName, status, time);
    }
    // Example: the first six children found but status absent leaves id = R.id.status, and time is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
