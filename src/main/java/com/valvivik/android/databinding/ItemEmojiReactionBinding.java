/*
 * Binds the item_emoji_reaction layout: a ConstraintLayout root holding an ImageView and a
 * TextView, found under the ids broken_emoji and emoji. Both inflate overloads end in bind, which
 * builds the binding only when both views exist and otherwise throws naming the missing id.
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

public final class ItemEmojiReactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brokenEmoji;

  @NonNull
  public final TextView emoji;

  private ItemEmojiReactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brokenEmoji, @NonNull TextView emoji) {
    this.rootView = rootView;
    this.brokenEmoji = brokenEmoji;
    this.emoji = emoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not parent, reaches bind. Attaching is
    // done by addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_emoji_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiReactionBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // If broken_emoji is absent, id still holds R.id.broken_emoji at the break, and emoji is never
    // looked up.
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

      // rootView must be a ConstraintLayout for this cast; any other class throws a
      // ClassCastException here.
      return new ItemEmojiReactionBinding((ConstraintLayout) rootView, brokenEmoji, emoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id by its resource name, taken from rootView's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
