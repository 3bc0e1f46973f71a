/*
 * Binds the fragment_workspaces layout, rooted at a ConstraintLayout, to seventeen typed child
 * fields. Either inflate overload builds the tree from that resource and passes its root to bind.
 * bind looks up every child by id in a fixed order, breaks out at the first one missing and
 * reports it by name in a NullPointerException. The binding is built only when all are found, so
 * its public final fields are non-null and never change afterwards, and callers drive every view
 * through them.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.CustomAutoCompleteTextView;

public final class FragmentWorkspacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and layout id are both spelled RV; the name is kept exactly as the id gives it.
   */
  @NonNull
  public final RecyclerView RV;

  @NonNull
  public final FloatingActionButton closeFab;

  @NonNull
  public final TextView closeFabLabel;

  /**
   * Each create action is bound as three views: a FloatingActionButton, a TextView label and a
   * View whose name ends in Button. This class wires no listeners between them.
   */
  @NonNull
  public final FloatingActionButton createBoard;

  /**
   * Declared as plain View, so the lookup accepts any widget under this id, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View createBoardButton;

  @NonNull
  public final FloatingActionButton createBoardFromTemplate;

  @NonNull
  public final View createBoardFromTemplateButton;

  @NonNull
  public final TextView createBoardFromTemplateLabel;

  @NonNull
  public final TextView createBoardLabel;

  @NonNull
  public final FloatingActionButton createFolder;

  @NonNull
  public final View createFolderButton;

  @NonNull
  public final TextView createFolderLabel;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The ConstraintLayout under the fab_background id, separate from the root ConstraintLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fabBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout spaceSpinner;

  /**
   * Typed as the project's CustomAutoCompleteTextView, so the layout must declare that class, or a
   * subclass, under txtSpace, or bind fails with ClassCastException.
   */
  @NonNull
  public final CustomAutoCompleteTextView txtSpace;

  private FragmentWorkspacesBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RV,
      @NonNull FloatingActionButton closeFab, @NonNull TextView closeFabLabel,
      @NonNull FloatingActionButton createBoard, @NonNull View createBoardButton,
      @NonNull FloatingActionButton createBoardFromTemplate,
      @NonNull View createBoardFromTemplateButton,
      @NonNull TextView createBoardFromTemplateLabel, @NonNull TextView createBoardLabel,
      @NonNull FloatingActionButton createFolder, @NonNull View createFolderButton,
      @NonNull TextView createFolderLabel, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout fabBackground, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout spaceSpinner, @NonNull CustomAutoCompleteTextView txtSpace) {
    this.rootView = rootView;
    this.RV = RV;
    this.closeFab = closeFab;
    this.closeFabLabel = closeFabLabel;
    this.createBoard = createBoard;
    this.createBoardButton = createBoardButton;
    this.createBoardFromTemplate = createBoardFromTemplate;
    this.createBoardFromTemplateButton = createBoardFromTemplateButton;
    this.createBoardFromTemplateLabel = createBoardFromTemplateLabel;
    this.createBoardLabel = createBoardLabel;
    this.createFolder = createFolder;
    this.createFolderButton = createFolderButton;
    this.createFolderLabel = createFolderLabel;
    this.fab = fab;
    this.fabBackground = fabBackground;
    this.progressBar = progressBar;
    this.spaceSpinner = spaceSpinner;
    this.txtSpace = txtSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkspacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place the returned root in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkspacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's root rather than
    // the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_workspaces, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here, since addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkspacesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Because lookups run in field order, a layout missing both RV and txtSpace breaks at RV, and
    // only RV appears in the message.
    missingId: {
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      // Snake_case ids become camelCase names: close_fab is stored as closeFab, close_fab_label as
      // closeFabLabel and fab_background as fabBackground.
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

      id = R.id.createBoard;
      FloatingActionButton createBoard = ViewBindings.findChildViewById(rootView, id);
      if (createBoard == null) {
        break missingId;
      }

      id = R.id.createBoardButton;
      View createBoardButton = ViewBindings.findChildViewById(rootView, id);
      if (createBoardButton == null) {
        break missingId;
      }

      id = R.id.createBoardFromTemplate;
      FloatingActionButton createBoardFromTemplate = ViewBindings.findChildViewById(rootView, id);
      if (createBoardFromTemplate == null) {
        break missingId;
      }

      id = R.id.createBoardFromTemplateButton;
      View createBoardFromTemplateButton = ViewBindings.findChildViewById(rootView, id);
      if (createBoardFromTemplateButton == null) {
        break missingId;
      }

      id = R.id.createBoardFromTemplateLabel;
      TextView createBoardFromTemplateLabel = ViewBindings.findChildViewById(rootView, id);
      if (createBoardFromTemplateLabel == null) {
        break missingId;
      }

      id = R.id.createBoardLabel;
      TextView createBoardLabel = ViewBindings.findChildViewById(rootView, id);
      if (createBoardLabel == null) {
        break missingId;
      }

      id = R.id.createFolder;
      FloatingActionButton createFolder = ViewBindings.findChildViewById(rootView, id);
      if (createFolder == null) {
        break missingId;
      }

      id = R.id.createFolderButton;
      View createFolderButton = ViewBindings.findChildViewById(rootView, id);
      if (createFolderButton == null) {
        break missingId;
      }

      id = R.id.createFolderLabel;
      TextView createFolderLabel = ViewBindings.findChildViewById(rootView, id);
      if (createFolderLabel == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spaceSpinner;
      TextInputLayout spaceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (spaceSpinner == null) {
        break missingId;
      }

      id = R.id.txtSpace;
      CustomAutoCompleteTextView txtSpace = ViewBindings.findChildViewById(rootView, id);
      if (txtSpace == null) {
        break missingId;
      }

      // Reached only once all seventeen views were found; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentWorkspacesBinding((ConstraintLayout) rootView, RV, closeFab, closeFabLabel,
          createBoard, createBoardButton, createBoardFromTemplate, createBoardFromTemplateButton,
          createBoardFromTemplateLabel, createBoardLabel, createFolder, createFolderButton,
          createFolderLabel, fab, fabBackground, progressBar, spaceSpinner, txtSpace);
    }
    // id was declared before the labelled block, so after a break it still holds the failing id,
    // which getResourceName renders as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
