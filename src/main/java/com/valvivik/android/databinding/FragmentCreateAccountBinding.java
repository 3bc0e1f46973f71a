/*
 * Maps the account-creation form layout to typed fields: app bar and toolbar, two logos, title,
 * email text, name and organization inputs, a terms checkbox with its link and error text, and a
 * continue button. bind resolves thirteen child IDs in order from app_bar to toolbar. Any missing
 * ID stops bind with an exception that names it, so bind never returns a partly filled object.
 * inflate builds the tree from the layout resource and then calls bind. The root and the inner
 * rootCL are separate ConstraintLayout fields.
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

public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * The top-level container returned by getRoot, held apart from rootCL below.
   */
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

  /**
   * A TextView, not an input field, unlike name and organization.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView logo;

  /**
   * TextInputLayout is the wrapper; the typed text lives in its inner EditText, reached through
   * getEditText.
   */
  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final TextInputLayout organization;

  /**
   * Looked up by its own ID, distinct from rootView, which is the layout's top-level view.
   */
  @NonNull
  public final ConstraintLayout rootCL;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which supplies all fourteen views non-null.
   */
  private FragmentCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cakeLogo,
      @NonNull MaterialCheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull TextView checkBoxErrorMessage, @NonNull MaterialButton continueButton,
      @NonNull TextView email, @NonNull ImageView logo, @NonNull TextInputLayout name,
      @NonNull TextInputLayout organization, @NonNull ConstraintLayout rootCL,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cakeLogo = cakeLogo;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.checkBoxErrorMessage = checkBoxErrorMessage;
    this.continueButton = continueButton;
    this.email = email;
    this.logo = logo;
    this.name = name;
    this.organization = organization;
    this.rootCL = rootCL;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; the view is attached in the next step, and
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as well; the tree must hold all thirteen IDs below its
   * root, and the root must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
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

      // The checkbox, link and error text are three separate IDs; if any one is missing from the
      // layout, bind throws even when the other two are present.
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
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

      // Arguments follow constructor order, which matches the lookup order above; a new view has
      // to be added at the same position in both lists.
      return new FragmentCreateAccountBinding((ConstraintLayout) rootView, appBar, cakeLogo,
          cakeTermsOfUseCheckbox, cakeTermsOfUseLink, checkBoxErrorMessage, continueButton, email,
          logo, name, organization, rootCL, title, toolbar);
    }
    // For example, if only organization is missing, the first nine lookups pass, id is
    // R.id.organization at the break, and the message names it in the form
    // package:id/organization.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
