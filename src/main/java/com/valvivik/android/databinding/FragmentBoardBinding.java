/*
 * Wraps the board screen layout in one object whose public final fields hold its views, already
 * typed, so callers don't look them up themselves. Callers either call inflate, which inflates
 * R.layout.fragment_board and passes the result to bind, or call bind directly on a view they
 * already have. bind looks up every view by id in a fixed order and hands all of them to the
 * private constructor. The progressBar view is wrapped in its own ValvivikLoaderBinding first. If
 * a lookup comes back empty, bind throws a NullPointerException that names the first absent id, so
 * a binding that is returned never holds a null field.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvivik.android.R;

/**
 * Instances are immutable holders of view references. The only way to get one is through inflate
 * or bind, because the constructor is private.
 */
public final class FragmentBoardBinding implements ViewBinding {
  /**
   * The top ConstraintLayout of the layout is the same object that was passed to bind. It is kept
   * private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addNewField;

  /**
   * This field and the other two "...Button" fields are declared as plain View. Only View methods
   * are available on them unless the caller casts.
   */
  @NonNull
  public final View addNewFieldButton;

  @NonNull
  public final TextView addNewFieldLabel;

  @NonNull
  public final FloatingActionButton addNewGroup;

  @NonNull
  public final View addNewGroupButton;

  @NonNull
  public final TextView addNewGroupLabel;

  @NonNull
  public final FloatingActionButton addNewItem;

  @NonNull
  public final View addNewItemButton;

  @NonNull
  public final TextView addNewItemLabel;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final FragmentContainerView boardContainer;

  @NonNull
  public final ConstraintLayout boardView;

  @NonNull
  public final ConstraintLayout boardViewOptions;

  @NonNull
  public final FloatingActionButton closeFab;

  @NonNull
  public final TextView closeFabLabel;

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
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout fabBackground;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView firstBadge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout infoBanner;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView moreOptionsForView;

  @NonNull
  public final TextView permissionMessage;

  /**
   * This is a nested binding object, not a View. It holds the views found inside the progressBar
   * view, and it is built by ValvivikLoaderBinding.bind during bind.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton restoreButton;

  @NonNull
  public final ImageView secondBadge;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView viewTitle;

  /**
   * The only caller is bind, so every field comes from a lookup that succeeded. The arguments are
   * stored as given, and their order must match the positional call in bind exactly: two arguments
   * of the same type that are swapped would compile without error.
   */
  private FragmentBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addNewField, @NonNull View addNewFieldButton,
      @NonNull TextView addNewFieldLabel, @NonNull FloatingActionButton addNewGroup,
      @NonNull View addNewGroupButton, @NonNull TextView addNewGroupLabel,
      @NonNull FloatingActionButton addNewItem, @NonNull View addNewItemButton,
      @NonNull TextView addNewItemLabel, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView arrowIcon, @NonNull FragmentContainerView boardContainer,
      @NonNull ConstraintLayout boardView, @NonNull ConstraintLayout boardViewOptions,
      @NonNull FloatingActionButton closeFab, @NonNull TextView closeFabLabel,
      @NonNull LinearLayout editPermissionMessage, @NonNull TextView errorAction,
      @NonNull NestedScrollView errorHolder, @NonNull ImageView errorImage,
      @NonNull TextView errorMessage, @NonNull TextView errorTitle, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout fabBackground, @NonNull ImageView filter,
      @NonNull ImageView firstBadge, @NonNull ImageView icon, @NonNull ConstraintLayout infoBanner,
      @NonNull ImageView infoIcon, @NonNull TextView message, @NonNull ImageView moreOptionsForView,
      @NonNull TextView permissionMessage, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialButton restoreButton, @NonNull ImageView secondBadge, @NonNull ImageView sort,
      @NonNull MaterialToolbar toolbar, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.addNewField = addNewField;
    this.addNewFieldButton = addNewFieldButton;
    this.addNewFieldLabel = addNewFieldLabel;
    this.addNewGroup = addNewGroup;
    this.addNewGroupButton = addNewGroupButton;
    this.addNewGroupLabel = addNewGroupLabel;
    this.addNewItem = addNewItem;
    this.addNewItemButton = addNewItemButton;
    this.addNewItemLabel = addNewItemLabel;
    this.appBarLayout = appBarLayout;
    this.arrowIcon = arrowIcon;
    this.boardContainer = boardContainer;
    this.boardView = boardView;
    this.boardViewOptions = boardViewOptions;
    this.closeFab = closeFab;
    this.closeFabLabel = closeFabLabel;
    this.editPermissionMessage = editPermissionMessage;
    this.errorAction = errorAction;
    this.errorHolder = errorHolder;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.fab = fab;
    this.fabBackground = fabBackground;
    this.filter = filter;
    this.firstBadge = firstBadge;
    this.icon = icon;
    this.infoBanner = infoBanner;
    this.infoIcon = infoIcon;
    this.message = message;
    this.moreOptionsForView = moreOptionsForView;
    this.permissionMessage = permissionMessage;
    this.progressBar = progressBar;
    this.restoreButton = restoreButton;
    this.secondBadge = secondBadge;
    this.sort = sort;
    this.toolbar = toolbar;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked to. The parent is
    // still passed so that the root receives LayoutParams generated by that parent. When
    // attachToParent is true, parent must be non-null, or addView on the next line throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the root whether or not it was attached, so a missing view still throws
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBoardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The block is left either by the return at its end or by a break. Any code after the block
    // therefore runs only when a lookup has failed.
    missingId: {
      // Ids are checked in this fixed order, and that order decides which id the error reports.
      // For example, if both error_title and toolbar are absent, the message names error_title,
      // because it is checked first and the break skips everything after it.
      id = R.id.add_new_field;
      // The result type is inferred from the local variable. A view that exists under this id but
      // has a different class causes a ClassCastException on this assignment, not the null branch.
      FloatingActionButton addNewField = ViewBindings.findChildViewById(rootView, id);
      if (addNewField == null) {
        break missingId;
      }

      id = R.id.add_new_field_button;
      View addNewFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewFieldButton == null) {
        break missingId;
      }

