/*
 * Binds the views of R.layout.fragment_link_attribute into final fields: a ConstraintLayout root
 * with an app bar, toolbar, two TextInputLayout fields named text and url, an extended save
 * button, an inner ConstraintLayout and a loader. Both inflate overloads delegate to bind, which
 * finds seven ids under the root in a fixed order. A missing id ends the lookups at once with a
 * NullPointerException naming it; when all are present, the constructor stores them unchanged.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentLinkAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  /**
   * A ConstraintLayout found by id under the root, separate from the private rootView that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final ExtendedFloatingActionButton save;

  @NonNull
  public final TextInputLayout text;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout url;

  private FragmentLinkAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull ConstraintLayout rootCl, @NonNull ExtendedFloatingActionButton save,
      @NonNull TextInputLayout text, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputLayout url) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.rootCl = rootCl;
    this.save = save;
    this.text = text;
    this.toolbar = toolbar;
    this.url = url;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root itself; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_link_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkAttributeBinding bind(@NonNull View rootView) {
    int id;
    // Every branch either reaches the return at the end of this block or breaks out of it with id
    // naming the view just missed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Wraps the found loader view in its own binding; this call is outside the missing-id
      // handling here, so its exceptions reach the caller unchanged.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.root_cl;
      ConstraintLayout rootCl = ViewBindings.findChildViewById(rootView, id);
      if (rootCl == null) {
        break missingId;
      }

      id = R.id.save;
      ExtendedFloatingActionButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.text;
      TextInputLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.url;
      TextInputLayout url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      // Requires the bound root to be a ConstraintLayout; the cast throws ClassCastException
      // otherwise.
      return new FragmentLinkAttributeBinding((ConstraintLayout) rootView, appBar, binding_progressBar,
          rootCl, save, text, toolbar, url);
    }
    // Reached only through a break, for example when url is absent after the other six were found,
    // giving a message whose name ends in id/url.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
