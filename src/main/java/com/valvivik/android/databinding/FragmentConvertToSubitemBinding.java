/*
 * Gives typed access to the views of the convert-to-subitem layout: an app bar with toolbar, an
 * items list, a label, an action button and an included loader. bind checks six IDs in the fixed
 * order app_bar_layout, fab, items, progressBar, toolbar, txtLabel, so when several are absent the
 * error names the earliest one. The top-level view is kept as the ConstraintLayout returned by
 * getRoot.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FragmentConvertToSubitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  /**
   * The layout must declare this exact class at the items ID, or the assignment from
   * findChildViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerViewWithEmptyView items;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtLabel;

  private FragmentConvertToSubitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ExtendedFloatingActionButton fab,
      @NonNull RecyclerViewWithEmptyView items, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtLabel) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fab = fab;
    this.items = items;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertToSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertToSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_convert_to_subitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertToSubitemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out past the return, so reaching the throw below
    // means id holds the first missing ID.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerViewWithEmptyView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The root of the include is found as a plain View, then wrapped, so its inner views become
      // fields of progressBar.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      return new FragmentConvertToSubitemBinding((ConstraintLayout) rootView, appBarLayout, fab,
          items, binding_progressBar, toolbar, txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with app_bar_layout and fab present but items absent, id is R.id.items when the
    // block is left, and that name goes into the NullPointerException message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
