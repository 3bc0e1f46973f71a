/*
 * Binds the fragment_item_info layout, a ConstraintLayout whose thirteen tracked children include
 * an app bar with a toolbar, an avatar, breadcrumbs, several text views with labels, a divider, an
 * icon and an included loader. inflate builds the tree and hands it to bind, which looks up the
 * children in a fixed order and returns the holder only when all of them exist. The first missing
 * child ends the search with a NullPointerException naming its resource. The loader is the only
 * child wrapped in a nested binding; the others are stored as found.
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
import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;
import com.valvivik.android.utils.breadcrumbs.BreadCrumbsView;

import io.getstream.avatarview.AvatarView;

public final class FragmentItemInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final BreadCrumbsView breadcrumbsView;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView createdByLabel;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemInLabel;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNameLabel;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Receives the views in the order bind resolved them; bind is the only caller and checks each
   * lookup for null first, which is what keeps the non-null annotations true.
   */
  private FragmentItemInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AvatarView avatarView,
      @NonNull BreadCrumbsView breadcrumbsView, @NonNull TextView createdAt,
      @NonNull TextView createdBy, @NonNull TextView createdByLabel,
      @NonNull MaterialDivider divider, @NonNull ImageView itemIcon,
      @NonNull TextView itemInLabel, @NonNull TextView itemName, @NonNull TextView itemNameLabel,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatarView = avatarView;
    this.breadcrumbsView = breadcrumbsView;
    this.createdAt = createdAt;
    this.createdBy = createdBy;
    this.createdByLabel = createdByLabel;
    this.divider = divider;
    this.itemIcon = itemIcon;
    this.itemInLabel = itemInLabel;
    this.itemName = itemName;
    this.itemNameLabel = itemNameLabel;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the layout root, not the parent, is returned; the
    // parent is added to below only when attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.fragment_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemInfoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    // Each failed check breaks out with id still holding the view under search; for example, if
    // breadcrumbsView is absent, id equals R.id.breadcrumbsView and the later lookups are skipped.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.breadcrumbsView;
      BreadCrumbsView breadcrumbsView = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbsView == null) {
        break missingId;
      }

      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.createdBy;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      // The resource ids mix naming styles (createdBy_label, item_name_label, app_bar_layout), and
      // the lookups use these exact names rather than the camel-case field names.
      id = R.id.createdBy_label;
      TextView createdByLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdByLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_in_label;
      TextView itemInLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemInLabel == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_name_label;
      TextView itemNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemNameLabel == null) {
        break missingId;
      }

      // progressBar is fetched as a plain View and wrapped by ValvivikLoaderBinding.bind only
      // after its null check, so the nested bind never sees null.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // toolbar is checked after the loader is bound, so a missing toolbar still throws even
      // though the nested binding was already built, and that object is then dropped.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, so if the root is not a ConstraintLayout, ClassCastException is
      // thrown only after all thirteen lookups have succeeded.
      return new FragmentItemInfoBinding((ConstraintLayout) rootView, appBarLayout, avatarView,
          breadcrumbsView, createdAt, createdBy, createdByLabel, divider, itemIcon, itemInLabel,
          itemName, itemNameLabel, binding_progressBar, toolbar);
    }
    // The message carries the full resource name, such as com.valvivik.android:id/toolbar when the
    // toolbar is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
