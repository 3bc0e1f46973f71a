/*
 * Gives typed, non-null access to the views of the fragment_subitems_preview layout. These include
 * an app bar and toolbar, breadcrumbs, a board container, error and info panels, permission
 * messages, a floating button, a restore button and an included loader. Both inflate overloads end
 * in bind, and callers may also pass an already inflated root straight to bind. bind looks up each
 * required child by ID in a fixed order and constructs the binding only once every one is found,
 * so all public fields stay set for the object's life. A missing child aborts with an exception
 * naming the ID that failed.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.utils.breadcrumbs.BreadCrumbsView;

public final class FragmentSubitemsPreviewBinding implements ViewBinding {
  /**
   * The layout root: the view passed to bind, cast to ConstraintLayout, and what getRoot hands
   * back for the fragment to display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FragmentContainerView boardContainer;

  @NonNull
  public final BreadCrumbsView breadcrumbsView;

  @NonNull
  public final LinearLayout editPermissionMessage;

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

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final ConstraintLayout infoBanner;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView permissionMessage;

  /**
   * Holds a nested binding rather than a view: the progressBar ID points at an included loader
   * layout, whose own views are reached through this object.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton restoreButton;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null; the constructor just stores them.
   */
  private FragmentSubitemsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FragmentContainerView boardContainer,
      @NonNull BreadCrumbsView breadcrumbsView, @NonNull LinearLayout editPermissionMessage,
      @NonNull TextView errorAction, @NonNull NestedScrollView errorHolder,
      @NonNull ImageView errorImage, @NonNull TextView errorMessage, @NonNull TextView errorTitle,
      @NonNull ExtendedFloatingActionButton fab, @NonNull ConstraintLayout infoBanner,
      @NonNull ImageView infoIcon, @NonNull TextView itemName, @NonNull TextView message,
      @NonNull TextView permissionMessage, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialButton restoreButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.boardContainer = boardContainer;
    this.breadcrumbsView = breadcrumbsView;
    this.editPermissionMessage = editPermissionMessage;
    this.errorAction = errorAction;
    this.errorHolder = errorHolder;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.fab = fab;
    this.infoBanner = infoBanner;
    this.infoIcon = infoIcon;
    this.itemName = itemName;
    this.message = message;
    this.permissionMessage = permissionMessage;
    this.progressBar = progressBar;
    this.restoreButton = restoreButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view given to bind rather than doing a fresh lookup, so repeated calls
    // yield one object.
    return rootView;
  }

  @NonNull
  public static FragmentSubitemsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubitemsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent, while
    // leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_subitems_preview, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubitemsPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each lookup below assigns id first, then breaks out of this block on a null result; reaching
    // the return at its end means every required view exists. For example, if app_bar_layout and
    // board_container are found but breadcrumbsView is not, the block is left with id equal to
    // R.id.breadcrumbsView and the later views are never searched.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.board_container;
      FragmentContainerView boardContainer = ViewBindings.findChildViewById(rootView, id);
      if (boardContainer == null) {
        break missingId;
      }

      id = R.id.breadcrumbsView;
      BreadCrumbsView breadcrumbsView = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbsView == null) {
        break missingId;
      }

      id = R.id.edit_permission_message;
      LinearLayout editPermissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (editPermissionMessage == null) {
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

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.info_banner;
      ConstraintLayout infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.permission_message;
      TextView permissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionMessage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Fetched as a plain View because it is the root of an included layout; its typed children
      // come from binding it separately below.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Binding the loader can throw on its own if its inner views are missing; that error comes
      // from ValvivikLoaderBinding, not from the message at the end of this method.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.restore_button;
      MaterialButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type fails here
      // with a ClassCastException rather than with the missing-view message.
      return new FragmentSubitemsPreviewBinding((ConstraintLayout) rootView, appBarLayout,
          boardContainer, breadcrumbsView, editPermissionMessage, errorAction, errorHolder,
          errorImage, errorMessage, errorTitle, fab, infoBanner, infoIcon, itemName, message,
          permissionMessage, binding_progressBar, restoreButton, toolbar);
    }
    // Resolves the failing integer ID to its full resource name, in package:type/entry form, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to signal that a required view was absent; the message
    // joins the fixed prefix with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
