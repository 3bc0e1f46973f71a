/*
 * Binds the fragment_kanban layout: a ConstraintLayout root with an included error view, an
 * extended floating button and the kanban RecyclerView. inflate builds the tree and hands it to
 * bind, which resolves error_view, fabKanban and kanban in that order and returns the holder only
 * when all three exist. Otherwise it throws a NullPointerException naming the first id not found.
 * The error view's root is wrapped in an EmptyListViewBinding, the same nested type the activities
 * binding uses.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class FragmentKanbanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyListViewBinding errorView;

  @NonNull
  public final ExtendedFloatingActionButton fabKanban;

  @NonNull
  public final RecyclerView kanban;

  private FragmentKanbanBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyListViewBinding errorView, @NonNull ExtendedFloatingActionButton fabKanban,
      @NonNull RecyclerView kanban) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.fabKanban = fabKanban;
    this.kanban = kanban;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attach stays false so the layout root is returned,
    // and it is added to the parent below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_kanban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      id = R.id.fabKanban;
      ExtendedFloatingActionButton fabKanban = ViewBindings.findChildViewById(rootView, id);
      if (fabKanban == null) {
        break missingId;
      }

      // Reaching this lookup means error_view and fabKanban were both found, so a miss at this
      // step reports kanban in the exception.
      id = R.id.kanban;
      RecyclerView kanban = ViewBindings.findChildViewById(rootView, id);
      if (kanban == null) {
        break missingId;
      }

      return new FragmentKanbanBinding((ConstraintLayout) rootView, binding_errorView, fabKanban,
          kanban);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
