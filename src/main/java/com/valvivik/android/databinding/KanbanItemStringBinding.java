/*
 * Wraps the kanban_item_string layout, a single TextView used as both root and name; bind checks
 * for null and casts without searching children.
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
public final class KanbanItemStringBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same view object as rootView, so it is never a separate child.
   */
  @NonNull
  public final TextView name;

  private KanbanItemStringBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment off, inflate returns the TextView root, which is then optionally added to
    // parent. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.kanban_item_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemStringBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since casting null would pass.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView name = (TextView) rootView;

    return new KanbanItemStringBinding(name, name);
  }
}
