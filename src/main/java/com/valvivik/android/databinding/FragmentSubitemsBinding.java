/*
 * Binds the fragment_subitems layout, whose root is a LottieSwipeRefreshLayout, to typed fields.
 * The fields are an add button, a fragment container, and two included layouts (the error view and
 * the loader), each wrapped in its own binding. inflate builds the tree and passes its root to
 * bind. bind resolves the children by id, wraps the included roots, and stops with a
 * NullPointerException naming the first missing id. The root appears twice, as getRoot and as
 * swipeRefresh, because the layout's top element is the refresh view itself.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout;

public final class FragmentSubitemsBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  /**
   * A nested binding, because error_view marks an included layout whose inner views
   * EmptyListViewBinding resolves.
   */
  @NonNull
  public final EmptyListViewBinding errorView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddSubitem;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final FragmentContainerView subitemsContainer;

  /**
   * Holds the same object that getRoot returns, so listeners or refresh state set here act on the
   * whole layout root.
   */
  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  private FragmentSubitemsBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull EmptyListViewBinding errorView,
      @NonNull ExtendedFloatingActionButton fabAddSubitem, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull FragmentContainerView subitemsContainer,
      @NonNull LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.fabAddSubitem = fabAddSubitem;
    this.progressBar = progressBar;
    this.subitemsContainer = subitemsContainer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubitemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubitemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subitems, parent, false);
    // A true flag needs a non-null parent. The root is attached before bind, so a missing view
    // still leaves it added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubitemsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the throw below names the failing view; error_view is
    // checked first.
    missingId: {
      id = R.id.error_view;
      // Taken as a plain View because it roots an included layout; EmptyListViewBinding.bind then
      // resolves the views inside it.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      id = R.id.fabAddSubitem;
      ExtendedFloatingActionButton fabAddSubitem = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSubitem == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The loader's included root, handled the same way as error_view and wrapped by
      // ValvivikLoaderBinding.bind.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.subitems_container;
      FragmentContainerView subitemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (subitemsContainer == null) {
        break missingId;
      }

      // Not looked up by id: this field refers to the root itself, so it comes from a cast of
      // rootView and can never be the missing view. The cast throws ClassCastException if the root
      // is not a LottieSwipeRefreshLayout.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      return new FragmentSubitemsBinding((LottieSwipeRefreshLayout) rootView, binding_errorView,
          fabAddSubitem, binding_progressBar, subitemsContainer, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
