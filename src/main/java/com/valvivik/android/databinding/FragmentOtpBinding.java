/*
 * Binds the views of R.layout.fragment_otp, a ConstraintLayout root with an app bar, toolbar,
 * title and description texts, an error message, a resend button and the custom OtpFields view,
 * into final fields. Both inflate overloads send the inflated root to bind, which checks seven ids
 * in order and throws on the first missing one, naming it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.OtpFields;

public final class FragmentOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView otpErrorMsg;

  /**
   * If the view with id otpFields is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final OtpFields otpFields;

  @NonNull
  public final MaterialButton resendEmail;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvOtpDesc;

  @NonNull
  public final TextView tvOtpTitle;

  private FragmentOtpBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView otpErrorMsg, @NonNull OtpFields otpFields,
      @NonNull MaterialButton resendEmail, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvOtpDesc, @NonNull TextView tvOtpTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.otpErrorMsg = otpErrorMsg;
    this.otpFields = otpFields;
    this.resendEmail = resendEmail;
    this.toolbar = toolbar;
    this.tvOtpDesc = tvOtpDesc;
    this.tvOtpTitle = tvOtpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer layout passed to bind, not appBar or any other child.
    return rootView;
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; parent, when non-null, only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtpBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the failed lookup; if resendEmail is missing, appBar, otpErrorMsg
    // and otpFields have been found and the message names resendEmail.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.otpErrorMsg;
      TextView otpErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (otpErrorMsg == null) {
        break missingId;
      }

      id = R.id.otpFields;
      OtpFields otpFields = ViewBindings.findChildViewById(rootView, id);
      if (otpFields == null) {
        break missingId;
      }

      id = R.id.resendEmail;
      MaterialButton resendEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvOtpDesc;
      TextView tvOtpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpDesc == null) {
        break missingId;
      }

      id = R.id.tvOtpTitle;
      TextView tvOtpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast needs a ConstraintLayout.
      return new FragmentOtpBinding((ConstraintLayout) rootView, appBar, otpErrorMsg, otpFields,
          resendEmail, toolbar, tvOtpDesc, tvOtpTitle);
    }
    // Converts the id into its full resource name for the exception message, ending for example in
    // id/tvOtpTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
