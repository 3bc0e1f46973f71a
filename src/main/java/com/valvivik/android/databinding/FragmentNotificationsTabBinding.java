/*
 * Binds the notifications tab layout, whose root is the swipe-refresh container and whose one
 * looked-up child is the list view. bind finds that list by ID and throws if it is absent. It
 * stores the root twice, once as the value getRoot returns and once as the swipeRefresh field, so
 * both refer to the same object.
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
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;
import com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout;

public final class FragmentNotificationsTabBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView notifications;

  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  private FragmentNotificationsTabBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull RecyclerViewWithEmptyView notifications,
      @NonNull LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.notifications = notifications;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the view by hand keeps root as the inflated layout
    // itself, which bind needs. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_notifications_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notifications;
      RecyclerViewWithEmptyView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      // The root layout itself is the swipe-refresh container
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      // Both casts assume the root is a LottieSwipeRefreshLayout. Any other root type fails here
      // with ClassCastException, and only after the list lookup has succeeded.
      return new FragmentNotificationsTabBinding((LottieSwipeRefreshLayout) rootView, notifications,
          swipeRefresh);
    }
    // Reached only when the list lookup broke out, so id still holds R.id.notifications.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
