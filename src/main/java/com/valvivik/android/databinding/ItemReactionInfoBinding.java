/*
 * Binds the item_reaction_info layout: a ConstraintLayout root with the ImageView brokenEmoji and
 * three text views, emoji, number and users. Callers get an instance from inflate, which builds
 * the tree and calls bind, or from bind on a tree they already have. bind checks all four views in
 * a fixed order, so a binding that is returned has no null fields.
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

public final class ItemReactionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brokenEmoji;

  @NonNull
  public final TextView emoji;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView users;

  private ItemReactionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brokenEmoji, @NonNull TextView emoji, @NonNull TextView number,
      @NonNull TextView users) {
    this.rootView = rootView;
    this.brokenEmoji = brokenEmoji;
    this.emoji = emoji;
    this.number = number;
    this.users = users;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReactionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReactionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView returns the layout root rather than parent,
    // which bind needs for its lookups and cast; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_reaction_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReactionInfoBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the ID last tried, so a layout lacking only number is reported
    // through R.id.number.
    missingId: {
      id = R.id.broken_emoji;
      ImageView brokenEmoji = ViewBindings.findChildViewById(rootView, id);
      if (brokenEmoji == null) {
        break missingId;
      }

      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.users;
      TextView users = ViewBindings.findChildViewById(rootView, id);
      if (users == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other view type makes this cast throw
      // ClassCastException.
      return new ItemReactionInfoBinding((ConstraintLayout) rootView, brokenEmoji, emoji, number,
          users);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
