/*
 * Binds the kanban_item_add_subitem layout, whose ConstraintLayout root holds a TextView and an
 * ImageView. Both inflate overloads end in bind, which finds the two children by ID. It throws
 * NullPointerException naming the first missing one, so callers never get a partly filled
 * instance.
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

@SuppressWarnings("UnusedReference")
public final class KanbanItemAddSubitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView subItems;

  /**
   * Only bind calls this, after confirming that each view exists.
   */
  private KanbanItemAddSubitemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull ImageView subItems) {
    this.rootView = rootView;
    this.name = name;
    this.subItems = subItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemAddSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemAddSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so inflate returns this layout's root, not parent. When
    // attachToParent is true, parent must be non-null because it is added below.
    View root = inflater.inflate(R.layout.kanban_item_add_subitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemAddSubitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only if name was found; otherwise id would still hold R.id.name for the error
      // message.
      id = R.id.subItems;
      ImageView subItems = ViewBindings.findChildViewById(rootView, id);
      if (subItems == null) {
        break missingId;
      }

      return new KanbanItemAddSubitemBinding((ConstraintLayout) rootView, name, subItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
