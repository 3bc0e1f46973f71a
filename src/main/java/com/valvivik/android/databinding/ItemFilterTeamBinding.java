/*
 * Binds the item_filter_team layout to an avatar, two text views and a checkbox under a
 * ConstraintLayout root. inflate builds the tree and returns bind's result. bind locates
 * avatarView, name, numberOfItems and selected in that order and constructs the binding only when
 * all four exist. The first missing id ends the search and produces a NullPointerException naming
 * that id, so a binding in hand always has four non-null children.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import io.getstream.avatarview.AvatarView;

/**
 * All state is the root and four child views fixed at construction.
 */
public final class ItemFilterTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AvatarView from the io.getstream avatarview library, resolved under R.id.avatarView.
   */
  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberOfItems;

  @NonNull
  public final CheckBox selected;

  private ItemFilterTeamBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView name, @NonNull TextView numberOfItems, @NonNull CheckBox selected) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.name = name;
    this.numberOfItems = numberOfItems;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind received.
    return rootView;
  }

  @NonNull
  public static ItemFilterTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and lets the branch below attach; a true flag with a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.item_filter_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterTeamBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the failed id out of the block.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numberOfItems;
      TextView numberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfItems == null) {
        break missingId;
      }

      // The last of four checks; reaching it means the three before succeeded.
      id = R.id.selected;
      CheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, which throws ClassCastException for any other root
      // class.
      return new ItemFilterTeamBinding((ConstraintLayout) rootView, avatarView, name, numberOfItems,
          selected);
    }
    // Example: avatarView missing stops at the first check, leaving id = R.id.avatarView for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
