/*
 * Binds the fragment_mismatched_organization layout to typed fields. Either inflate overload
 * builds the view tree from that resource and passes its root to bind, which finds six child views
 * by id and stores them, with the CoordinatorLayout root, in final fields that are set once.
 * Callers then reach the children through the public fields and the whole tree through getRoot. If
 * any of the six ids is absent, bind throws before an object exists, so every child field of a
 * returned binding is non-null.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;

public final class FragmentMismatchedOrganizationBinding implements ViewBinding {
  /**
   * Kept private and handed out only by getRoot, which returns it typed as CoordinatorLayout
   * rather than plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView commonError;

  @NonNull
  public final MaterialButton logoutAndChangeAccount;

  @NonNull
  public final TextView mismatchDesc;

  @NonNull
  public final MaterialButton stayOnCurrentAccount;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMismatchedOrganizationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView commonError,
      @NonNull MaterialButton logoutAndChangeAccount, @NonNull TextView mismatchDesc,
      @NonNull MaterialButton stayOnCurrentAccount, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.commonError = commonError;
    this.logoutAndChangeAccount = logoutAndChangeAccount;
    this.mismatchDesc = mismatchDesc;
    this.stayOnCurrentAccount = stayOnCurrentAccount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMismatchedOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMismatchedOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only lets the inflater build layout params for
    // the root, and the inflater then returns the inflated root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_mismatched_organization, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMismatchedOrganizationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookup order decides which id is reported: if both commonError and toolbar are absent, the
    // break happens at commonError and only that id reaches the message.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.commonError;
      ImageView commonError = ViewBindings.findChildViewById(rootView, id);
      if (commonError == null) {
        break missingId;
      }

      id = R.id.logoutAndChangeAccount;
      MaterialButton logoutAndChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (logoutAndChangeAccount == null) {
        break missingId;
      }

      id = R.id.mismatchDesc;
      TextView mismatchDesc = ViewBindings.findChildViewById(rootView, id);
      if (mismatchDesc == null) {
        break missingId;
      }

      id = R.id.stayOnCurrentAccount;
      MaterialButton stayOnCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (stayOnCurrentAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all six finds succeed; the cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new FragmentMismatchedOrganizationBinding((CoordinatorLayout) rootView, appBarLayout,
          commonError, logoutAndChangeAccount, mismatchDesc, stayOnCurrentAccount, toolbar);
    }
    // id still holds the failed lookup's value here, and getResourceName turns it into a readable
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
