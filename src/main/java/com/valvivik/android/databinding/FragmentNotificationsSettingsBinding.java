/*
 * Builds the notification settings screen from one layout resource and gives callers typed
 * references to its parts. Those parts are an app bar with a toolbar and two groups, email and
 * in-app, each with a container, an icon, an arrow, a title and a subtitle. Either inflate
 * overload creates the view tree and hands its root to bind. bind looks up every child by ID,
 * stops at the first one it cannot find, and otherwise passes all of them to the private
 * constructor. The finished object only holds references and never looks views up again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentNotificationsSettingsBinding implements ViewBinding {
  /**
   * The same view object that was handed to bind, kept as a ConstraintLayout so getRoot can return
   * it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView emailArrow;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ConstraintLayout emailNotifications;

  @NonNull
  public final TextView emailNotificationsSubtitle;

  @NonNull
  public final TextView emailNotificationsTitle;

  @NonNull
  public final ImageView inAppArrow;

  @NonNull
  public final ImageView inAppIcon;

  @NonNull
  public final ConstraintLayout inAppNotifications;

  @NonNull
  public final TextView inAppNotificationsSubtitle;

  @NonNull
  public final TextView inAppNotificationsTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor does no checks of its own.
   */
  private FragmentNotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView emailArrow, @NonNull ImageView emailIcon,
      @NonNull ConstraintLayout emailNotifications,
      @NonNull TextView emailNotificationsSubtitle, @NonNull TextView emailNotificationsTitle,
      @NonNull ImageView inAppArrow, @NonNull ImageView inAppIcon,
      @NonNull ConstraintLayout inAppNotifications,
      @NonNull TextView inAppNotificationsSubtitle, @NonNull TextView inAppNotificationsTitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emailArrow = emailArrow;
    this.emailIcon = emailIcon;
    this.emailNotifications = emailNotifications;
    this.emailNotificationsSubtitle = emailNotificationsSubtitle;
    this.emailNotificationsTitle = emailNotificationsTitle;
    this.inAppArrow = inAppArrow;
    this.inAppIcon = inAppIcon;
    this.inAppNotifications = inAppNotifications;
    this.inAppNotificationsSubtitle = inAppNotificationsSubtitle;
    this.inAppNotificationsTitle = inAppNotificationsTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so the returned root is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attaching is done by hand below because inflating with attachToRoot true would return the
    // parent instead of the new root. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is absent the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break it names the view that was not
    // found.
    int id;
    // Each lookup either succeeds and falls through to the next one or breaks out of this block,
    // so reaching the return means all twelve children were found. Lookups run in a fixed order:
    // if both email_icon and toolbar are absent, the error names email_icon.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.email_arrow;
      ImageView emailArrow = ViewBindings.findChildViewById(rootView, id);
      if (emailArrow == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_notifications;
      ConstraintLayout emailNotifications = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifications == null) {
        break missingId;
      }

      id = R.id.email_notifications_subtitle;
      TextView emailNotificationsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emailNotificationsSubtitle == null) {
        break missingId;
      }

      id = R.id.email_notifications_title;
      TextView emailNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.in_app_arrow;
      ImageView inAppArrow = ViewBindings.findChildViewById(rootView, id);
      if (inAppArrow == null) {
        break missingId;
      }

      id = R.id.in_app_icon;
      ImageView inAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppIcon == null) {
        break missingId;
      }

      id = R.id.in_app_notifications;
      ConstraintLayout inAppNotifications = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotifications == null) {
        break missingId;
      }

      id = R.id.in_app_notifications_subtitle;
      TextView inAppNotificationsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationsSubtitle == null) {
        break missingId;
      }

      id = R.id.in_app_notifications_title;
      TextView inAppNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-ID error.
      return new FragmentNotificationsSettingsBinding((ConstraintLayout) rootView, appBar,
          emailArrow, emailIcon, emailNotifications, emailNotificationsSubtitle,
          emailNotificationsTitle, inAppArrow, inAppIcon, inAppNotifications,
          inAppNotificationsSubtitle, inAppNotificationsTitle, toolbar);
    }
    // getResourceName turns the stored numeric ID into its full resource name, so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
