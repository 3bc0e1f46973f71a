/*
 * Inflates or wraps the kanban_item_tags layout and exposes a nested ConstraintLayout and a
 * TextView beneath its ConstraintLayout root. Both inflate overloads end in bind, which resolves
 * the two children by ID and throws if either is absent. The returned object only holds these
 * references.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class KanbanItemTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup for this field starts at the root's children, so it never resolves to the root view
   * itself even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView number;

  private KanbanItemTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView number) {
    this.rootView = rootView;
    this.container = container;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attachment; attachment, if requested, happens on the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.kanban_item_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemTagsBinding bind(@NonNull View rootView) {
    int id;
    // container is checked before number, so if both IDs are absent the exception message names
    // container.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root cast is separate from the container lookup, and a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new KanbanItemTagsBinding((ConstraintLayout) rootView, container, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
