/*
 * Binds the views of the move-to-group layout: a toolbar and app bar, an extended floating action
 * button, a RecyclerViewWithEmptyView for the list, and the included loader. inflate builds the
 * tree from R.layout.fragment_move_to_group and hands it to bind. bind finds each child in a fixed
 * order and throws a NullPointerException naming the first missing id; the private constructor
 * runs only once all are found.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentMoveToGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ExtendedFloatingActionButton fabMoveToGroup;

  /**
   * Typed as the custom RecyclerViewWithEmptyView, so the view with id groups must be that class
   * or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerViewWithEmptyView groups;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMoveToGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ExtendedFloatingActionButton fabMoveToGroup,
      @NonNull RecyclerViewWithEmptyView groups, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fabMoveToGroup = fabMoveToGroup;
    this.groups = groups;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveToGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveToGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_move_to_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveToGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The resource id is app_bar_layout while the field is appBarLayout, so a missing app bar is
      // reported under app_bar_layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Checked before groups, so when both the button and the list are missing, only
      // fabMoveToGroup is named.
      id = R.id.fabMoveToGroup;
      ExtendedFloatingActionButton fabMoveToGroup = ViewBindings.findChildViewById(rootView, id);
      if (fabMoveToGroup == null) {
        break missingId;
      }

      id = R.id.groups;
      RecyclerViewWithEmptyView groups = ViewBindings.findChildViewById(rootView, id);
      if (groups == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The included loader layout is found as a plain View and then bound through
      // ValvivikLoaderBinding.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all five lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentMoveToGroupBinding((ConstraintLayout) rootView, appBarLayout,
          fabMoveToGroup, groups, binding_progressBar, toolbar);
    }
    // The id reported is whichever lookup broke out of the block, for example toolbar when the
    // other four were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
