/*
 * Binds fragment_archive_trash_boards_filter, a ConstraintLayout with an app bar, a toolbar and a
 * RecyclerViewWithEmptyView, to final fields. bind resolves the three children by ID in that order
 * and constructs the binding only when none is null.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentArchiveTrashBoardsFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerViewWithEmptyView filterRv;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes the views bind has already resolved; it performs no checks itself.
   */
  private FragmentArchiveTrashBoardsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerViewWithEmptyView filterRv,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filterRv = filterRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveTrashBoardsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload with no parent, so the result is not attached to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveTrashBoardsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_archive_trash_boards_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveTrashBoardsFilterBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the views beneath rootView, so rootView must be the inflated
    // layout root rather than one of its children.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.filter_rv;
      RecyclerViewWithEmptyView filterRv = ViewBindings.findChildViewById(rootView, id);
      if (filterRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after the three lookups succeed; the root cast requires a ConstraintLayout.
      return new FragmentArchiveTrashBoardsFilterBinding((ConstraintLayout) rootView, appBar, filterRv,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a required child missing from the layout; the message carries the resource name
    // derived from the last assigned id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
