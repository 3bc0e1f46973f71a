/*
 * Gives typed access to the item_board_option layout, a ConstraintLayout row with a title, a
 * description, a radio button and a divider. inflate builds the view and passes it to bind. bind
 * finds description, divider, selected and title in that order and throws a NullPointerException
 * naming the first one not found. Each public field is set once in the private constructor, so a
 * returned binding never holds a null view.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

public final class ItemBoardOptionBinding implements ViewBinding {
  /**
   * Private; callers reach the row through getRoot(), which returns this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final RadioButton selected;

  @NonNull
  public final TextView title;

  private ItemBoardOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull MaterialDivider divider,
      @NonNull RadioButton selected, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.selected = selected;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; attaching happens through addView
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_board_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardOptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.selected;
      RadioButton selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemBoardOptionBinding((ConstraintLayout) rootView, description, divider, selected,
          title);
    }
    // The lookups run in a fixed order, so when several views are missing only the first one, for
    // example description, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
