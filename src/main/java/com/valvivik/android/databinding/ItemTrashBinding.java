/*
 * Binds the item_trash layout: a ConstraintLayout root with fifteen named child views, among them
 * an AvatarView, a MaterialDivider, three ImageViews and ten TextViews. The two inflate methods
 * inflate the layout and hand its root to bind. bind resolves all fifteen children in a fixed
 * order and either returns a fully populated instance or throws, so no field is ever null.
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

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

@SuppressWarnings("UnusedReference")
public final class ItemTrashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView boardItemSeparator;

  @NonNull
  public final TextView boardName;

  @NonNull
  public final ImageView deletedIcon;

  @NonNull
  public final TextView deletedText;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView itemMenu;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView spaceBoardSeparator;

  @NonNull
  public final TextView spaceName;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView typeTimeSeparator;

  private ItemTrashBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView boardItemSeparator, @NonNull TextView boardName,
      @NonNull ImageView deletedIcon, @NonNull TextView deletedText,
      @NonNull MaterialDivider divider, @NonNull ImageView itemMenu, @NonNull TextView itemName,
      @NonNull TextView name, @NonNull TextView spaceBoardSeparator, @NonNull TextView spaceName,
      @NonNull TextView time, @NonNull TextView type, @NonNull ImageView typeIcon,
      @NonNull TextView typeTimeSeparator) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.boardItemSeparator = boardItemSeparator;
    this.boardName = boardName;
    this.deletedIcon = deletedIcon;
    this.deletedText = deletedText;
    this.divider = divider;
    this.itemMenu = itemMenu;
    this.itemName = itemName;
    this.name = name;
    this.spaceBoardSeparator = spaceBoardSeparator;
    this.spaceName = spaceName;
    this.time = time;
    this.type = type;
    this.typeIcon = typeIcon;
    this.typeTimeSeparator = typeTimeSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes in item_trash are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the item_trash root instead of parent. Attaching is
    // done separately below, so bind always receives that root.
    View root = inflater.inflate(R.layout.item_trash, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrashBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first miss. id is reassigned before each one, so
    // on a break it still names the view that was not found. With two views missing, only the one
    // earlier in this list is reported.
    missingId: {
      id = R.id.avatar_view;
      // Generic lookup: the result is cast to the declared local type, so a view with this ID but
      // of another class fails with ClassCastException before the null check.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.board_item_separator;
      TextView boardItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (boardItemSeparator == null) {
        break missingId;
      }

      id = R.id.board_name;
      TextView boardName = ViewBindings.findChildViewById(rootView, id);
      if (boardName == null) {
        break missingId;
      }

      id = R.id.deleted_icon;
      ImageView deletedIcon = ViewBindings.findChildViewById(rootView, id);
      if (deletedIcon == null) {
        break missingId;
      }

      id = R.id.deleted_text;
      TextView deletedText = ViewBindings.findChildViewById(rootView, id);
      if (deletedText == null) {
        break missingId;
      }

      // ItemWorkspaceBinding looks up the same R.id.divider constant; each search is confined to
      // its own rootView, so the two layouts do not collide.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemMenu;
      ImageView itemMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemMenu == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.space_board_separator;
      TextView spaceBoardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (spaceBoardSeparator == null) {
        break missingId;
      }

      id = R.id.space_name;
      TextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.type_time_separator;
      TextView typeTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (typeTimeSeparator == null) {
        break missingId;
      }

      // This cast assumes item_trash's top element is a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ItemTrashBinding((ConstraintLayout) rootView, avatarView, boardItemSeparator, boardName, deletedIcon, deletedText, divider, itemMenu, itemName, name, spaceBoardSeparator, spaceName, time, type, typeIcon, typeTimeSeparator);
    }
    // getResourceName yields the full package:type/entry name of the missing ID; it can itself
    // throw Resources.NotFoundException if id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
