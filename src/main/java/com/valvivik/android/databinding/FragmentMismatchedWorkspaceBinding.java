/*
 * Binds the views of the mismatched-workspace layout: a toolbar and app bar, an error image, a
 * description text, two MaterialButtons and the included loader. inflate builds the tree from
 * R.layout.fragment_mismatched_workspace and passes its root to bind. bind resolves each child by
 * id in a fixed order and throws at the first one that is absent; only after all succeed does the
 * private constructor store them.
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
import com.valvivik.android.R;

/**
 * Each field is final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life. A new inflate yields a new set of views.
 */
public final class FragmentMismatchedWorkspaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton changeAccount;

  @NonNull
  public final ImageView commonError;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView mismatchDesc;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton stayOnCurrentAccount;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMismatchedWorkspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton changeAccount,
      @NonNull ImageView commonError, @NonNull ConstraintLayout content,
      @NonNull TextView mismatchDesc, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialButton stayOnCurrentAccount, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.changeAccount = changeAccount;
    this.commonError = commonError;
    this.content = content;
    this.mismatchDesc = mismatchDesc;
    this.progressBar = progressBar;
    this.stayOnCurrentAccount = stayOnCurrentAccount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMismatchedWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Unlike the one-argument form, this can attach the root to parent right away, in which case
   * parent must be non-null.
   */
  @NonNull
  public static FragmentMismatchedWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mismatched_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine references come out of this method: the root, seven child views, and the loader binding
   * built from an eighth child, the progressBar view.
   */
  @NonNull
  public static FragmentMismatchedWorkspaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.changeAccount;
      MaterialButton changeAccount = ViewBindings.findChildViewById(rootView, id);
      if (changeAccount == null) {
        break missingId;
      }

      id = R.id.commonError;
      ImageView commonError = ViewBindings.findChildViewById(rootView, id);
      if (commonError == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.mismatchDesc;
      TextView mismatchDesc = ViewBindings.findChildViewById(rootView, id);
      if (mismatchDesc == null) {
        break missingId;
      }

      // A failure inside ValvivikLoaderBinding.bind propagates from there with its own message and
      // never reaches the throw at the end of this method.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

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

      // Reached only when every lookup above returned a view. The cast requires the layout root to
      // be a ConstraintLayout.
      return new FragmentMismatchedWorkspaceBinding((ConstraintLayout) rootView, appBarLayout,
          changeAccount, commonError, content, mismatchDesc, binding_progressBar,
          stayOnCurrentAccount, toolbar);
    }
    // id still holds the last id assigned before the break. For example, if stayOnCurrentAccount
    // were absent, the message would end in the full resource name of stayOnCurrentAccount, with
    // its package and type included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
