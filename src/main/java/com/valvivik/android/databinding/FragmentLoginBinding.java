/*
 * Binds the views of R.layout.fragment_login, a ConstraintLayout root, into fourteen final fields.
 * These are email and base-URL input layouts, login and retry buttons, a signup text, a
 * RecyclerView of OAuth2 providers with its error text, a locked-email message, two logos, a
 * title, two inner ConstraintLayouts and a loader. Both inflate overloads pass the inflated root
 * to bind. bind looks the fourteen ids up in a fixed order, throws a NullPointerException naming
 * the first one missing, and otherwise hands every view to the constructor unchanged.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authProvidersError;

  @NonNull
  public final TextInputLayout baseUrl;

  @NonNull
  public final ImageView cakeLogo;

  /**
   * One of two inner ConstraintLayouts found by id, along with rootCl; neither is the private
   * rootView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextView emailLockedMessage;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView oAuth2Providers;

  /**
   * Binding built over the view with id progressBar rather than the view itself.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final TextView signup;

  @NonNull
  public final TextView title;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authProvidersError, @NonNull TextInputLayout baseUrl,
      @NonNull ImageView cakeLogo, @NonNull ConstraintLayout content,
      @NonNull TextInputLayout email, @NonNull TextView emailLockedMessage,
      @NonNull MaterialButton login, @NonNull ImageView logo, @NonNull RecyclerView oAuth2Providers,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialButton retry,
      @NonNull ConstraintLayout rootCl, @NonNull TextView signup, @NonNull TextView title) {
    this.rootView = rootView;
    this.authProvidersError = authProvidersError;
    this.baseUrl = baseUrl;
    this.cakeLogo = cakeLogo;
    this.content = content;
    this.email = email;
    this.emailLockedMessage = emailLockedMessage;
    this.login = login;
    this.logo = logo;
    this.oAuth2Providers = oAuth2Providers;
    this.progressBar = progressBar;
    this.retry = retry;
    this.rootCl = rootCl;
    this.signup = signup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, the outermost layout, not content or rootCl.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id that failed; for example, if only title
    // is absent, all thirteen earlier lookups succeed and the message names title.
    missingId: {
      id = R.id.auth_providers_error;
      TextView authProvidersError = ViewBindings.findChildViewById(rootView, id);
      if (authProvidersError == null) {
        break missingId;
      }

      id = R.id.base_url;
      TextInputLayout baseUrl = ViewBindings.findChildViewById(rootView, id);
      if (baseUrl == null) {
        break missingId;
      }

      id = R.id.cakeLogo;
      ImageView cakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (cakeLogo == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLockedMessage;
      TextView emailLockedMessage = ViewBindings.findChildViewById(rootView, id);
      if (emailLockedMessage == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.o_auth_2_providers;
      RecyclerView oAuth2Providers = ViewBindings.findChildViewById(rootView, id);
      if (oAuth2Providers == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Found as a plain View, because only the nested binding created from it is kept.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Exceptions from ValvivikLoaderBinding.bind are not caught by this method and reach the
      // caller directly.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.root_cl;
      ConstraintLayout rootCl = ViewBindings.findChildViewById(rootView, id);
      if (rootCl == null) {
        break missingId;
      }

      id = R.id.signup;
      TextView signup = ViewBindings.findChildViewById(rootView, id);
      if (signup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout, or a
      // ClassCastException is thrown.
      return new FragmentLoginBinding((ConstraintLayout) rootView, authProvidersError, baseUrl, cakeLogo,
          content, email, emailLockedMessage, login, logo, oAuth2Providers, binding_progressBar, retry,
          rootCl, signup, title);
    }
    // getResourceName converts the int id into a full resource name for the exception text, such
    // as one ending in id/o_auth_2_providers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
