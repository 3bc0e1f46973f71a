/*
 * Binds the item_space_board layout: a ConstraintLayout root holding two ImageViews, two TextViews
 * and a CheckBox. Both inflate overloads route through bind. bind looks up the five children by id
 * in a fixed order and constructs the binding only when all are present, so every public field is
 * non-null once an instance exists.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class ItemSpaceBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView space;

  @NonNull
  public final CheckBox stateIcon;

  private ItemSpaceBoardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TextView space,
      @NonNull CheckBox stateIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.name = name;
    this.space = space;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpaceBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpaceBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params here. Attaching happens explicitly
    // afterwards and requires the parent to be non-null.
    View root = inflater.inflate(R.layout.item_space_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpaceBoardBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this labeled block and skips the constructor.
    // Lookups run badge, icon, name, space, stateIcon, so if both badge and space are missing,
    // only badge is reported.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.space;
      TextView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stateIcon;
      // The lookup result is cast to CheckBox at this assignment. A view with this id but of
      // another type fails with ClassCastException rather than the missing-view error.
      CheckBox stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      return new ItemSpaceBoardBinding((ConstraintLayout) rootView, badge, icon, name, space,
          stateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
