/*
 * Binds the choose workspace layout: an app bar with title and toolbar, two logo images, an email
 * label, a manageWorkspacesOnCake text, a RecyclerView named workspacesAndCakeOrganizations and a
 * nested loader binding. Callers get an instance from inflate, which inflates
 * R.layout.fragment_choose_workspace and passes the root to bind, or by calling bind on an
 * existing view. bind looks up every id in a fixed order inside a labeled block. It constructs the
 * object only if all are present; otherwise it throws with the resource name of the first missing
 * id.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentChooseWorkspaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cakeLogo;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView manageWorkspacesOnCake;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only the RecyclerView view is held here; its adapter and layout manager are set elsewhere and
   * are not part of this object.
   */
  @NonNull
  public final RecyclerView workspacesAndCakeOrganizations;

  /**
   * Parameter order must match the call at the end of bind. Several parameters share a type, such
   * as the two ImageViews and the three TextViews, so a swap would compile but mix up fields.
   */
  private FragmentChooseWorkspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cakeLogo, @NonNull TextView email,
      @NonNull ImageView logo, @NonNull TextView manageWorkspacesOnCake,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar, @NonNull RecyclerView workspacesAndCakeOrganizations) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cakeLogo = cakeLogo;
    this.email = email;
    this.logo = logo;
    this.manageWorkspacesOnCake = manageWorkspacesOnCake;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
    this.workspacesAndCakeOrganizations = workspacesAndCakeOrganizations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the result is always the layout root handed to bind.
    // The optional parent only supplies layout parameters, and attaching is done by the addView
    // call below.
    View root = inflater.inflate(R.layout.fragment_choose_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseWorkspaceBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, skipping the return. Because id was assigned
    // just before that lookup, the code after the block knows which view was absent.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cakeLogo;
      // Lookups search below rootView only. Their order decides which id is named when more than
      // one is missing, for example cakeLogo ahead of email.
      ImageView cakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (cakeLogo == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.manageWorkspacesOnCake;
      TextView manageWorkspacesOnCake = ViewBindings.findChildViewById(rootView, id);
      if (manageWorkspacesOnCake == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The view found for R.id.progressBar is wrapped in its own binding immediately, so callers
      // reach the loader's views through progressBar rather than through a raw View.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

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

      id = R.id.workspacesAndCakeOrganizations;
      RecyclerView workspacesAndCakeOrganizations = ViewBindings.findChildViewById(rootView, id);
      if (workspacesAndCakeOrganizations == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout, and the arguments
      // follow the constructor order.
      return new FragmentChooseWorkspaceBinding((ConstraintLayout) rootView, appBar, cakeLogo, email,
          logo, manageWorkspacesOnCake, binding_progressBar, title, toolbar,
          workspacesAndCakeOrganizations);
    }
    // Reached only through a break. The numeric id is turned into a readable name so the
    // NullPointerException message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
