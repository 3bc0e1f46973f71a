/*
 * Holds typed references to the root ConstraintLayout of the item_comment layout and to 25 views
 * inside it, so callers use fields instead of repeated id lookups. Either inflate overload
 * inflates that layout and passes the root to bind. bind resolves every id in a fixed order and
 * builds the binding only when all of them are found; otherwise it throws, naming the first id
 * that is missing. The constructor is private and reached only from bind, so every public field is
 * non-null and stays the same for the life of the binding.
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
import com.valvivik.android.ui.custom.CustomAvatarView;

import io.getstream.avatarview.AvatarView;

import org.wordpress.aztec.AztecText;

public final class ItemCommentBinding implements ViewBinding {
  /**
   * Root of the item view, exposed through getRoot. bind casts the view it is given to this type,
   * so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final Barrier barrier;

  /**
   * The view under the content id must be an AztecText. A view of another class under that id
   * fails with a ClassCastException in bind rather than being reported as missing.
   */
  @NonNull
  public final AztecText content;

  @NonNull
  public final ConstraintLayout deleted;

  @NonNull
  public final TextView deletedAction;

  @NonNull
  public final ImageView deletedIcon;

  @NonNull
  public final TextView deletedMessage;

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

  /**
   * The binding only exposes this RecyclerView and sets no adapter or layout manager on it, so
   * callers must configure it themselves.
   */
  @NonNull
  public final RecyclerView reactions;

  @NonNull
  public final ConstraintLayout replies;

  @NonNull
  public final TextView repliesCount;

  @NonNull
  public final TextView reply;

  /**
   * First of five separate avatar slots. bind requires all five ids to be present, however many of
   * them a caller actually fills.
   */
  @NonNull
  public final CustomAvatarView replyIcon1;

  @NonNull
  public final CustomAvatarView replyIcon2;

  @NonNull
  public final CustomAvatarView replyIcon3;

  @NonNull
  public final CustomAvatarView replyIcon4;

  @NonNull
  public final CustomAvatarView replyIcon5;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument can arrive as
   * null.
   */
  private ItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull Barrier barrier, @NonNull AztecText content, @NonNull ConstraintLayout deleted,
      @NonNull TextView deletedAction, @NonNull ImageView deletedIcon,
      @NonNull TextView deletedMessage, @NonNull MaterialDivider divider,
      @NonNull ImageView itemMenu, @NonNull TextView name, @NonNull ImageView pinIcon,
      @NonNull TextView pinnedBy, @NonNull TextView pinnedByStatus, @NonNull TextView react,
      @NonNull RecyclerView reactions, @NonNull ConstraintLayout replies,
      @NonNull TextView repliesCount, @NonNull TextView reply,
      @NonNull CustomAvatarView replyIcon1, @NonNull CustomAvatarView replyIcon2,
      @NonNull CustomAvatarView replyIcon3, @NonNull CustomAvatarView replyIcon4,
      @NonNull CustomAvatarView replyIcon5, @NonNull TextView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.content = content;
    this.deleted = deleted;
    this.deletedAction = deletedAction;
    this.deletedIcon = deletedIcon;
    this.deletedMessage = deletedMessage;
    this.divider = divider;
    this.itemMenu = itemMenu;
    this.name = name;
    this.pinIcon = pinIcon;
    this.pinnedBy = pinnedBy;
    this.pinnedByStatus = pinnedByStatus;
    this.react = react;
    this.reactions = reactions;
    this.replies = replies;
    this.repliesCount = repliesCount;
    this.reply = reply;
    this.replyIcon1 = replyIcon1;
    this.replyIcon2 = replyIcon2;
    this.replyIcon3 = replyIcon3;
    this.replyIcon4 = replyIcon4;
    this.replyIcon5 = replyIcon5;
    this.status = status;
    this.time = time;
  }

  /**
   * Returns the same view bind received, which is the view to add to a list row or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root are not turned into
   * LayoutParams; the view takes whatever params it gets when it is later added.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is then used for addView
   * without a check.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // parent. parent is still passed so the root gets LayoutParams built from its XML, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      // The root is added as the last child of parent before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs no inflation, so it also works on a view inflated elsewhere or on a recycled item
   * view, as long as that view is a ConstraintLayout containing every required id.
   */
  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed. For
    // example, if content is absent, id equals R.id.content and the lookups from deleted onward
    // are skipped.
    missingId: {
      id = R.id.avatar_view;
      // findChildViewById searches the views below rootView and returns null when nothing matches.
      // Its result is cast to the declared type, so a view of the wrong class throws a
      // ClassCastException here.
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

      id = R.id.replies;
      ConstraintLayout replies = ViewBindings.findChildViewById(rootView, id);
      if (replies == null) {
        break missingId;
      }

      id = R.id.replies_count;
      TextView repliesCount = ViewBindings.findChildViewById(rootView, id);
      if (repliesCount == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reply_icon_1;
      CustomAvatarView replyIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon1 == null) {
        break missingId;
      }

      id = R.id.reply_icon_2;
      CustomAvatarView replyIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon2 == null) {
        break missingId;
      }

      id = R.id.reply_icon_3;
      CustomAvatarView replyIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon3 == null) {
        break missingId;
      }

      id = R.id.reply_icon_4;
      CustomAvatarView replyIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon4 == null) {
        break missingId;
      }

      id = R.id.reply_icon_5;
      CustomAvatarView replyIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon5 == null) {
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

      // Reached only when all 25 lookups succeeded. Because the cast of rootView happens here, a
      // missing id is reported before a root of the wrong class would be.
      return new ItemCommentBinding((ConstraintLayout) rootView, avatarView, barrier, content,
          deleted, deletedAction, deletedIcon, deletedMessage, divider, itemMenu, name, pinIcon,
          pinnedBy, pinnedByStatus, react, reactions, replies, repliesCount, reply, replyIcon1,
          replyIcon2, replyIcon3, replyIcon4, replyIcon5, status, time);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // reads as com.valvivik.android:id/content rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so no partly built binding ever escapes bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
