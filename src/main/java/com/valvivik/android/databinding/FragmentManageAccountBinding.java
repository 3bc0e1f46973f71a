/*
 * Holds typed references to the views of the manage-account layout so callers can reach them
 * without their own lookups. The inflate overloads build the tree from
 * R.layout.fragment_manage_account and hand its root to bind. bind finds each required child by id
 * in a fixed order, wraps the included loader in its own ValvivikLoaderBinding, and only then
 * calls the private constructor. If any lookup fails, bind stops at the first absent view and
 * throws a NullPointerException naming it, so a returned instance has every looked-up view
 * non-null.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 * The public final fields below are fixed once bind succeeds and are never reassigned.
 */
public final class FragmentManageAccountBinding implements ViewBinding {
  /**
   * The outermost CoordinatorLayout of the inflated layout. It is the view passed to bind, not a
   * child found beneath it, so it is the one reference bind never looks up by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout accountDeletion;

  @NonNull
  public final TextView accountDeletionDesc;

  @NonNull
  public final TextView accountDeletionTitle;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout deleteWorkspace;

  @NonNull
  public final TextView deleteWorkspaceDesc;

  @NonNull
  public final TextView deleteWorkspaceTitle;

  @NonNull
  public final MaterialDivider divider;

  /**
   * divider and divider1 are two separate MaterialDivider children with distinct resource ids; the
   * trailing digit is part of the id, not an index.
   */
  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final ImageView iconAccountDeletion;

  @NonNull
  public final ImageView iconDeleteWorkspace;

  @NonNull
  public final ImageView iconPrivacyPolicy;

  @NonNull
  public final ImageView manageAccountArrow;

  @NonNull
  public final ConstraintLayout privacyPolicy;

  @NonNull
  public final TextView privacyPolicyDesc;

  @NonNull
  public final ImageView privacyPolicyExternalLink;

  @NonNull
  public final TextView privacyPolicyReadMore;

  @NonNull
  public final TextView privacyPolicyTitle;

  /**
   * Holds the binding that ValvivikLoaderBinding.bind produced for the view with id progressBar,
   * rather than that view itself.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentManageAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout accountDeletion, @NonNull TextView accountDeletionDesc,
      @NonNull TextView accountDeletionTitle, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout content, @NonNull ConstraintLayout deleteWorkspace,
      @NonNull TextView deleteWorkspaceDesc, @NonNull TextView deleteWorkspaceTitle,
      @NonNull MaterialDivider divider, @NonNull MaterialDivider divider1,
      @NonNull ImageView iconAccountDeletion, @NonNull ImageView iconDeleteWorkspace,
      @NonNull ImageView iconPrivacyPolicy, @NonNull ImageView manageAccountArrow,
      @NonNull ConstraintLayout privacyPolicy, @NonNull TextView privacyPolicyDesc,
      @NonNull ImageView privacyPolicyExternalLink, @NonNull TextView privacyPolicyReadMore,
      @NonNull TextView privacyPolicyTitle, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.accountDeletion = accountDeletion;
    this.accountDeletionDesc = accountDeletionDesc;
    this.accountDeletionTitle = accountDeletionTitle;
    this.appBarLayout = appBarLayout;
    this.content = content;
    this.deleteWorkspace = deleteWorkspace;
    this.deleteWorkspaceDesc = deleteWorkspaceDesc;
    this.deleteWorkspaceTitle = deleteWorkspaceTitle;
    this.divider = divider;
    this.divider1 = divider1;
    this.iconAccountDeletion = iconAccountDeletion;
    this.iconDeleteWorkspace = iconDeleteWorkspace;
    this.iconPrivacyPolicy = iconPrivacyPolicy;
    this.manageAccountArrow = manageAccountArrow;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyDesc = privacyPolicyDesc;
    this.privacyPolicyExternalLink = privacyPolicyExternalLink;
    this.privacyPolicyReadMore = privacyPolicyReadMore;
    this.privacyPolicyTitle = privacyPolicyTitle;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). The tree is built detached, and the caller must
   * add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the root is added
   * to it directly. When it is false, parent may be null and is used only while inflating.
   */
  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that fit that container. false
    // keeps the inflater from attaching the root, which leaves the attach decision to the check
    // below.
    View root = inflater.inflate(R.layout.fragment_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated tree and checks its children in a fixed order. Only the first absent
   * view is reported: if both accountDeletion and toolbar were missing, the exception would name
   * accountDeletion.
   */
  @NonNull
  public static FragmentManageAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // break missingId skips the return at the end of this block and lands on the throw below.
    // Leaving the block by any other route means the constructor already ran and its result was
    // returned.
    missingId: {
      id = R.id.accountDeletion;
      ConstraintLayout accountDeletion = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletion == null) {
        break missingId;
      }

      id = R.id.accountDeletionDesc;
      TextView accountDeletionDesc = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionDesc == null) {
        break missingId;
      }

      id = R.id.accountDeletionTitle;
      TextView accountDeletionTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionTitle == null) {
        break missingId;
      }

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

      // The resource id here is snake_case while the field is deleteWorkspace, so an exception for
      // this view names delete_workspace, not the field. The same holds for icon_delete_workspace
      // below.
      id = R.id.delete_workspace;
      ConstraintLayout deleteWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkspace == null) {
        break missingId;
      }

      id = R.id.deleteWorkspaceDesc;
      TextView deleteWorkspaceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkspaceDesc == null) {
        break missingId;
      }

      id = R.id.deleteWorkspaceTitle;
      TextView deleteWorkspaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkspaceTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.iconAccountDeletion;
      ImageView iconAccountDeletion = ViewBindings.findChildViewById(rootView, id);
      if (iconAccountDeletion == null) {
        break missingId;
      }

      id = R.id.icon_delete_workspace;
      ImageView iconDeleteWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (iconDeleteWorkspace == null) {
        break missingId;
      }

      id = R.id.iconPrivacyPolicy;
      ImageView iconPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.manageAccountArrow;
      ImageView manageAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountArrow == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      ConstraintLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacyPolicyDesc;
      TextView privacyPolicyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyDesc == null) {
        break missingId;
      }

      id = R.id.privacyPolicyExternalLink;
      ImageView privacyPolicyExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyExternalLink == null) {
        break missingId;
      }

      id = R.id.privacyPolicyReadMore;
      TextView privacyPolicyReadMore = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyReadMore == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTitle;
      TextView privacyPolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View because the id belongs to the loader's root, whose own children
      // are then bound separately.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from ValvivikLoaderBinding and is not turned into
      // the message below.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. Any other root type makes bind
      // throw ClassCastException here, after all children were found.
      return new FragmentManageAccountBinding((CoordinatorLayout) rootView, accountDeletion,
          accountDeletionDesc, accountDeletionTitle, appBarLayout, content, deleteWorkspace,
          deleteWorkspaceDesc, deleteWorkspaceTitle, divider, divider1, iconAccountDeletion,
          iconDeleteWorkspace, iconPrivacyPolicy, manageAccountArrow, privacyPolicy,
          privacyPolicyDesc, privacyPolicyExternalLink, privacyPolicyReadMore, privacyPolicyTitle,
          binding_progressBar, toolbar);
    }
    // Resolves the numeric id to its full resource name so that the exception names the view, for
    // example "com.valvivik.android:id/toolbar". A NullPointerException is thrown to match the
    // @NonNull contract of the fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
