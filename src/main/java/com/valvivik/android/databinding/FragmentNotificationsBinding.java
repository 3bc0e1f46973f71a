/*
 * Binds the views of the notifications layout: an app bar, a toolbar, a settings icon, a
 * ScrollableFullWidthTabLayout, a ViewPager2 and the included loader. inflate builds the tree from
 * R.layout.fragment_notifications and passes its root to bind. bind looks up six children in a
 * fixed order, wraps the loader's view in ValvivikLoaderBinding, and calls the private constructor
 * only when none is missing. Otherwise it throws, naming the first missing id.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.ScrollableFullWidthTabLayout;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView iconNotificationSettings;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  /**
   * tabLayout and viewPager are bound as separate fields; nothing here connects the tabs to the
   * pages.
   */
  @NonNull
  public final ScrollableFullWidthTabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView iconNotificationSettings,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ScrollableFullWidthTabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.iconNotificationSettings = iconNotificationSettings;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the root is returned detached even when parent is given, and parent
   * serves only while the inflater builds the tree.
   */
  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The snake_case resource ids here (app_bar, tab_layout, view_pager) differ from the
      // camelCase fields, so error messages use the resource forms.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.iconNotificationSettings;
      ImageView iconNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconNotificationSettings == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The included loader layout is checked for presence here, and its children are bound by
      // ValvivikLoaderBinding.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.tab_layout;
      ScrollableFullWidthTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Five of the found children and the loader binding built from the sixth go to the
      // constructor. The cast requires the root to be a ConstraintLayout.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, appBar,
          iconNotificationSettings, binding_progressBar, tabLayout, toolbar, viewPager);
    }
    // For example, a layout lacking view_pager passes the first five checks and leaves id at
    // R.id.view_pager, so the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
