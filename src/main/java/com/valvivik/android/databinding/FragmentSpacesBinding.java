/*
 * Binds the views of the fragment_spaces layout to typed final fields so callers reach them
 * without repeated id lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up each required view by id, wraps the included progressBar layout in
 * its own binding, and passes everything to the private constructor. Callers get either a binding
 * with every field set or a NullPointerException naming the first absent id, never a partly filled
 * object. The layout's top element must be a ConstraintLayout, because bind casts the root to that
 * type.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements ViewBinding so generic code can reach the top view through getRoot. Every public
 * field is final and set once, so an instance always points into the one inflated tree it was
 * built from.
 */
public final class FragmentSpacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as RecyclerView, and bind assigns whatever view carries R.id.RV to that type, so a
   * layout that puts another widget under this id fails with a ClassCastException during bind.
   */
  @NonNull
  public final RecyclerView RV;

  @NonNull
  public final FloatingActionButton closeFab;

  @NonNull
  public final TextView closeFabLabel;

  @NonNull
  public final FloatingActionButton createBoard;

  /**
   * Kept as a plain View rather than a button type, so any widget may carry this id, and only View
   * methods are available on it.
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
   * Found by id inside the tree, so it is a different object from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout fabBackground;

  /**
   * Holds a nested binding, not a view, because the progressBar id points at an included layout
   * bound through ValvivikLoaderBinding.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final TextInputLayout spaceSpinner;

  @NonNull
  public final CustomAutoCompleteTextView txtSpace;

  /**
   * Private so that instances come only from bind, which has null-checked each argument first. The
   * argument order must match the call in bind: several parameters share a type (three Views, four
   * FloatingActionButtons), so a swap would still compile but would wire the wrong view to a
   * field.
   */
  private FragmentSpacesBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RV,
      @NonNull FloatingActionButton closeFab, @NonNull TextView closeFabLabel,
      @NonNull FloatingActionButton createBoard, @NonNull View createBoardButton,
      @NonNull FloatingActionButton createBoardFromTemplate,
      @NonNull View createBoardFromTemplateButton,
      @NonNull TextView createBoardFromTemplateLabel, @NonNull TextView createBoardLabel,
      @NonNull FloatingActionButton createFolder, @NonNull View createFolderButton,
      @NonNull TextView createFolderLabel, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout fabBackground, @NonNull ValvivikLoaderBinding progressBar,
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
    // Returns the same ConstraintLayout that bind received, held in a field, so adding it to a
    // parent or detaching it changes the tree that all the fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentSpacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached;
    // the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the call returns the layout's own root rather
    // than parent, while parent still supplies layout params suited to that container.
    View root = inflater.inflate(R.layout.fragment_spaces, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it directly.
    // The root is attached before bind runs, so if bind then throws, the view is already in
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpacesBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still holds the id whose view was
    // missing.
    int id;
    // Labeled block used as a single exit: any null lookup breaks out to the code after it, and
    // only a full set of views reaches the return inside it. Lookups run in the order written, so
    // if both RV and fab were absent, the message would name RV.
    missingId: {
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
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
      // Fetched as a plain View because it is the root of an included layout; its own children are
      // checked by ValvivikLoaderBinding.bind.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view. If
      // that call throws, spaceSpinner and txtSpace are never looked up.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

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

      // The cast succeeds only if the layout's top element is a ConstraintLayout; otherwise a
      // ClassCastException is raised here, after every lookup has already passed.
      return new FragmentSpacesBinding((ConstraintLayout) rootView, RV, closeFab, closeFabLabel,
          createBoard, createBoardButton, createBoardFromTemplate, createBoardFromTemplateButton,
          createBoardFromTemplateLabel, createBoardLabel, createFolder, createFolderButton,
          createFolderLabel, fab, fabBackground, binding_progressBar, spaceSpinner, txtSpace);
    }
    // Turns the numeric id into its resource name, for example "com.valvivik.android:id/fab", so the
    // message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate never receive a binding
    // that holds absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
