/*
 * Gives typed access to the views of the fragment_templates layout under a ConstraintLayout root:
 * an app bar and toolbar, an image inside a frame holder, a RecyclerView and an included loader
 * layout. The inflate overloads create the tree and delegate to bind. bind resolves the six
 * children by id in declaration order and throws on the first one it cannot find.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

/**
 * Binding for fragment_templates; every listed child is required.
 */
public final class FragmentTemplatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final FrameLayout expandedImageHolder;

  /**
   * Binding of the included loader layout; bind wraps the view found under R.id.progressBar with
   * ValvivikLoaderBinding.bind.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentTemplatesBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView expandedImage, @NonNull FrameLayout expandedImageHolder,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull RecyclerView rvTemplates,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.expandedImage = expandedImage;
    this.expandedImageHolder = expandedImageHolder;
    this.progressBar = progressBar;
    this.rvTemplates = rvTemplates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly after
    // an unattached inflate.
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so on a break id names the missing view; if expandedImage
    // is absent, app_bar has already been found and the exception reports expandedImage without
    // looking at the later ids.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.expandedImage;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.expandedImageHolder;
      FrameLayout expandedImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (expandedImageHolder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The included layout's own children are resolved by its binding class, after the include
      // root itself was found.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded; the root cast requires a ConstraintLayout.
      return new FragmentTemplatesBinding((ConstraintLayout) rootView, appBar, expandedImage,
          expandedImageHolder, binding_progressBar, rvTemplates, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
