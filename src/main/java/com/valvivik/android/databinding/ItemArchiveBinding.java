/*
 * Binds an archive list row holding an avatar, the item's name, type, time, space and board names,
 * separator TextViews, a type icon, a menu icon and a Material divider. inflate creates the row
 * detached, adds it to the parent only when attachToParent is true, and passes the root to bind.
 * bind looks up thirteen children by id in a fixed order, throws NullPointerException with the
 * resource name of the first missing one, and otherwise builds the holder. All view fields are
 * final and non-null, and getRoot returns the ConstraintLayout root given to bind.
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

public final class ItemArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camelCase forms of snake_case layout ids; for example,
   * R.id.board_item_separator fills boardItemSeparator, while itemMenu and name use their ids
   * unchanged.
   */
  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView boardItemSeparator;

  @NonNull
  public final TextView boardName;

  /**
   * A MaterialDivider from the Material Components library; like every other child it must exist
   * or bind throws.
   */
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

  /**
   * Private so that holders come only from bind, after each of the thirteen lookups has returned
   * non-null.
   */
  private ItemArchiveBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView boardItemSeparator, @NonNull TextView boardName,
      @NonNull MaterialDivider divider, @NonNull ImageView itemMenu, @NonNull TextView itemName,
      @NonNull TextView name, @NonNull TextView spaceBoardSeparator, @NonNull TextView spaceName,
      @NonNull TextView time, @NonNull TextView type, @NonNull ImageView typeIcon,
      @NonNull TextView typeTimeSeparator) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.boardItemSeparator = boardItemSeparator;
    this.boardName = boardName;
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
  public static ItemArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row stays detached, and the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row root that bind needs; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_archive, parent, false);
    // Manual attach requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Thirteen lookups run in field order, and the first null leaves the block with id still set.
    // For example, if type_icon is missing, the first eleven succeed, id is R.id.type_icon, and
    // type_time_separator is never looked up.
    missingId: {
      id = R.id.avatar_view;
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

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This id is camelCase in the layout, unlike its neighbours; renaming it there means
      // changing this reference too.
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

      // Argument order must match the constructor; most arguments are TextViews, so swapping two
      // would compile yet bind the wrong views. The cast throws ClassCastException for a root that
      // is not a ConstraintLayout.
      return new ItemArchiveBinding((ConstraintLayout) rootView, avatarView, boardItemSeparator,
          boardName, divider, itemMenu, itemName, name, spaceBoardSeparator, spaceName, time, type,
          typeIcon, typeTimeSeparator);
    }
    // Runs only after a break; getResourceName turns the failing id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
