/*
 * Binds the views of R.layout.fragment_in_app_notification_settings into final fields: a toolbar,
 * a parent switch with its icon and explainer text, a RecyclerView of settings, a push row made of
 * a LinearLayout with icon, title and explainer, a loading screen and a loader. Both inflate
 * overloads end in bind, which looks up twelve ids in sequence under the layout root and throws,
 * naming the first one it cannot find. getRoot hands back the CoordinatorLayout that bind
 * received, not the NestedScrollView field with the similar name.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvivik.android.R;

/**
 * Binding for R.layout.fragment_in_app_notification_settings: the parent switch, the in-app rows
 * and the row that leads to the push settings. As in the email/push binding, the layout root is
 * kept in root and the child with id rootView is the public rootView.
 */
public final class FragmentInAppNotificationSettingsBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to CoordinatorLayout, and the only value getRoot
   * returns.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TextView explainerText;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final SwitchMaterial parentSwitch;

  @NonNull
  public final ImageView parentSwitchIcon;

  /**
   * Binding created over the view with id progressBar; the loader's inner views are reached
   * through it.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final TextView pushExplainerText;

  @NonNull
  public final ImageView pushIcon;

  @NonNull
  public final LinearLayout pushNotifications;

  @NonNull
  public final TextView pushNotificationsTitle;

  /**
   * A scroll container found by id among the views under root; getRoot never returns it.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView settings;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentInAppNotificationSettingsBinding(@NonNull CoordinatorLayout root,
      @NonNull TextView explainerText, @NonNull FrameLayout loadingScreen,
      @NonNull SwitchMaterial parentSwitch, @NonNull ImageView parentSwitchIcon,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull TextView pushExplainerText,
      @NonNull ImageView pushIcon, @NonNull LinearLayout pushNotifications,
      @NonNull TextView pushNotificationsTitle, @NonNull NestedScrollView rootView,
      @NonNull RecyclerView settings, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.explainerText = explainerText;
    this.loadingScreen = loadingScreen;
    this.parentSwitch = parentSwitch;
    this.parentSwitchIcon = parentSwitchIcon;
    this.progressBar = progressBar;
    this.pushExplainerText = pushExplainerText;
    this.pushIcon = pushIcon;
    this.pushNotifications = pushNotifications;
    this.pushNotificationsTitle = pushNotificationsTitle;
    this.rootView = rootView;
    this.settings = settings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentInAppNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which is what
    // bind must receive since it casts that view to CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id left at the id just tried; for example, if only
    // push_icon is absent, the six lookups before it succeed and the message names push_icon.
    missingId: {
      id = R.id.explainerText;
      TextView explainerText = ViewBindings.findChildViewById(rootView, id);
      if (explainerText == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.parentSwitch;
      SwitchMaterial parentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (parentSwitch == null) {
        break missingId;
      }

      id = R.id.parentSwitchIcon;
      ImageView parentSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (parentSwitchIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Nested binding for the loader; anything ValvivikLoaderBinding.bind throws leaves this
      // method uncaught.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.pushExplainerText;
      TextView pushExplainerText = ViewBindings.findChildViewById(rootView, id);
      if (pushExplainerText == null) {
        break missingId;
      }

      id = R.id.push_icon;
      ImageView pushIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushIcon == null) {
        break missingId;
      }

      id = R.id.push_notifications;
      LinearLayout pushNotifications = ViewBindings.findChildViewById(rootView, id);
      if (pushNotifications == null) {
        break missingId;
      }

      id = R.id.push_notifications_title;
      TextView pushNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The trailing underscore keeps this local apart from the parameter rootView, which still
      // refers to the layout root used for the remaining lookups and the cast below.
      NestedScrollView rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.settings;
      RecyclerView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The method parameter, not rootView_, becomes root, so the CoordinatorLayout cast applies
      // to the inflated layout root.
      return new FragmentInAppNotificationSettingsBinding((CoordinatorLayout) rootView,
          explainerText, loadingScreen, parentSwitch, parentSwitchIcon, binding_progressBar,
          pushExplainerText, pushIcon, pushNotifications, pushNotificationsTitle, rootView_,
          settings, toolbar);
    }
    // getResourceName turns the int id into its full resource name for the exception text, such as
    // one ending in id/settings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
