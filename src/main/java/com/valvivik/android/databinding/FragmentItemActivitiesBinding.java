/*
 * Binds the fragment_item_activities layout, whose root is a LottieSwipeRefreshLayout holding an
 * included error view and the rvActivities list. bind checks the children in order, error_view
 * then rvActivities, and stops at the first one absent, throwing a NullPointerException that names
 * that id. The error_view child is the root of an included layout, so it is wrapped in an
 * EmptyListViewBinding. The root itself fills both the private rootView and the public
 * swipeRefresh field.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class FragmentItemActivitiesBinding implements ViewBinding {
  @NonNull
  private final com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout rootView;

  @NonNull
  public final EmptyListViewBinding errorView;

  @NonNull
  public final RecyclerView rvActivities;

  @NonNull
  public final com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh;

  private FragmentItemActivitiesBinding(
      @NonNull com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout rootView,
      @NonNull EmptyListViewBinding errorView, @NonNull RecyclerView rvActivities,
      @NonNull com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.rvActivities = rvActivities;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while attach false keeps the inflater from
    // returning the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_item_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemActivitiesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      EmptyListViewBinding binding_errorView = EmptyListViewBinding.bind(errorView);

      // id is reassigned before each lookup so that, if this one fails, the exception message
      // names rvActivities rather than the earlier error_view.
      id = R.id.rvActivities;
      RecyclerView rvActivities = ViewBindings.findChildViewById(rootView, id);
      if (rvActivities == null) {
        break missingId;
      }

      // swipeRefresh needs no lookup because it is the root; a root of any other type throws
      // ClassCastException here, before the binding is built.
      com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh = (com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout) rootView;

      return new FragmentItemActivitiesBinding(
          (com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout) rootView,
          binding_errorView, rvActivities, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
