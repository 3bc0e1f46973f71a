/*
 * Binds the item_space_folder_item layout: a ConstraintLayout root with badge and icon images, a
 * name TextView and a CheckBox. Inflation hands the new root to bind, which finds each child by
 * id. The first missing child aborts binding with an exception, so a returned instance has every
 * field filled.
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

public final class ItemSpaceFolderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox stateIcon;

  private ItemSpaceFolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badge, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull CheckBox stateIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.name = name;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpaceFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpaceFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. The manual addView below
    // attaches it and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_space_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpaceFolderItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures. Each null lookup breaks out with id still
    // set to the view just searched, so with badge present and icon absent, the error names icon.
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

      id = R.id.stateIcon;
      CheckBox stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      return new ItemSpaceFolderItemBinding((ConstraintLayout) rootView, badge, icon, name,
          stateIcon);
    }
    // The message is built from the resource name of the last id tried, not from the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
