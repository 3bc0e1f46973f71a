/*
 * Binds archive_trash_fragment_filters to typed fields: RV, an extended floating action button, an
 * app bar, a toolbar, a plain viewerButton view and an included loader. inflate builds the views
 * and calls bind. bind checks the six required children in declaration order, wraps the loader in
 * ValvivikLoaderBinding, and throws a NullPointerException naming the first missing ID.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class ArchiveTrashFragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RV;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * viewerButton is kept as a plain View, so callers get no button-specific API without casting.
   */
  @NonNull
  public final View viewerButton;

  private ArchiveTrashFragmentFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RV, @NonNull ExtendedFloatingActionButton action,
      @NonNull AppBarLayout appBar, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull View viewerButton) {
    this.rootView = rootView;
    this.RV = RV;
    this.action = action;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.viewerButton = viewerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveTrashFragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveTrashFragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. Attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.archive_trash_fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveTrashFragmentFiltersBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup. If RV and action are found but app_bar is not, the
      // break leaves id at R.id.app_bar and that name is reported.
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // progressBar is an included layout and is bound through ValvivikLoaderBinding, which applies
      // its own checks.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // viewerButton is the last check, so the constructor call below runs only when all six views
      // were found.
      id = R.id.viewerButton;
      View viewerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ArchiveTrashFragmentFiltersBinding((ConstraintLayout) rootView, RV, action, appBar,
          binding_progressBar, toolbar, viewerButton);
    }
    // This point is reached only through a break. getResourceName converts the stored ID to a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