      id = R.id.add_new_field_label;
      TextView addNewFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewFieldLabel == null) {
        break missingId;
      }

      id = R.id.add_new_group;
      FloatingActionButton addNewGroup = ViewBindings.findChildViewById(rootView, id);
      if (addNewGroup == null) {
        break missingId;
      }

      id = R.id.add_new_group_button;
      View addNewGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewGroupButton == null) {
        break missingId;
      }

      id = R.id.add_new_group_label;
      TextView addNewGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewGroupLabel == null) {
        break missingId;
      }

      id = R.id.add_new_item;
      FloatingActionButton addNewItem = ViewBindings.findChildViewById(rootView, id);
      if (addNewItem == null) {
        break missingId;
      }

      id = R.id.add_new_item_button;
      View addNewItemButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewItemButton == null) {
        break missingId;
      }

      id = R.id.add_new_item_label;
      TextView addNewItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewItemLabel == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.board_container;
      FragmentContainerView boardContainer = ViewBindings.findChildViewById(rootView, id);
      if (boardContainer == null) {
        break missingId;
      }

      id = R.id.board_view;
      ConstraintLayout boardView = ViewBindings.findChildViewById(rootView, id);
      if (boardView == null) {
        break missingId;
      }

      id = R.id.board_view_options;
      ConstraintLayout boardViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (boardViewOptions == null) {
        break missingId;
      }

      id = R.id.close_fab;
      FloatingActionButton closeFab = ViewBindings.findChildViewById(rootView, id);
      if (closeFab == null) {
        break missingId;
      }

      id = R.id.close_fab_label;
      TextView closeFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeFabLabel == null) {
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
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_background;
      ConstraintLayout fabBackground = ViewBindings.findChildViewById(rootView, id);
      if (fabBackground == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.first_badge;
      ImageView firstBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.moreOptionsForView;
      ImageView moreOptionsForView = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsForView == null) {
        break missingId;
      }

      id = R.id.permission_message;
      TextView permissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionMessage == null) {
        break missingId;
      }

      // Only a plain View is needed here, because the typed views inside it are resolved by the
      // nested bind call below.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // ValvivikLoaderBinding.bind can throw for its own missing children. That exception escapes
      // straight past the missingId block rather than being reported with this layout's id.
      ValvivikLoaderBinding progressBar_binding = ValvivikLoaderBinding.bind(progressBar);

      // id is set again only after the nested bind has returned. Any exception from that call
      // therefore carries no id from this layout.
      id = R.id.restore_button;
      MaterialButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.second_badge;
      ImageView secondBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondBadge == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Every required view has been found at this point. The nested progressBar_binding is passed
      // in place of the raw progressBar view, which is why the field's type is
      // ValvivikLoaderBinding.
      return new FragmentBoardBinding((ConstraintLayout) rootView, addNewField, addNewFieldButton,
          addNewFieldLabel, addNewGroup, addNewGroupButton, addNewGroupLabel, addNewItem,
          addNewItemButton, addNewItemLabel, appBarLayout, arrowIcon, boardContainer, boardView,
          boardViewOptions, closeFab, closeFabLabel, editPermissionMessage, errorAction, errorHolder,
          errorImage, errorMessage, errorTitle, fab, fabBackground, filter, firstBadge, icon,
          infoBanner, infoIcon, message, moreOptionsForView, permissionMessage, progressBar_binding,
          restoreButton, secondBadge, sort, toolbar, viewTitle);
    }
    // Each break comes right after its own id assignment, so id still holds the id whose lookup
    // returned null. For example, if the fab lookup failed, id equals R.id.fab, and
    // getResourceName turns it into a readable name of the form package:id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing. A caller that wants to
    // recover from an incomplete layout has to catch NullPointerException explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
