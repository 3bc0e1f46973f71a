/*
 * Binds the fragment_register layout, rooted at a ScrollView, to typed fields. inflate builds the
 * tree from that resource, optionally adds it to a parent, and passes the root to bind. bind looks
 * up fifteen descendants by id in a fixed order and, once all are found, builds one binding whose
 * final fields are set once. The first id that cannot be found ends the lookups and is reported by
 * name in a NullPointerException, so callers never receive a partly filled binding.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * The ScrollView root, reachable only through getRoot; rootCL below is a different view, a
   * ConstraintLayout found by id under this root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCheckBox cakeTermsOfUseCheckbox;

  @NonNull
  public final TextView cakeTermsOfUseLink;

  /**
   * email, name, organization and password hold the TextInputLayout wrappers; the edit text inside
   * each is reached through getEditText, since this binding has no field for it.
   */
  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final MaterialDivider leftDivider;

  @NonNull
  public final TextView login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputLayout name;

  /**
   * Only the RecyclerView itself is bound; bind sets no adapter or layout manager, so the caller
   * must supply both before any items show.
   */
  @NonNull
  public final RecyclerView oAuth2Providers;

  @NonNull
  public final TextView or;

  @NonNull
  public final TextInputLayout organization;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final MaterialDivider rightDivider;

  @NonNull
  public final ConstraintLayout rootCL;

  @NonNull
  public final TextView title;

  private FragmentRegisterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull TextInputLayout email, @NonNull MaterialDivider leftDivider,
      @NonNull TextView login, @NonNull ImageView logo, @NonNull TextInputLayout name,
      @NonNull RecyclerView oAuth2Providers, @NonNull TextView or,
      @NonNull TextInputLayout organization, @NonNull TextInputLayout password,
      @NonNull MaterialButton register, @NonNull MaterialDivider rightDivider,
      @NonNull ConstraintLayout rootCL, @NonNull TextView title) {
    this.rootView = rootView;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.email = email;
    this.leftDivider = leftDivider;
    this.login = login;
    this.logo = logo;
    this.name = name;
    this.oAuth2Providers = oAuth2Providers;
    this.or = or;
    this.organization = organization;
    this.password = password;
    this.register = register;
    this.rightDivider = rightDivider;
    this.rootCL = rootCL;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached and without a parent
    // to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but never attached by the inflater, so inflate returns the layout's own
    // root, the value bind expects, while still using the parent for layout params.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, because addView is called on parent
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookups follow a fixed order, so with both email and title absent the block breaks at email
    // and the message names only email.
    missingId: {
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

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Snake_case ids map to camelCase names: left_divider becomes leftDivider here, just as
      // o_auth_2_providers becomes oAuth2Providers and right_divider becomes rightDivider.
      id = R.id.left_divider;
      MaterialDivider leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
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

      id = R.id.o_auth_2_providers;
      RecyclerView oAuth2Providers = ViewBindings.findChildViewById(rootView, id);
      if (oAuth2Providers == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.organization;
      TextInputLayout organization = ViewBindings.findChildViewById(rootView, id);
      if (organization == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.register;
      MaterialButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.right_divider;
      MaterialDivider rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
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

      // Runs only when all fifteen lookups returned a view; the ScrollView cast throws
      // ClassCastException if the inflated root has another type.
      return new FragmentRegisterBinding((ScrollView) rootView, cakeTermsOfUseCheckbox,
          cakeTermsOfUseLink, email, leftDivider, login, logo, name, oAuth2Providers, or,
          organization, password, register, rightDivider, rootCL, title);
    }
    // id keeps the value of the failed lookup because it was declared outside the labelled block;
    // getResourceName renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
