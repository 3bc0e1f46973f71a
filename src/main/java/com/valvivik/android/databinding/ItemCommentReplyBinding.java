/*
 * Gives typed access to the root ConstraintLayout of the item_comment_reply layout and to 14 views
 * inside it. It carries the same header, content, pin and reaction views as ItemCommentBinding,
 * but has no deleted-state views, no replies group and no reply icons, so its layout needs none of
 * those ids. Both inflate overloads end in bind. bind checks every id in order and builds the
 * binding only when all are found, otherwise it throws naming the first missing one.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

import org.wordpress.aztec.AztecText;

public final class ItemCommentReplyBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is assigned from bind's cast, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AztecText content;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView itemMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final TextView pinnedBy;

  @NonNull
  public final TextView pinnedByStatus;

  @NonNull
  public final TextView react;

  @NonNull
  public final RecyclerView reactions;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  /**
   * Private, so the fields are set once here from values bind has already checked for null.
   */
  private ItemCommentReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull Barrier barrier, @NonNull AztecText content,
      @NonNull MaterialDivider divider, @NonNull ImageView itemMenu, @NonNull TextView name,
      @NonNull ImageView pinIcon, @NonNull TextView pinnedBy, @NonNull TextView pinnedByStatus,
      @NonNull TextView react, @NonNull RecyclerView reactions, @NonNull TextView reply,
      @NonNull TextView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.content = content;
    this.divider = divider;
    this.itemMenu = itemMenu;
    this.name = name;
    this.pinIcon = pinIcon;
    this.pinnedBy = pinnedBy;
    this.pinnedByStatus = pinnedByStatus;
    this.react = react;
    this.reactions = reactions;
    this.reply = reply;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because it is used for addView without a
   * check.
   */
  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the item root that bind needs.
    // Passing parent still gives that root LayoutParams suited to the parent.
    View root = inflater.inflate(R.layout.item_comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentReplyBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this block with id set to the id that failed. For example,
    // if pin_icon is absent, pinned_by and every lookup after it are never searched.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      AztecText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_menu;
      ImageView itemMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.pinned_by;
      TextView pinnedBy = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBy == null) {
        break missingId;
      }

      id = R.id.pinned_by_status;
      TextView pinnedByStatus = ViewBindings.findChildViewById(rootView, id);
      if (pinnedByStatus == null) {
        break missingId;
      }

      id = R.id.react;
      TextView react = ViewBindings.findChildViewById(rootView, id);
      if (react == null) {
        break missingId;
      }

      id = R.id.reactions;
      RecyclerView reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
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

      // Reached only after all 14 lookups succeed. A root that is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new ItemCommentReplyBinding((ConstraintLayout) rootView, avatarView, barrier, content,
          divider, itemMenu, name, pinIcon, pinnedBy, pinnedByStatus, react, reactions, reply,
          status, time);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
