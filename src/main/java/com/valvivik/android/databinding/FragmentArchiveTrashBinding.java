/*
 * Gives typed access to the fragment_archive_trash layout: an app bar with a toolbar, a selector
 * row with an icon, a title text and a filter image, and a FragmentContainerView for nested
 * screens. inflate produces the view tree and bind resolves its seven children by ID. A caller
 * either gets an instance with all of them set or an exception naming the first absent one.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentArchiveTrashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All fields are assigned once in the constructor and never change, so they refer to the views
   * of the tree bound at creation.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final FragmentContainerView screenContainer;

  @NonNull
  public final ConstraintLayout screenSelector;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentArchiveTrashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView filter, @NonNull ImageView icon,
      @NonNull TextView optionTitle, @NonNull FragmentContainerView screenContainer,
      @NonNull ConstraintLayout screenSelector, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filter = filter;
    this.icon = icon;
    this.optionTitle = optionTitle;
    this.screenContainer = screenContainer;
    this.screenSelector = screenSelector;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true and is added afterwards,
    // so the returned binding always wraps the layout root.
    View root = inflater.inflate(R.layout.fragment_archive_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveTrashBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order app_bar, filter, icon, option_title, screen_container,
    // screen_selector, toolbar. A tree missing both icon and toolbar is reported as missing icon,
    // since the block exits at the first null.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.screen_container;
      FragmentContainerView screenContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenContainer == null) {
        break missingId;
      }

      id = R.id.screen_selector;
      ConstraintLayout screenSelector = ViewBindings.findChildViewById(rootView, id);
      if (screenSelector == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentArchiveTrashBinding((ConstraintLayout) rootView, appBar, filter, icon,
          optionTitle, screenContainer, screenSelector, toolbar);
    }
    // Runs only after a failed lookup; id is always a resource ID just taken from R.id, so
    // getResourceName can resolve it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
