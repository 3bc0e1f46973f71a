/*
 * Binds the kanban_item_status layout: a FrameLayout root wrapping a single TextView. The inflate
 * overloads pass the root to bind, which finds the TextView by ID and throws NullPointerException
 * naming it if absent.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

@SuppressWarnings("UnusedReference")
public final class KanbanItemStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child of the FrameLayout, unlike the same-named field in the TextView-rooted bindings, where
   * name is the root itself.
   */
  @NonNull
  public final TextView name;

  private KanbanItemStatusBinding(@NonNull FrameLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below, so inflate returns this FrameLayout. If attachToParent is true,
    // parent cannot be null.
    View root = inflater.inflate(R.layout.kanban_item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new KanbanItemStatusBinding((FrameLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
