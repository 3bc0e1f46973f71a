/*
 * Binds the fragment_switch_workspace layout. It has a toolbar in an app bar, a content area with
 * the workspaces RecyclerView, an error panel made of holder, image, title, message and action,
 * and an included loader. The inflate overloads inflate the layout detached, attach it to the
 * parent when asked, and pass the root to bind. bind resolves the ten children in the order of the
 * fields and binds the loader as a nested binding. It constructs the object only when nothing is
 * missing, so every public field is non-null.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentSwitchWorkspaceBinding implements ViewBinding {
  /**
   * The root ConstraintLayout returned by getRoot; unlike the children it is never searched for,
   * only cast from the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView errorAction;

  @NonNull
  public final NestedScrollView errorHolder;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  /**
   * A nested binding for the included loader, so its inner views are reached through this field
   * rather than directly.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final RecyclerView rvListOfWorkspaces;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private FragmentSwitchWorkspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout content,
      @NonNull TextView errorAction, @NonNull NestedScrollView errorHolder,
      @NonNull ImageView errorImage, @NonNull TextView errorMessage, @NonNull TextView errorTitle,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull RecyclerView rvListOfWorkspaces,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.content = content;
    this.errorAction = errorAction;
    this.errorHolder = errorHolder;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.progressBar = progressBar;
    this.rvListOfWorkspaces = rvListOfWorkspaces;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_switch_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchWorkspaceBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id still holding that view's ID. For
    // example, if content is absent, appBarLayout has already been found, id equals R.id.content,
    // and the remaining eight lookups are skipped.
    missingId: {
      // The app bar ID here is appBarLayout, while the subitems preview layout uses
      // app_bar_layout; each binding uses its own layout's IDs.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.error_action;
      TextView errorAction = ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.error_holder;
      NestedScrollView errorHolder = ViewBindings.findChildViewById(rootView, id);
      if (errorHolder == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Searched as a plain View because it is the root of an included loader layout.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // ValvivikLoaderBinding.bind can throw on its own if the loader lacks its inner views.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.rvListOfWorkspaces;
      RecyclerView rvListOfWorkspaces = ViewBindings.findChildViewById(rootView, id);
      if (rvListOfWorkspaces == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all children were found.
      return new FragmentSwitchWorkspaceBinding((ConstraintLayout) rootView, appBarLayout, content,
          errorAction, errorHolder, errorImage, errorMessage, errorTitle, binding_progressBar,
          rvListOfWorkspaces, toolbar);
    }
    // Reached only through a break; the thrown message ends in the full resource name of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
