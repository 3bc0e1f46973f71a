/*
 * Binds the views of the fragment_email_push_notifications_settings layout to non-null fields.
 * These include a parent switch with its icon, explainer text, a settings list, a loading screen
 * and a loader. Inflating ends in bind, which looks up ten ids in order, binds the included loader
 * layout, and builds the object only when all are found. The layout root is a CoordinatorLayout
 * kept in the private field root. The public field rootView is a separate NestedScrollView
 * descendant with the id rootView.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvivik.android.R;

public final class FragmentEmailPushNotificationsSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ConstraintLayout allNotificationsLayout;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView explainerText;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final SwitchMaterial parentSwitch;

  @NonNull
  public final ImageView parentSwitchIcon;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  /**
   * A descendant of root found under the id rootView; it is not the object getRoot returns.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView settings;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentEmailPushNotificationsSettingsBinding(@NonNull CoordinatorLayout root,
      @NonNull ConstraintLayout allNotificationsLayout, @NonNull MaterialDivider divider,
      @NonNull TextView explainerText, @NonNull FrameLayout loadingScreen,
      @NonNull SwitchMaterial parentSwitch, @NonNull ImageView parentSwitchIcon,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull NestedScrollView rootView,
      @NonNull RecyclerView settings, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.allNotificationsLayout = allNotificationsLayout;
    this.divider = divider;
    this.explainerText = explainerText;
    this.loadingScreen = loadingScreen;
    this.parentSwitch = parentSwitch;
    this.parentSwitchIcon = parentSwitchIcon;
    this.progressBar = progressBar;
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
  public static FragmentEmailPushNotificationsSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailPushNotificationsSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_push_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailPushNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup searches the tree under the given root, and the ids are checked in the order of
    // their field names. A null at any step skips the rest and falls to the error path with id
    // still set to the missing one.
    missingId: {
      id = R.id.all_notifications_layout;
      ConstraintLayout allNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // The local is named rootView_ because rootView is already the method parameter; the lookup
      // still searches under the parameter, which is the layout root.
      id = R.id.rootView;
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

      // The parameter rootView, cast to CoordinatorLayout, becomes the private root, while
      // rootView_ becomes the public rootView field.
      return new FragmentEmailPushNotificationsSettingsBinding((CoordinatorLayout) rootView,
          allNotificationsLayout, divider, explainerText, loadingScreen, parentSwitch,
          parentSwitchIcon, binding_progressBar, rootView_, settings, toolbar);
    }
    // If the parentSwitch lookup fails, for example, id holds R.id.parentSwitch here and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
