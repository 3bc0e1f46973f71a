/*
 * Binds the fragment_recent layout, whose root is a LottieSwipeRefreshLayout that contains a
 * RecyclerViewWithEmptyView. Only one child lookup is needed, because the refresh layout is the
 * root itself. As a result, getRoot and swipeRefresh return the same object.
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

public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView RV;

  /**
   * Same object as rootView; bind assigns it by casting the root, with no id lookup.
   */
  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  private FragmentRecentBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull RecyclerViewWithEmptyView RV, @NonNull LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.RV = RV;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.RV;
      RecyclerViewWithEmptyView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      // No null check is needed because rootView is the argument itself. The cast throws
      // ClassCastException if the root is some other class.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      return new FragmentRecentBinding((LottieSwipeRefreshLayout) rootView, RV, swipeRefresh);
    }
    // Reachable only when RV is absent, since that is the single id this bind searches for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
