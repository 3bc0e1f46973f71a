/*
 * Gives typed, direct access to the views of the board info layout, so callers never look up ids
 * themselves. An instance comes from inflate, which inflates R.layout.fragment_board_info and
 * passes the root to bind, or from bind called on a view already inflated from that layout. bind
 * resolves each required child id in a fixed order. It either builds the object with every
 * reference filled or throws, naming the first id it could not find. All fields are final and set
 * once in the private constructor, so an instance keeps pointing at the same views. getRoot hands
 * back the top ConstraintLayout for attaching or returning from a fragment.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

/**
 * Each instance belongs to one inflated hierarchy, because its fields point into the tree given to
 * bind. Inflating again yields a new instance; it does not update an existing one.
 */
public final class FragmentBoardInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ConstraintLayout because bind casts
   * the root view to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public view fields can be null once an instance exists, since bind throws instead
   * of constructing when any lookup returns null.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextInputEditText boardDescriptionEditText;

  @NonNull
  public final TextInputLayout boardDescriptionLayout;

  @NonNull
  public final TextInputEditText boardNameEditText;

  @NonNull
  public final TextInputLayout boardNameLayout;

  @NonNull
  public final TextView boardType;

  @NonNull
  public final MaterialDivider boardTypeDivider;

  @NonNull
  public final ImageView boardTypeIcon;

  @NonNull
  public final TextView boardTypeLabel;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final MaterialDivider createdAtDivider;

  @NonNull
  public final ImageView createdAtIcon;

  @NonNull
  public final TextView createdAtLabel;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final AvatarView createdByAvatar;

  @NonNull
  public final MaterialDivider createdByDivider;

  @NonNull
  public final TextView createdByLabel;

  @NonNull
  public final TextView createdByStatus;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final TextView more;

  @NonNull
  public final ConstraintLayout ownersButton;

  @NonNull
  public final ConstraintLayout ownersContainer;

  @NonNull
  public final MaterialDivider ownersDivider;

  @NonNull
  public final TextView ownersLabel;

  @NonNull
  public final TextView ownersStatus;

  @NonNull
  public final TextView ownersText;

  /**
   * The view found under R.id.progressBar is wrapped by ValvivikLoaderBinding.bind, so this field
   * holds a nested binding rather than a plain View. The loader's inner views are reached through
   * it.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ExtendedFloatingActionButton save;

  @NonNull
  public final TextView space;

  @NonNull
  public final AvatarView spaceAvatar;

  @NonNull
  public final MaterialDivider spaceDivider;

  @NonNull
  public final TextView spaceLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Called only from bind, after every lookup has succeeded. Many parameters share a type, for
   * example the many TextView ones. An argument swapped here or at the call site would still
   * compile and would silently cross-wire two fields, so both orders must stay in step.
   */
  private FragmentBoardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextInputEditText boardDescriptionEditText,
      @NonNull TextInputLayout boardDescriptionLayout,
      @NonNull TextInputEditText boardNameEditText, @NonNull TextInputLayout boardNameLayout,
      @NonNull TextView boardType, @NonNull MaterialDivider boardTypeDivider,
      @NonNull ImageView boardTypeIcon, @NonNull TextView boardTypeLabel, @NonNull ImageView chevron,
      @NonNull TextView createdAt, @NonNull MaterialDivider createdAtDivider,
      @NonNull ImageView createdAtIcon, @NonNull TextView createdAtLabel,
      @NonNull TextView createdBy, @NonNull AvatarView createdByAvatar,
      @NonNull MaterialDivider createdByDivider, @NonNull TextView createdByLabel,
      @NonNull TextView createdByStatus, @NonNull FrameLayout loadingScreen, @NonNull TextView more,
      @NonNull ConstraintLayout ownersButton, @NonNull ConstraintLayout ownersContainer,
      @NonNull MaterialDivider ownersDivider, @NonNull TextView ownersLabel,
      @NonNull TextView ownersStatus, @NonNull TextView ownersText,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ExtendedFloatingActionButton save,
      @NonNull TextView space, @NonNull AvatarView spaceAvatar,
      @NonNull MaterialDivider spaceDivider, @NonNull TextView spaceLabel,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.boardDescriptionEditText = boardDescriptionEditText;
    this.boardDescriptionLayout = boardDescriptionLayout;
    this.boardNameEditText = boardNameEditText;
    this.boardNameLayout = boardNameLayout;
    this.boardType = boardType;
    this.boardTypeDivider = boardTypeDivider;
    this.boardTypeIcon = boardTypeIcon;
    this.boardTypeLabel = boardTypeLabel;
    this.chevron = chevron;
    this.createdAt = createdAt;
    this.createdAtDivider = createdAtDivider;
    this.createdAtIcon = createdAtIcon;
    this.createdAtLabel = createdAtLabel;
    this.createdBy = createdBy;
    this.createdByAvatar = createdByAvatar;
    this.createdByDivider = createdByDivider;
    this.createdByLabel = createdByLabel;
    this.createdByStatus = createdByStatus;
    this.loadingScreen = loadingScreen;
    this.more = more;
    this.ownersButton = ownersButton;
    this.ownersContainer = ownersContainer;
    this.ownersDivider = ownersDivider;
    this.ownersLabel = ownersLabel;
    this.ownersStatus = ownersStatus;
    this.ownersText = ownersText;
    this.progressBar = progressBar;
    this.save = save;
    this.space = space;
    this.spaceAvatar = spaceAvatar;
    this.spaceDivider = spaceDivider;
    this.spaceLabel = spaceLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container. The caller
   * must attach the returned root itself or return it from a fragment.
   */
  @NonNull
  public static FragmentBoardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attaching on, it would return the parent
    // instead of the layout root, and bind needs the layout root. The parent, when given, still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_board_info, parent, false);
    // A true attachToParent needs a non-null parent. With a null parent, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only one produced by inflate. The root itself
   * must be a ConstraintLayout, or the cast when constructing throws ClassCastException, and that
   * happens only after all lookups have passed.
   */
  @NonNull
  public static FragmentBoardInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed. For example, if app_bar_layout is found but board_description_edit_text is not,
    // id equals R.id.board_description_edit_text when control reaches the error path.
    int id;
    // A break from any step skips the return and falls through to the exception below. Reaching
    // the end of the block is the only way to produce an instance.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the views below rootView, not rootView itself. When several ids
      // are missing, the one reported is the first in this sequence.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.board_description_edit_text;
      TextInputEditText boardDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (boardDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.board_description_layout;
      TextInputLayout boardDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.board_name_edit_text;
      TextInputEditText boardNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (boardNameEditText == null) {
        break missingId;
      }

      id = R.id.board_name_layout;
      TextInputLayout boardNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardNameLayout == null) {
        break missingId;
      }

      id = R.id.boardType;
      TextView boardType = ViewBindings.findChildViewById(rootView, id);
      if (boardType == null) {
        break missingId;
      }

      id = R.id.boardType_divider;
      MaterialDivider boardTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (boardTypeDivider == null) {
        break missingId;
      }

      id = R.id.boardType_icon;
      ImageView boardTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardTypeIcon == null) {
        break missingId;
      }

      id = R.id.boardType_label;
      TextView boardTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (boardTypeLabel == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.createdAt_divider;
      MaterialDivider createdAtDivider = ViewBindings.findChildViewById(rootView, id);
      if (createdAtDivider == null) {
        break missingId;
      }

      id = R.id.createdAt_icon;
      ImageView createdAtIcon = ViewBindings.findChildViewById(rootView, id);
      if (createdAtIcon == null) {
        break missingId;
      }

      id = R.id.createdAt_label;
      TextView createdAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdAtLabel == null) {
        break missingId;
      }

      id = R.id.createdBy;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.createdBy_avatar;
      AvatarView createdByAvatar = ViewBindings.findChildViewById(rootView, id);
      if (createdByAvatar == null) {
        break missingId;
      }

      id = R.id.createdBy_divider;
      MaterialDivider createdByDivider = ViewBindings.findChildViewById(rootView, id);
      if (createdByDivider == null) {
        break missingId;
      }

      id = R.id.createdBy_label;
      TextView createdByLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdByLabel == null) {
        break missingId;
      }

      id = R.id.createdBy_status;
      TextView createdByStatus = ViewBindings.findChildViewById(rootView, id);
      if (createdByStatus == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.owners_button;
      ConstraintLayout ownersButton = ViewBindings.findChildViewById(rootView, id);
      if (ownersButton == null) {
        break missingId;
      }

      id = R.id.owners_container;
      ConstraintLayout ownersContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownersContainer == null) {
        break missingId;
      }

      id = R.id.owners_divider;
      MaterialDivider ownersDivider = ViewBindings.findChildViewById(rootView, id);
      if (ownersDivider == null) {
        break missingId;
      }

      id = R.id.owners_label;
      TextView ownersLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownersLabel == null) {
        break missingId;
      }

      id = R.id.owners_status;
      TextView ownersStatus = ViewBindings.findChildViewById(rootView, id);
      if (ownersStatus == null) {
        break missingId;
      }

      id = R.id.owners_text;
      TextView ownersText = ViewBindings.findChildViewById(rootView, id);
      if (ownersText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Fetched as a plain View because only the nested binding built from it is stored.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The wrapper, not the raw view, is what reaches the constructor, which is why the
      // constructor takes a ValvivikLoaderBinding for progressBar.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.save;
      ExtendedFloatingActionButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.space;
      TextView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_avatar;
      AvatarView spaceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatar == null) {
        break missingId;
      }

      id = R.id.space_divider;
      MaterialDivider spaceDivider = ViewBindings.findChildViewById(rootView, id);
      if (spaceDivider == null) {
        break missingId;
      }

      id = R.id.space_label;
      TextView spaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (spaceLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast turns the View
      // parameter into the ConstraintLayout that getRoot returns.
      return new FragmentBoardInfoBinding((ConstraintLayout) rootView, appBarLayout,
          boardDescriptionEditText, boardDescriptionLayout, boardNameEditText, boardNameLayout,
          boardType, boardTypeDivider, boardTypeIcon, boardTypeLabel, chevron, createdAt,
          createdAtDivider, createdAtIcon, createdAtLabel, createdBy, createdByAvatar,
          createdByDivider, createdByLabel, createdByStatus, loadingScreen, more, ownersButton,
          ownersContainer, ownersDivider, ownersLabel, ownersStatus, ownersText,
          binding_progressBar, save, space, spaceAvatar, spaceDivider, spaceLabel, toolbar);
    }
    // Runs only after a break. getResourceName turns the numeric id left in id into its
    // package:type/entry name, such as com.valvivik.android:id/toolbar, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also escapes from inflate, since inflate ends by calling bind. A layout
    // lacking a required view therefore fails when the binding is created, not later when a field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
