/*
 * Binds the table_item_task_name layout, exposing its ConstraintLayout root and five children:
 * badge, card, color, comments and name. bind looks them up beneath the root in that order and
 * breaks out of the labeled block at the first one missing. That view's id is then named in a
 * NullPointerException; only a full set of five yields the binding.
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
import com.valvivik.android.R;

public final class TableItemTaskNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final MaterialCardView card;

  /**
   * Typed as plain View, so any view class under this id is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View color;

  /**
   * The lookup casts this child to ImageView on assignment, so a view with this id of another type
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView comments;

  @NonNull
  public final TextView name;

  private TableItemTaskNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull MaterialCardView card, @NonNull View color, @NonNull ImageView comments,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.badge = badge;
    this.card = card;
    this.color = color;
    this.comments = comments;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemTaskNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemTaskNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches the view when asked and needs
    // a non-null parent then.
    View root = inflater.inflate(R.layout.table_item_task_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemTaskNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when several views are absent the message names badge.
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Reached only after badge and card exist; if color is missing the error names R.id.color.
      id = R.id.color;
      View color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.comments;
      ImageView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // Looked up last, so a missing name is reported only when the other four views are present.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, matching getRoot's return type; a root of another
      // type throws ClassCastException.
      return new TableItemTaskNameBinding((ConstraintLayout) rootView, badge, card, color, comments,
          name);
    }
    // id holds the last id tried, which is the missing one because each id is assigned just before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
