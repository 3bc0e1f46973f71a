/*
 * Binds the account-creation layout variant that shows a profile avatar, an info banner with icon
 * and message, and a separate touLayout view. It has the form fields of the plain create-account
 * binding except logo, and adds infoBanner, infoIcon, message, profileImage and touLayout. bind
 * checks seventeen IDs in alphabetical field order and throws for the first absent one, so every
 * field of a returned object is set. The one-argument inflate overload and the three-argument one
 * only build the tree and pass it through bind.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class FragmentCreateAccountInactiveCakeUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cakeLogo;

  @NonNull
  public final MaterialCheckBox cakeTermsOfUseCheckbox;

  @NonNull
  public final TextView cakeTermsOfUseLink;

  @NonNull
  public final TextView checkBoxErrorMessage;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView email;

  /**
   * Banner container; its icon and message are looked up on their own, so each must carry its own
   * ID, not only the banner.
   */
  @NonNull
  public final ConstraintLayout infoBanner;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final TextInputLayout organization;

  /**
   * The layout must declare an AvatarView at profileImage, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AvatarView profileImage;

  @NonNull
  public final ConstraintLayout rootCL;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Bound as a view of its own, alongside the separate checkbox, link and error-text fields.
   */
  @NonNull
  public final ConstraintLayout touLayout;

  /**
   * Takes eighteen views: the root plus the seventeen found by bind, the only caller.
   */
  private FragmentCreateAccountInactiveCakeUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cakeLogo,
      @NonNull MaterialCheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull TextView checkBoxErrorMessage, @NonNull MaterialButton continueButton,
      @NonNull TextView email, @NonNull ConstraintLayout infoBanner, @NonNull ImageView infoIcon,
      @NonNull TextView message, @NonNull TextInputLayout name, @NonNull TextInputLayout organization,
      @NonNull AvatarView profileImage, @NonNull ConstraintLayout rootCL, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout touLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cakeLogo = cakeLogo;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.checkBoxErrorMessage = checkBoxErrorMessage;
    this.continueButton = continueButton;
    this.email = email;
    this.infoBanner = infoBanner;
    this.infoIcon = infoIcon;
    this.message = message;
    this.name = name;
    this.organization = organization;
    this.profileImage = profileImage;
    this.rootCL = rootCL;
    this.title = title;
    this.toolbar = toolbar;
    this.touLayout = touLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountInactiveCakeUserBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountInactiveCakeUserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then attaches below only on request; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_create_account_inactive_cake_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup is guarded the same way; the labeled block turns a null result into a jump to the
   * error path without nesting seventeen ifs.
   */
  @NonNull
  public static FragmentCreateAccountInactiveCakeUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cakeLogo;
      ImageView cakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (cakeLogo == null) {
        break missingId;
      }

      id = R.id.cakeTermsOfUseCheckbox;
      MaterialCheckBox cakeTermsOfUseCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cakeTermsOfUseCheckbox == null) {
        break missingId;
      }

      id = R.id.cakeTermsOfUseLink;
      TextView cakeTermsOfUseLink = ViewBindings.findChildViewById(rootView, id);
      if (cakeTermsOfUseLink == null) {
        break missingId;
      }

      id = R.id.checkBoxErrorMessage;
      TextView checkBoxErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxErrorMessage == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // The banner IDs use underscores (info_banner, info_icon) while most others are camel case;
      // the field names are camel case either way.
      id = R.id.info_banner;
      ConstraintLayout infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.organization;
      TextInputLayout organization = ViewBindings.findChildViewById(rootView, id);
      if (organization == null) {
        break missingId;
      }

      // Lookups go on in field order; for example, with profileImage missing, twelve checks have
      // already passed and this one breaks out with id set to R.id.profileImage.
      id = R.id.profileImage;
      AvatarView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rootCL;
      ConstraintLayout rootCL = ViewBindings.findChildViewById(rootView, id);
      if (rootCL == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last check; when it passes, no break has happened and the constructor call below is
      // reached.
      id = R.id.touLayout;
      ConstraintLayout touLayout = ViewBindings.findChildViewById(rootView, id);
      if (touLayout == null) {
        break missingId;
      }

      // The root is cast only now, so a wrong root type shows up as ClassCastException after all
      // seventeen IDs were found.
      return new FragmentCreateAccountInactiveCakeUserBinding((ConstraintLayout) rootView, appBar,
          cakeLogo, cakeTermsOfUseCheckbox, cakeTermsOfUseLink, checkBoxErrorMessage, continueButton,
          email, infoBanner, infoIcon, message, name, organization, profileImage, rootCL, title,
          toolbar, touLayout);
    }
    // getResourceName turns the numeric ID into its package:id/entry name for the message, so the
    // exception says which view to add to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
