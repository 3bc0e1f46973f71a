/*
 * Binds the fragment_item_card layout: a LottieSwipeRefreshLayout root holding an add-field
 * floating button, a RecyclerViewWithEmptyView list and an included loader. bind resolves
 * fabAddField, items_RV and progressBar in that order, and the first missing one stops the search
 * and becomes a NullPointerException with its resource name. The loader's root is wrapped by
 * ValvivikLoaderBinding. The layout root is stored both as rootView for getRoot and as the public
 * swipeRefresh field.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentItemCardBinding implements ViewBinding {
  @NonNull
  private final com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddField;

  @NonNull
  public final RecyclerViewWithEmptyView itemsRV;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh;

  private FragmentItemCardBinding(
      @NonNull com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddField,
      @NonNull RecyclerViewWithEmptyView itemsRV, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.fabAddField = fabAddField;
    this.itemsRV = itemsRV;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time so the returned view is the layout's own root; the
    // parent only supplies layout params and is added to separately below when requested.
    View root = inflater.inflate(R.layout.fragment_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.fabAddField;
      ExtendedFloatingActionButton fabAddField = ViewBindings.findChildViewById(rootView, id);
      if (fabAddField == null) {
        break missingId;
      }

      // The lookup goes by the resource id items_RV, not by the field name itemsRV, so renaming
      // the field alone does not change which view is found.
      id = R.id.items_RV;
      RecyclerViewWithEmptyView itemsRV = ViewBindings.findChildViewById(rootView, id);
      if (itemsRV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // This is looked up as a plain View because it is the root of an included layout.
      // ValvivikLoaderBinding.bind then wraps it.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested binding is created only after the null check, so ValvivikLoaderBinding.bind
      // never receives null.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // swipeRefresh needs no lookup because it is the root itself; the cast throws
      // ClassCastException if the layout root is any other type.
      com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout swipeRefresh = (com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout) rootView;

      return new FragmentItemCardBinding(
          (com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout) rootView,
          fabAddField, itemsRV, binding_progressBar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
