/*
 * Gives typed access to the item_bottom_sheet_action layout: a ConstraintLayout holding an action
 * text, an icon and a second icon for the selected state. inflate builds the view and passes it to
 * bind. bind finds action, icon and selected_icon in that order and throws a NullPointerException
 * naming the first id it cannot resolve.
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

public final class ItemBottomSheetActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView icon;

  /**
   * Looked up by the id selected_icon, not by this field's name.
   */
  @NonNull
  public final ImageView selectedIcon;

  private ItemBottomSheetActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull ImageView icon, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, with parent used only for layout params; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_bottom_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetActionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // All three children are present here; the cast throws ClassCastException unless the root is
      // a ConstraintLayout.
      return new ItemBottomSheetActionBinding((ConstraintLayout) rootView, action, icon,
          selectedIcon);
    }
    // For example, a layout lacking selected_icon yields a message ending in a name such as
    // com.valvivik.android:id/selected_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
