/*
 * Wraps the views of R.layout.fragment_create_workspace in a typed holder. Both inflate methods
 * build the view tree and pass its root to bind. bind looks up each of the eighteen public view
 * fields by ID and hands them to the private constructor, and getRoot returns the root. The
 * constructor is private and its only caller is bind, so a holder is created only when every
 * listed view was found.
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
import com.valvivik.android.ui.custom.CustomAutoCompleteTextView;

/**
 * Every field is final and set once by the constructor, so a holder stays tied to the one view
 * tree it was bound to; a new tree needs a new inflate or bind call.
 */
public final class FragmentCreateWorkspaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cakeLogo;

  @NonNull
  public final TextInputLayout cakeOrganizationSpinner;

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

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logo;

  /**
   * Looked up by ID like the other fields, separately from rootView, which bind receives directly
   * and getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootCL;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout touLayout;

  /**
   * Typed as the app's CustomAutoCompleteTextView, so the view with this ID must be that class or
   * a subclass, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomAutoCompleteTextView txtViewType;

  @NonNull
  public final ConstraintLayout warning;

  @NonNull
  public final TextView warningMessage;

  @NonNull
  public final TextInputLayout workspaceName;

  /**
   * Stores views that bind has already checked, and checks nothing itself.
   */
  private FragmentCreateWorkspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cakeLogo,
      @NonNull TextInputLayout cakeOrganizationSpinner,
      @NonNull MaterialCheckBox cakeTermsOfUseCheckbox, @NonNull TextView cakeTermsOfUseLink,
      @NonNull TextView checkBoxErrorMessage, @NonNull MaterialButton continueButton,
      @NonNull TextView email, @NonNull ImageView icon, @NonNull ImageView logo,
      @NonNull ConstraintLayout rootCL, @NonNull TextView title, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout touLayout, @NonNull CustomAutoCompleteTextView txtViewType,
      @NonNull ConstraintLayout warning, @NonNull TextView warningMessage,
      @NonNull TextInputLayout workspaceName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cakeLogo = cakeLogo;
    this.cakeOrganizationSpinner = cakeOrganizationSpinner;
    this.cakeTermsOfUseCheckbox = cakeTermsOfUseCheckbox;
    this.cakeTermsOfUseLink = cakeTermsOfUseLink;
    this.checkBoxErrorMessage = checkBoxErrorMessage;
    this.continueButton = continueButton;
    this.email = email;
    this.icon = icon;
    this.logo = logo;
    this.rootCL = rootCL;
    this.title = title;
    this.toolbar = toolbar;
    this.touLayout = touLayout;
    this.txtViewType = txtViewType;
    this.warning = warning;
    this.warningMessage = warningMessage;
    this.workspaceName = workspaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received; the narrowed return type spares
    // callers a cast.
    return rootView;
  }

  @NonNull
  public static FragmentCreateWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without layout params from any parent,
    // so the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so it returns
    // the layout's own root rather than the parent. parent is still passed so that the root's
    // layout params are generated from it.
    View root = inflater.inflate(R.layout.fragment_create_workspace, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null. addView runs
      // before bind, so if a view is absent, the exception is thrown after the root has already
      // been added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateWorkspaceBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so after a break id names the view that could not be
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path below; the
    // block itself can only end in the return, so reaching the code after it always means a lookup
    // failed.
    missingId: {
      id = R.id.app_bar;
      // Lookups run in a fixed order and stop at the first absent view, so only the first missing
      // ID is reported even when several views are absent.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cakeLogo;
      ImageView cakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (cakeLogo == null) {
        break missingId;
      }

      id = R.id.cakeOrganizationSpinner;
      TextInputLayout cakeOrganizationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cakeOrganizationSpinner == null) {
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

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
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

      id = R.id.touLayout;
      ConstraintLayout touLayout = ViewBindings.findChildViewById(rootView, id);
      if (touLayout == null) {
        break missingId;
      }

      id = R.id.txtViewType;
      CustomAutoCompleteTextView txtViewType = ViewBindings.findChildViewById(rootView, id);
      if (txtViewType == null) {
        break missingId;
      }

      id = R.id.warning;
      ConstraintLayout warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = R.id.warningMessage;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.workspaceName;
      TextInputLayout workspaceName = ViewBindings.findChildViewById(rootView, id);
      if (workspaceName == null) {
        break missingId;
      }

      // The cast assumes that the layout's top-level view is a ConstraintLayout. A root of any
      // other type fails here with ClassCastException, not with the missing-view error.
      return new FragmentCreateWorkspaceBinding((ConstraintLayout) rootView, appBar, cakeLogo,
          cakeOrganizationSpinner, cakeTermsOfUseCheckbox, cakeTermsOfUseLink, checkBoxErrorMessage,
          continueButton, email, icon, logo, rootCL, title, toolbar, touLayout, txtViewType, warning,
          warningMessage, workspaceName);
    }
    // Turns the numeric ID into its resource name for the message. For example, if cakeLogo were
    // absent, id holds R.id.cakeLogo and the message ends with its package:id/cakeLogo name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
