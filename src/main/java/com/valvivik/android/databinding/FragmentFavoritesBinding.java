/*
 * Binds the fragment_favorites layout, whose root is itself a LottieSwipeRefreshLayout holding a
 * list view, to typed fields. Only the list is looked up by id. The root fills both the private
 * root and the public swipeRefresh field, so getRoot and swipeRefresh return the same object.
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

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  /**
   * The only view that bind resolves by id, and so the only one that can trigger the missing-view
   * exception.
   */
  @NonNull
  public final RecyclerViewWithEmptyView RV;

  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  private FragmentFavoritesBinding(@NonNull LottieSwipeRefreshLayout rootView,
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
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.RV;
      RecyclerViewWithEmptyView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      // No lookup here because the swipe layout is the root itself; the cast throws
      // ClassCastException if bind gets a view of another type.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      return new FragmentFavoritesBinding((LottieSwipeRefreshLayout) rootView, RV, swipeRefresh);
    }
    // Reached only when RV was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
