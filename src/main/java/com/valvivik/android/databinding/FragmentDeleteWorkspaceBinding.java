/*
 * Binds R.layout.fragment_delete_workspace to typed fields, with a CoordinatorLayout as root
 * instead of a ConstraintLayout. The inflate methods create the tree and call bind. bind resolves
 * each child in a fixed order, binds the included loader through ValvivikLoaderBinding and passes
 * everything to the private constructor. A loadingScreen FrameLayout is exposed alongside the
 * nested loader binding. The workspace TextInputLayout and the workspaceInput edit text are looked
 * up as two separate views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentDeleteWorkspaceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView deleteWorkspace;

  @NonNull
  public final ConstraintLayout deleteWorkspaceLayout;

  @NonNull
  public final ImageView iconDeleteWorkspace;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final FrameLayout loadingScreen;

  /**
   * Nested binding for the included loader; its root View is available through
   * progressBar.getRoot().
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout workspace;

  /**
   * Resolved by its own ID, not taken from the workspace TextInputLayout, so the layout must give
   * the edit text the workspace_input ID.
   */
  @NonNull
  public final TextInputEditText workspaceInput;

  private FragmentDeleteWorkspaceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView deleteWorkspace, @NonNull ConstraintLayout deleteWorkspaceLayout,
      @NonNull ImageView iconDeleteWorkspace, @NonNull TextView infoMessage,
      @NonNull FrameLayout loadingScreen, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputLayout workspace,
      @NonNull TextInputEditText workspaceInput) {
    this.rootView = rootView;
    this.deleteWorkspace = deleteWorkspace;
    this.deleteWorkspaceLayout = deleteWorkspaceLayout;
    this.iconDeleteWorkspace = iconDeleteWorkspace;
    this.infoMessage = infoMessage;
    this.loadingScreen = loadingScreen;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.workspace = workspace;
    this.workspaceInput = workspaceInput;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The return type is narrowed from View to CoordinatorLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentDeleteWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's own top view; parent, when given, only
    // shapes its layout params. addView then attaches the root when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_delete_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteWorkspaceBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup; after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.delete_workspace;
      TextView deleteWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkspace == null) {
        break missingId;
      }

      id = R.id.delete_workspace_layout;
      ConstraintLayout deleteWorkspaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkspaceLayout == null) {
        break missingId;
      }

      id = R.id.icon_delete_workspace;
      ImageView iconDeleteWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (iconDeleteWorkspace == null) {
        break missingId;
      }

      id = R.id.infoMessage;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The loader is included from another layout. It is found as a View and then bound by
      // ValvivikLoaderBinding, which checks its inner views.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.workspace;
      TextInputLayout workspace = ViewBindings.findChildViewById(rootView, id);
      if (workspace == null) {
        break missingId;
      }

      id = R.id.workspace_input;
      TextInputEditText workspaceInput = ViewBindings.findChildViewById(rootView, id);
      if (workspaceInput == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout throws ClassCastException if bind is given a view of another
      // type, even though every lookup has passed.
      return new FragmentDeleteWorkspaceBinding((CoordinatorLayout) rootView, deleteWorkspace,
          deleteWorkspaceLayout, iconDeleteWorkspace, infoMessage, loadingScreen, binding_progressBar,
          toolbar, workspace, workspaceInput);
    }
    // For instance, with toolbar absent the lookups stop at R.id.toolbar, the message shows its
    // package:id/toolbar name, and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
