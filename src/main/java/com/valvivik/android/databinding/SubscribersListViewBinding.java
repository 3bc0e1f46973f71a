/*
 * Inflates or wraps the subscribers_list_view layout and exposes four children beneath a
 * ConstraintLayout root: an AppBarLayout, the project's RecyclerViewWithEmptyView, a FrameLayout
 * and a MaterialToolbar. Each inflate overload passes the inflated root to bind, which resolves
 * the children in a fixed order. A missing child ends bind with a NullPointerException naming its
 * ID; otherwise the references are kept in final fields.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class SubscribersListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerViewWithEmptyView members;

  /**
   * Although its ID is progressBar, this child is typed as FrameLayout, so bind succeeds only if
   * the view with that ID is a FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private SubscribersListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerViewWithEmptyView members,
      @NonNull FrameLayout progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.members = members;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribersListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribersListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; when attachToParent is true the explicit addView does it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.subscribers_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribersListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is app_bar while the field is appBar, so the error message on failure
      // shows app_bar.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.members;
      // Assigned to the project's RecyclerViewWithEmptyView type, so a plain RecyclerView under
      // this ID throws ClassCastException here instead of reaching the null check.
      RecyclerViewWithEmptyView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of another type fails
      // here with ClassCastException.
      return new SubscribersListViewBinding((ConstraintLayout) rootView, appBar, members, progressBar,
          toolbar);
    }
    // Because the labeled break leaves id unchanged, the first missing ID in the order app_bar,
    // members, progressBar, toolbar is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
