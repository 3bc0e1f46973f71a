/*
 * Binds the fragment_subitems_preview_kanban layout, whose ConstraintLayout root holds a
 * RecyclerView of items, a name TextView and the ConstraintLayout around that name. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, then call bind. bind
 * checks the three children in order and builds the binding only when all of them exist.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class FragmentSubitemsPreviewKanbanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nameLayout;

  private FragmentSubitemsPreviewKanbanBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView items, @NonNull TextView name, @NonNull ConstraintLayout nameLayout) {
    this.rootView = rootView;
    this.items = items;
    this.name = name;
    this.nameLayout = nameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubitemsPreviewKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubitemsPreviewKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attachment, if requested, is the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subitems_preview_kanban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubitemsPreviewKanbanBinding bind(@NonNull View rootView) {
    int id;
    // The first of items, name and nameLayout that cannot be found leaves this block with id set
    // to it, so only that one is named in the exception.
    missingId: {
      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      // Cast after the lookups; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new FragmentSubitemsPreviewKanbanBinding((ConstraintLayout) rootView, items, name,
          nameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
