/*
 * Binds the fragment_subitems_table layout, which has the same two children as the preview table
 * binding: an included empty-list view and a TableRecyclerView under a ConstraintLayout root. bind
 * checks error_view, binds it as an EmptyListViewBinding, then checks table. If both are present
 * it returns a binding whose fields are all non-null; otherwise it throws with the missing
 * resource name.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.board.table_view.TableRecyclerView;

public final class FragmentSubitemsTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyListViewBinding errorView;

  @NonNull
  public final TableRecyclerView table;

  private FragmentSubitemsTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyListViewBinding errorView, @NonNull TableRecyclerView table) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.table = table;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubitemsTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubitemsTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; if attachToParent is true, the caller's parent, which must
    // then be non-null, receives it through addView before binding.
    View root = inflater.inflate(R.layout.fragment_subitems_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubitemsTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      id = R.id.table;
      TableRecyclerView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      return new FragmentSubitemsTableBinding((ConstraintLayout) rootView, binding_errorView,
          table);
    }
    // getResourceName turns the stored integer ID into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
