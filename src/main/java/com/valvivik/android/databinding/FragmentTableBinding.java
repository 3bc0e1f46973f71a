/*
 * Binds the fragment_table layout, whose LottieSwipeRefreshLayout root contains a
 * TableRecyclerView and an included empty-list view. After inflation, bind finds and binds
 * error_view, takes the root itself as the swipe-refresh view, then finds table and returns the
 * binding. A missing child raises an exception naming it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.board.table_view.TableRecyclerView;
import com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout;

public final class FragmentTableBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  @NonNull
  public final EmptyListViewBinding errorView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of from a
   * child lookup.
   */
  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TableRecyclerView table;

  private FragmentTableBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull EmptyListViewBinding errorView, @NonNull LottieSwipeRefreshLayout swipeRefresh,
      @NonNull TableRecyclerView table) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.swipeRefresh = swipeRefresh;
    this.table = table;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      // Taken by casting the root rather than through findChildViewById, which searches the root's
      // descendants and not the root itself. It sets no id, so it never triggers the missing-view
      // path; a root of another type throws ClassCastException instead.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      id = R.id.table;
      TableRecyclerView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      return new FragmentTableBinding((LottieSwipeRefreshLayout) rootView, binding_errorView,
          swipeRefresh, table);
    }
    // id is set only by the error_view and table lookups, so the message can name only one of
    // those two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
