/*
 * Binds the comments-list layout, whose root is itself a LottieSwipeRefreshLayout around the list,
 * the add button and an included loader. bind looks up three child IDs in order and throws on the
 * first missing one. The swipe-refresh reference needs no lookup because it is the root itself.
 * inflate only creates the tree and passes it to bind, so both entry paths go through the same
 * checks.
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
import com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView comments;

  @NonNull
  public final ExtendedFloatingActionButton fabAddComment;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  /**
   * Same object as rootView under its own name, so getRoot and this field return one instance.
   */
  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  private FragmentCommentsBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull RecyclerViewWithEmptyView comments,
      @NonNull ExtendedFloatingActionButton fabAddComment, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull LottieSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.comments = comments;
    this.fabAddComment = fabAddComment;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout parameters apply to the root, while attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comments;
      RecyclerViewWithEmptyView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // The ID here is fabAddComment in camel case, while the replies layout's add button uses
      // fab_add_comment; both bindings expose the field as fabAddComment.
      id = R.id.fabAddComment;
      ExtendedFloatingActionButton fabAddComment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddComment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // No null check here, because the root is cast rather than looked up; a root of another type
      // throws ClassCastException rather than the missing-ID error.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      return new FragmentCommentsBinding((LottieSwipeRefreshLayout) rootView, comments,
          fabAddComment, binding_progressBar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
