/*
 * Maps fragment_attribute_configuration to fields for a RecyclerView, an extended floating action
 * button, an app bar, a toolbar, and a loader that is itself a nested binding. Callers inflate
 * through either overload, and both hand the new tree to bind. bind resolves the five children in
 * a fixed order and throws on the first one that is absent.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

/**
 * Typed references to the views of R.layout.fragment_attribute_configuration (the status and tag
 * configuration screens); every field is non-null once bind returns.
 */
public final class FragmentAttributeConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RV;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the nested binding built from the view with ID progressBar, not that view itself.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAttributeConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RV, @NonNull ExtendedFloatingActionButton action,
      @NonNull AppBarLayout appBar, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.RV = RV;
    this.action = action;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttributeConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttributeConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the inflated root, so bind always receives this
    // layout's root even when parent is given.
    View root = inflater.inflate(R.layout.fragment_attribute_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttributeConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so at any break id names the view that was not
    // found. With RV, action and app_bar present and progressBar absent, the exception names
    // progressBar and toolbar is never checked.
    missingId: {
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested loader binding is created as soon as its view is found, before toolbar is
      // looked up.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAttributeConfigurationBinding((ConstraintLayout) rootView, RV, action,
          appBar, binding_progressBar, toolbar);
    }
    // Reachable only through a break out of the block above, because the block otherwise ends in a
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
