/*
 * Holds typed references for the item_file layout: its ConstraintLayout root and 9 views,
 * including a MaterialCardView under the content id and the file_image and file_name views.
 * Callers get a binding from either inflate overload, or from bind on a view that already exists.
 * bind looks up all 9 ids in a fixed order and builds the binding only if each one is found;
 * otherwise it throws naming the first missing id. Once built, the references never change.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * In this layout the content id must be a MaterialCardView, while the comment bindings expect an
   * AztecText under the same id. A view of another class under that id throws a ClassCastException
   * in bind.
   */
  @NonNull
  public final MaterialCardView content;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView itemMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  /**
   * Called only from bind after every lookup has returned a view, so all fields are non-null.
   */
  private ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull MaterialCardView content, @NonNull MaterialDivider divider,
      @NonNull ImageView fileImage, @NonNull TextView fileName, @NonNull ImageView itemMenu,
      @NonNull TextView name, @NonNull TextView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.content = content;
    this.divider = divider;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.itemMenu = itemMenu;
    this.name = name;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the layout_ attributes on the root are not turned into
    // LayoutParams until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value as the item root rather than parent, so bind searches
    // the right subtree. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // The first failed lookup breaks here with id unchanged. For example, if file_image is absent,
    // the message names file_image, and file_name, item_menu, name, status and time are not
    // searched.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.content;
      MaterialCardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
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

      // Reached only after all 9 views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemFileBinding((ConstraintLayout) rootView, avatarView, content, divider,
          fileImage, fileName, itemMenu, name, status, time);
    }
    // Turns the failing id into its resource name for the message, so the exception identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
