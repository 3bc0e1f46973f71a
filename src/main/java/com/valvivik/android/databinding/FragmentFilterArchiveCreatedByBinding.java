/*
 * Binds the fragment_filter_archive_created_by layout and exposes its app bar, toolbar, a
 * FragmentContainerView and an included loader as final fields on a ConstraintLayout root. inflate
 * hands the new tree to bind, which resolves four IDs in order and wraps the include in
 * ValvivikLoaderBinding. It then either builds the object or throws, naming the first missing ID.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentFilterArchiveCreatedByBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentFilterArchiveCreatedByBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterArchiveCreatedByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterArchiveCreatedByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter_archive_created_by, parent, false);
    // When attachToParent is true the parent must be non-null; inflation itself never attaches, so
    // the view is added here after parent has supplied its layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterArchiveCreatedByBinding bind(@NonNull View rootView) {
    // Holds the ID being tried, so after a break it names the lookup that failed.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This ID names an included layout. Its root view is passed on to ValvivikLoaderBinding, which
      // binds its own children.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // A failure inside this nested bind leaves the method directly rather than through the
      // missingId handling.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentFilterArchiveCreatedByBinding((ConstraintLayout) rootView, appBar,
          fragmentContainer, binding_progressBar, toolbar);
    }
    // Builds the message from the failed ID's full resource name, such as one ending in
    // id/toolbar, instead of from a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
