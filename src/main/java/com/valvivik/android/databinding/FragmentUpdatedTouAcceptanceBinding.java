/*
 * Binds the fragment_updated_tou_acceptance layout, whose root is a ScrollView, to twelve typed
 * child fields. inflate turns the layout resource into views and hands the root to bind, which
 * finds each child by id in declaration order and only then constructs the binding. A missing id
 * aborts bind with a NullPointerException naming that id. The binding itself only holds references
 * and changes no view.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class FragmentUpdatedTouAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A plain CheckBox, while the same-named field in FragmentRegisterBinding is a MaterialCheckBox,
   * so code serving both screens can rely only on the CheckBox API.
   */
  @NonNull
  public final CheckBox cakeTermsOfUseCheckbox;

  @NonNull
  public final TextView cakeTermsOfUseLink;

  @NonNull
  public final TextView cakeTermsOfUseText;

  /**
   * container and rootCL are two separately bound ConstraintLayout views; how they nest is fixed
   * by the layout, not by this class.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView continueTxt;

  @NonNull
  public final TextView declineTxt;

  @NonNull
  public final TextView explainerDesc;

  @NonNull
  public final TextView explainerTitle;

  /**
   * loadingScreen and progressBar are bound like any other child; nothing here changes their
   * visibility, so showing or hiding them is up to the caller.
   */
  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootCL;

  private FragmentUpdatedTouAcceptanceBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull TextView cakeTermsOfUseText, @NonNull ConstraintLayout container,
      @NonNull TextView continueTxt, @NonNull TextView declineTxt, @NonNull TextView explainerDesc,
      @NonNull TextView explainerTitle, @NonNull FrameLayout loadingScreen,
      @NonNull ImageView logo, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rootCL) {
    this.rootView = rootView;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.cakeTermsOfUseText = cakeTermsOfUseText;
    this.container = container;
    this.continueTxt = continueTxt;
    this.declineTxt = declineTxt;
    this.explainerDesc = explainerDesc;
    this.explainerTitle = explainerTitle;
    this.loadingScreen = loadingScreen;
    this.logo = logo;
    this.progressBar = progressBar;
    this.rootCL = rootCL;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatedTouAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatedTouAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than the parent, which is
    // what bind needs; the parent still supplies layout params to that root.
    View root = inflater.inflate(R.layout.fragment_updated_tou_acceptance, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, as addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatedTouAcceptanceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: a layout lacking both container and rootCL breaks at container, the earlier lookup,
    // so only container is named in the error.
    missingId: {
      id = R.id.cakeTermsOfUseCheckbox;
      // findChildViewById returns an unchecked generic type, so if the id exists but belongs to a
      // view that is not a CheckBox, the assignment throws ClassCastException instead of breaking
      // out.
      CheckBox cakeTermsOfUseCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cakeTermsOfUseCheckbox == null) {
        break missingId;
      }

      id = R.id.cakeTermsOfUseLink;
      TextView cakeTermsOfUseLink = ViewBindings.findChildViewById(rootView, id);
      if (cakeTermsOfUseLink == null) {
        break missingId;
      }

      id = R.id.cakeTermsOfUseText;
      TextView cakeTermsOfUseText = ViewBindings.findChildViewById(rootView, id);
      if (cakeTermsOfUseText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.continueTxt;
      TextView continueTxt = ViewBindings.findChildViewById(rootView, id);
      if (continueTxt == null) {
        break missingId;
      }

      id = R.id.declineTxt;
      TextView declineTxt = ViewBindings.findChildViewById(rootView, id);
      if (declineTxt == null) {
        break missingId;
      }

      id = R.id.explainerDesc;
      TextView explainerDesc = ViewBindings.findChildViewById(rootView, id);
      if (explainerDesc == null) {
        break missingId;
      }

      id = R.id.explainerTitle;
      TextView explainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (explainerTitle == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootCL;
      ConstraintLayout rootCL = ViewBindings.findChildViewById(rootView, id);
      if (rootCL == null) {
        break missingId;
      }

      // Reached only after all twelve views were found; the ScrollView cast fails with
      // ClassCastException if the root is some other type.
      return new FragmentUpdatedTouAcceptanceBinding((ScrollView) rootView, cakeTermsOfUseCheckbox,
          cakeTermsOfUseLink, cakeTermsOfUseText, container, continueTxt, declineTxt, explainerDesc,
          explainerTitle, loadingScreen, logo, progressBar, rootCL);
    }
    // getResourceName maps the remembered id to its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
