/*
 * Wraps the settings screen layout so its views can be reached as typed fields. Both inflate
 * overloads build R.layout.fragment_settings and pass the resulting root to bind. bind looks up
 * each required child by id, stops at the first absent one and reports it, and otherwise hands
 * every found view to the private constructor. An instance therefore exists only when every field
 * holds a view, and getRoot returns the CoordinatorLayout that the whole tree hangs from. Beyond
 * these references the class keeps no state.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this layout. Holding an
 * instance keeps every bound view reachable, since each field is a direct reference into the tree.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose narrower return type lets callers use it as a
   * CoordinatorLayout without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout contactUs;

  @NonNull
  public final TextView contactUsDesc;

  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final ImageView iconLogout;

  @NonNull
  public final ImageView iconManageAccount;

  @NonNull
  public final ImageView iconNotificationSettings;

  @NonNull
  public final ImageView iconVersion;

  @NonNull
  public final ImageView iconWorkspace;

  /**
   * Looked up through R.id.iconcontactUs, so the id in the layout must keep this exact lowercase-c
   * spelling or bind will not compile.
   */
  @NonNull
  public final ImageView iconcontactUs;

  @NonNull
  public final ImageView installIcon;

  @NonNull
  public final LinearLayout installLayout;

  @NonNull
  public final TextView installTxt;

  @NonNull
  public final ConstraintLayout logOut;

  @NonNull
  public final ConstraintLayout manageAccount;

  @NonNull
  public final ImageView manageAccountArrow;

  @NonNull
  public final TextView manageAccountDesc;

  @NonNull
  public final TextView manageAccountTitle;

  @NonNull
  public final TextView newVersionAvailableText;

  @NonNull
  public final ConstraintLayout notificationSettings;

  @NonNull
  public final TextView notificationSettingsDesc;

  @NonNull
  public final ImageView notificationSettingsIcon;

  @NonNull
  public final TextView notificationSettingsTitle;

  @NonNull
  public final ConstraintLayout profile;

  @NonNull
  public final ImageView profileArrow;

  @NonNull
  public final TextView profileDescription;

  /**
   * The only field typed with a class from io.getstream.avatarview; the others use framework,
   * AndroidX or Material view classes.
   */
  @NonNull
  public final AvatarView profileImage;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final ImageView switchWorkspaceArrow;

  @NonNull
  public final TextView switchWorkspaceDesc;

  @NonNull
  public final TextView switchWorkspaceTitle;

  @NonNull
  public final ConstraintLayout theme;

  @NonNull
  public final ImageView themeArrow;

  @NonNull
  public final TextView themeDesc;

  @NonNull
  public final ImageView themeIcon;

  @NonNull
  public final TextView themeTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout version;

  @NonNull
  public final TextView versionTitle;

  @NonNull
  public final TextView versionValue;

  @NonNull
  public final ConstraintLayout workspace;

  /**
   * Private, so bind is the only way to get an instance. The constructor only stores references
   * and checks nothing itself; it relies on bind to have found each view.
   */
  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout contactUs, @NonNull TextView contactUsDesc,
      @NonNull TextView contactUsTitle, @NonNull MaterialDivider divider1,
      @NonNull ImageView downloadIcon, @NonNull LinearLayout downloadLayout,
      @NonNull ImageView iconLogout, @NonNull ImageView iconManageAccount,
      @NonNull ImageView iconNotificationSettings, @NonNull ImageView iconVersion,
      @NonNull ImageView iconWorkspace, @NonNull ImageView iconcontactUs,
      @NonNull ImageView installIcon, @NonNull LinearLayout installLayout,
      @NonNull TextView installTxt, @NonNull ConstraintLayout logOut,
      @NonNull ConstraintLayout manageAccount, @NonNull ImageView manageAccountArrow,
      @NonNull TextView manageAccountDesc, @NonNull TextView manageAccountTitle,
      @NonNull TextView newVersionAvailableText, @NonNull ConstraintLayout notificationSettings,
      @NonNull TextView notificationSettingsDesc, @NonNull ImageView notificationSettingsIcon,
      @NonNull TextView notificationSettingsTitle, @NonNull ConstraintLayout profile,
      @NonNull ImageView profileArrow, @NonNull TextView profileDescription,
      @NonNull AvatarView profileImage, @NonNull TextView profileTitle,
      @NonNull ImageView switchWorkspaceArrow, @NonNull TextView switchWorkspaceDesc,
      @NonNull TextView switchWorkspaceTitle, @NonNull ConstraintLayout theme,
      @NonNull ImageView themeArrow, @NonNull TextView themeDesc, @NonNull ImageView themeIcon,
      @NonNull TextView themeTitle, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout version, @NonNull TextView versionTitle,
      @NonNull TextView versionValue, @NonNull ConstraintLayout workspace) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.contactUsDesc = contactUsDesc;
    this.contactUsTitle = contactUsTitle;
    this.divider1 = divider1;
    this.downloadIcon = downloadIcon;
    this.downloadLayout = downloadLayout;
    this.iconLogout = iconLogout;
    this.iconManageAccount = iconManageAccount;
    this.iconNotificationSettings = iconNotificationSettings;
    this.iconVersion = iconVersion;
    this.iconWorkspace = iconWorkspace;
    this.iconcontactUs = iconcontactUs;
    this.installIcon = installIcon;
    this.installLayout = installLayout;
    this.installTxt = installTxt;
    this.logOut = logOut;
    this.manageAccount = manageAccount;
    this.manageAccountArrow = manageAccountArrow;
    this.manageAccountDesc = manageAccountDesc;
    this.manageAccountTitle = manageAccountTitle;
    this.newVersionAvailableText = newVersionAvailableText;
    this.notificationSettings = notificationSettings;
    this.notificationSettingsDesc = notificationSettingsDesc;
    this.notificationSettingsIcon = notificationSettingsIcon;
    this.notificationSettingsTitle = notificationSettingsTitle;
    this.profile = profile;
    this.profileArrow = profileArrow;
    this.profileDescription = profileDescription;
    this.profileImage = profileImage;
    this.profileTitle = profileTitle;
    this.switchWorkspaceArrow = switchWorkspaceArrow;
    this.switchWorkspaceDesc = switchWorkspaceDesc;
    this.switchWorkspaceTitle = switchWorkspaceTitle;
    this.theme = theme;
    this.themeArrow = themeArrow;
    this.themeDesc = themeDesc;
    this.themeIcon = themeIcon;
    this.themeTitle = themeTitle;
    this.toolbar = toolbar;
    this.version = version;
    this.versionTitle = versionTitle;
    this.versionValue = versionValue;
    this.workspace = workspace;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to CoordinatorLayout. For a binding
   * made by inflate, this is the freshly inflated layout root and not the parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When a
   * parent is given but not attached, LayoutInflater still uses it to build layout params for the
   * root.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view separately keeps root as the inflated layout's own
    // root. With true, LayoutInflater would return the parent instead, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All id checks happen in bind, so inflate throws the same NullPointerException when the
    // layout lacks a required view.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the settings views, such as one inflated elsewhere.
   * rootView itself must be a CoordinatorLayout because of the cast at the end, which runs only
   * after every lookup has passed. Each step sets id before its lookup, so a null result breaks
   * out with id already naming the missing view.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // The checks run in a fixed order, so when several views are absent only the first in this
    // sequence is reported. For example, with both logOut and theme gone, the message names
    // logOut.
    missingId: {
      id = R.id.contactUs;
      // findChildViewById searches the views under rootView for the id and gives null when none
      // matches. The result is cast to the declared local type, so a view of another class throws
      // ClassCastException instead of breaking out.
      ConstraintLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.contactUsDesc;
      TextView contactUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (contactUsDesc == null) {
        break missingId;
      }

      id = R.id.contactUsTitle;
      TextView contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.iconLogout;
      ImageView iconLogout = ViewBindings.findChildViewById(rootView, id);
      if (iconLogout == null) {
        break missingId;
      }

      id = R.id.iconManageAccount;
      ImageView iconManageAccount = ViewBindings.findChildViewById(rootView, id);
      if (iconManageAccount == null) {
        break missingId;
      }

      id = R.id.iconNotificationSettings;
      ImageView iconNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconNotificationSettings == null) {
        break missingId;
      }

      id = R.id.iconVersion;
      ImageView iconVersion = ViewBindings.findChildViewById(rootView, id);
      if (iconVersion == null) {
        break missingId;
      }

      id = R.id.iconWorkspace;
      ImageView iconWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (iconWorkspace == null) {
        break missingId;
      }

      id = R.id.iconcontactUs;
      ImageView iconcontactUs = ViewBindings.findChildViewById(rootView, id);
      if (iconcontactUs == null) {
        break missingId;
      }

      id = R.id.installIcon;
      ImageView installIcon = ViewBindings.findChildViewById(rootView, id);
      if (installIcon == null) {
        break missingId;
      }

      id = R.id.installLayout;
      LinearLayout installLayout = ViewBindings.findChildViewById(rootView, id);
      if (installLayout == null) {
        break missingId;
      }

      id = R.id.installTxt;
      TextView installTxt = ViewBindings.findChildViewById(rootView, id);
      if (installTxt == null) {
        break missingId;
      }

      id = R.id.logOut;
      ConstraintLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.manageAccount;
      ConstraintLayout manageAccount = ViewBindings.findChildViewById(rootView, id);
      if (manageAccount == null) {
        break missingId;
      }

      id = R.id.manageAccountArrow;
      ImageView manageAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountArrow == null) {
        break missingId;
      }

      id = R.id.manageAccountDesc;
      TextView manageAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountDesc == null) {
        break missingId;
      }

      id = R.id.manageAccountTitle;
      TextView manageAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountTitle == null) {
        break missingId;
      }

      id = R.id.newVersionAvailableText;
      TextView newVersionAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (newVersionAvailableText == null) {
        break missingId;
      }

      id = R.id.notificationSettings;
      ConstraintLayout notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.notificationSettingsDesc;
      TextView notificationSettingsDesc = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsDesc == null) {
        break missingId;
      }

      id = R.id.notificationSettingsIcon;
      ImageView notificationSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsIcon == null) {
        break missingId;
      }

      id = R.id.notificationSettingsTitle;
      TextView notificationSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsTitle == null) {
        break missingId;
      }

      id = R.id.profile;
      ConstraintLayout profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profileArrow;
      ImageView profileArrow = ViewBindings.findChildViewById(rootView, id);
      if (profileArrow == null) {
        break missingId;
      }

      id = R.id.profileDescription;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AvatarView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileTitle;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.switchWorkspaceArrow;
      ImageView switchWorkspaceArrow = ViewBindings.findChildViewById(rootView, id);
      if (switchWorkspaceArrow == null) {
        break missingId;
      }

      id = R.id.switchWorkspaceDesc;
      TextView switchWorkspaceDesc = ViewBindings.findChildViewById(rootView, id);
      if (switchWorkspaceDesc == null) {
        break missingId;
      }

      id = R.id.switchWorkspaceTitle;
      TextView switchWorkspaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchWorkspaceTitle == null) {
        break missingId;
      }

      id = R.id.theme;
      ConstraintLayout theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.themeArrow;
      ImageView themeArrow = ViewBindings.findChildViewById(rootView, id);
      if (themeArrow == null) {
        break missingId;
      }

      id = R.id.themeDesc;
      TextView themeDesc = ViewBindings.findChildViewById(rootView, id);
      if (themeDesc == null) {
        break missingId;
      }

      id = R.id.themeIcon;
      ImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
      if (themeIcon == null) {
        break missingId;
      }

      id = R.id.themeTitle;
      TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      // R.id.toolbar is one shared constant for every layout that uses that id name, so the lookup
      // depends on rootView being the settings tree. A toolbar in an enclosing layout is outside
      // rootView and cannot be picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      ConstraintLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.versionTitle;
      TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      id = R.id.versionValue;
      TextView versionValue = ViewBindings.findChildViewById(rootView, id);
      if (versionValue == null) {
        break missingId;
      }

      id = R.id.workspace;
      ConstraintLayout workspace = ViewBindings.findChildViewById(rootView, id);
      if (workspace == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null. Arguments must follow the
      // constructor's parameter order exactly, because many neighbouring parameters share a type
      // and a swap would still compile.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, contactUs, contactUsDesc,
          contactUsTitle, divider1, downloadIcon, downloadLayout, iconLogout, iconManageAccount,
          iconNotificationSettings, iconVersion, iconWorkspace, iconcontactUs, installIcon,
          installLayout, installTxt, logOut, manageAccount, manageAccountArrow, manageAccountDesc,
          manageAccountTitle, newVersionAvailableText, notificationSettings,
          notificationSettingsDesc, notificationSettingsIcon, notificationSettingsTitle, profile,
          profileArrow, profileDescription, profileImage, profileTitle, switchWorkspaceArrow,
          switchWorkspaceDesc, switchWorkspaceTitle, theme, themeArrow, themeDesc, themeIcon,
          themeTitle, toolbar, version, versionTitle, versionValue, workspace);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as one ending in
    // :id/contactUs, which reads better in a crash report than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of yielding a partial binding, so a layout that lacks a
    // required view fails at bind rather than later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
