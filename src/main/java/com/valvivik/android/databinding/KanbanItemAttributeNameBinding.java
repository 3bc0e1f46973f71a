/*
 * Wraps the kanban_item_attribute_name layout, whose root is itself a TextView with no child views
 * to look up; bind just checks and casts the root.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvivik.android.R;

@SuppressWarnings("UnusedReference")
public final class KanbanItemAttributeNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KanbanItemAttributeNameBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemAttributeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemAttributeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView root itself, because attaching is deferred to the next step.
    View root = inflater.inflate(R.layout.kanban_item_attribute_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemAttributeNameBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null succeeds, and would
    // be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new KanbanItemAttributeNameBinding((TextView) rootView);
  }
}
