/*
 * Binds the item_root_comment layout, exposing twenty-three required child views of a
 * ConstraintLayout root as public final fields. They include text and image views, an AvatarView,
 * an AztecText content view, two MaterialDividers, a RecyclerView for reactions, a nested
 * ConstraintLayout named deleted, and the ConstraintLayout helpers Barrier and Group. inflate
 * builds the tree from the layout resource and passes it to bind, which looks up every view in a
 * fixed order and stops at the first that is absent. Only when all are found does the private
 * constructor store them, so a returned binding holds no null field.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

import org.wordpress.aztec.AztecText;

public final class ItemRootCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * A Barrier is a ConstraintLayout helper view; it is still found by ID like any other child and
   * is required, so a layout without it fails bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialDivider bottomDivider;

  @NonNull
  public final MaterialDivider commentDivider;

  @NonNull
  public final AztecText content;

  /**
   * A ConstraintLayout nested within the root; it has its own field, distinct from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout deleted;

  @NonNull
  public final TextView deletedAction;

  /**
   * A Group is a ConstraintLayout helper that draws nothing itself; setting its visibility applies
   * to the views it references.
   */
  @NonNull
  public final Group deletedGroup;

  @NonNull
  public final ImageView deletedIcon;

  @NonNull
  public final TextView deletedMessage;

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

  /**
   * Shows no items until it has an adapter, which bind does not set.
   */
  @NonNull
  public final RecyclerView reactions;

  @NonNull
  public final TextView repliesInfoCount;

  @NonNull
  public final ImageView repliesInfoIcon;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView threadInfo;

  @NonNull
  public final TextView time;

  /**
   * Takes the root plus the twenty-three children in the same order bind finds them; being
   * private, it is reached only from bind.
   */
  private ItemRootCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull Barrier barrier,
      @NonNull MaterialDivider bottomDivider, @NonNull MaterialDivider commentDivider,
      @NonNull AztecText content, @NonNull ConstraintLayout deleted,
      @NonNull TextView deletedAction, @NonNull Group deletedGroup,
      @NonNull ImageView deletedIcon, @NonNull TextView deletedMessage,
      @NonNull ImageView itemMenu, @NonNull TextView name, @NonNull ImageView pinIcon,
      @NonNull TextView pinnedBy, @NonNull TextView pinnedByStatus, @NonNull TextView react,
      @NonNull RecyclerView reactions, @NonNull TextView repliesInfoCount,
      @NonNull ImageView repliesInfoIcon, @NonNull TextView reply, @NonNull TextView status,
      @NonNull TextView threadInfo, @NonNull TextView time) {
    // Each field is final and assigned once here, so the view references cannot change after bind
    // returns.
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.bottomDivider = bottomDivider;
    this.commentDivider = commentDivider;
    this.content = content;
    this.deleted = deleted;
    this.deletedAction = deletedAction;
    this.deletedGroup = deletedGroup;
    this.deletedIcon = deletedIcon;
    this.deletedMessage = deletedMessage;
    this.itemMenu = itemMenu;
    this.name = name;
    this.pinIcon = pinIcon;
    this.pinnedBy = pinnedBy;
    this.pinnedByStatus = pinnedByStatus;
    this.react = react;
    this.reactions = reactions;
    this.repliesInfoCount = repliesInfoCount;
    this.repliesInfoIcon = repliesInfoIcon;
    this.reply = reply;
    this.status = status;
    this.threadInfo = threadInfo;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root bind was given; when inflate attached it, this is the view now inside
    // parent.
    return rootView;
  }

  @NonNull
  public static ItemRootCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRootCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so this returns the layout root, not parent;
    // attaching happens after, through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_root_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same whether root was just inflated here or passed in directly by a caller.
    return bind(root);
  }

  @NonNull
  public static ItemRootCommentBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. The break therefore lands with the first
    // missing ID, and the message names it, for example "com.valvivik.android:id/thread_info".
    int id;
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

      id = R.id.bottom_divider;
      MaterialDivider bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.comment_divider;
      MaterialDivider commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.content;
      AztecText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The generic lookup result is cast to the local variable's type, so a view with this ID
      // that is not a ConstraintLayout throws ClassCastException here instead of breaking out.
      id = R.id.deleted;
      ConstraintLayout deleted = ViewBindings.findChildViewById(rootView, id);
      if (deleted == null) {
        break missingId;
      }

      id = R.id.deleted_action;
      TextView deletedAction = ViewBindings.findChildViewById(rootView, id);
      if (deletedAction == null) {
        break missingId;
      }

      id = R.id.deleted_group;
      Group deletedGroup = ViewBindings.findChildViewById(rootView, id);
      if (deletedGroup == null) {
        break missingId;
      }

      id = R.id.deleted_icon;
      ImageView deletedIcon = ViewBindings.findChildViewById(rootView, id);
      if (deletedIcon == null) {
        break missingId;
      }

      id = R.id.deleted_message;
      TextView deletedMessage = ViewBindings.findChildViewById(rootView, id);
      if (deletedMessage == null) {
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

      // A layout missing both reactions and time reports only reactions, because time is never
      // looked up.
      id = R.id.reactions;
      RecyclerView reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.replies_info_count;
      TextView repliesInfoCount = ViewBindings.findChildViewById(rootView, id);
      if (repliesInfoCount == null) {
        break missingId;
      }

      id = R.id.replies_info_icon;
      ImageView repliesInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (repliesInfoIcon == null) {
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

      id = R.id.thread_info;
      TextView threadInfo = ViewBindings.findChildViewById(rootView, id);
      if (threadInfo == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout, which is checked only after every child is found.
      return new ItemRootCommentBinding((ConstraintLayout) rootView, avatarView, barrier,
          bottomDivider, commentDivider, content, deleted, deletedAction, deletedGroup, deletedIcon,
          deletedMessage, itemMenu, name, pinIcon, pinnedBy, pinnedByStatus, react, reactions,
          repliesInfoCount, repliesInfoIcon, reply, status, threadInfo, time);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no resource name, in which
    // case that exception replaces this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
