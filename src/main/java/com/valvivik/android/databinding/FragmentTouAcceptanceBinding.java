/*
 * Binds the fragment_tou_acceptance layout, whose root is a ScrollView, to typed fields for the
 * terms-of-use controls, the text inputs, branding views and an inner layout. inflate creates the
 * tree and hands its root to bind. bind looks up the eight children in a fixed order and either
 * builds the immutable holder or throws, naming the first id it could not find. The root stays
 * private and is returned by getRoot, typed as ScrollView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentTouAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCheckBox cakeTermsOfUseCheckbox;

  @NonNull
  public final TextView cakeTermsOfUseLink;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView logo;

  /**
   * name and workspace hold TextInputLayout wrappers, not edit fields; no text view inside them is
   * bound as a field here.
   */
  @NonNull
  public final TextInputLayout name;

  /**
   * This is an inner child found by id, separate from the ScrollView root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootCL;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputLayout workspace;

  private FragmentTouAcceptanceBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull MaterialButton continueButton, @NonNull ImageView logo,
      @NonNull TextInputLayout name, @NonNull ConstraintLayout rootCL, @NonNull TextView title,
      @NonNull TextInputLayout workspace) {
    this.rootView = rootView;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.continueButton = continueButton;
    this.logo = logo;
    this.name = name;
    this.rootCL = rootCL;
    this.title = title;
    this.workspace = workspace;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTouAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTouAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind needs.
    // Attaching, when asked for, is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tou_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTouAcceptanceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if the checkbox and workspace are both
      // missing, the checkbox id is named because it is checked first.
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

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      id = R.id.workspace;
      TextInputLayout workspace = ViewBindings.findChildViewById(rootView, id);
      if (workspace == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, and it runs only after all eight
      // children were found.
      return new FragmentTouAcceptanceBinding((ScrollView) rootView, cakeTermsOfUseCheckbox,
          cakeTermsOfUseLink, continueButton, logo, name, rootCL, title, workspace);
    }
    // Reached only through break missingId, with id holding the failed lookup. getResourceName
    // turns that int into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
