/*
 * Binds the sort screen layout to typed fields by the same inflate-then-bind path. bind finds each
 * required child by id, throws a NullPointerException naming the first absent one, and otherwise
 * builds the binding. The views under error_view and progressBar are wrapped in their own binding
 * classes before being stored, so callers reach their inner views through those nested bindings.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class FragmentSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a nested binding rather than a view, built by passing the view found under
   * R.id.error_view to EmptyListViewBinding.bind.
   */
  @NonNull
  public final EmptyListViewBinding errorView;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final RecyclerView sortsRv;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as plain View, so any view class with this id is accepted and callers get only View's
   * methods.
   */
  @NonNull
  public final View viewerButton;

  private FragmentSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull EmptyListViewBinding errorView, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull RecyclerView sortsRv, @NonNull MaterialToolbar toolbar, @NonNull View viewerButton) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.sortsRv = sortsRv;
    this.toolbar = toolbar;
    this.viewerButton = viewerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that root stays the layout's own root for bind. A given
    // parent only supplies layout params here, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // Ids here are snake case (app_bar, error_view, sorts_rv) while the fields are camelCase, so
      // a search by field name will not find these ids.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup and before later views are checked, so if a
      // later view is missing, this nested binding is thrown away.
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.sorts_rv;
      RecyclerView sortsRv = ViewBindings.findChildViewById(rootView, id);
      if (sortsRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewerButton;
      View viewerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerButton == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups pass, so a root of another
      // class throws ClassCastException rather than the missing-view error.
      return new FragmentSortBinding((ConstraintLayout) rootView, action, appBar, binding_errorView,
          binding_progressBar, sortsRv, toolbar, viewerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
