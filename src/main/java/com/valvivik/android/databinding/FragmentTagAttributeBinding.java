/*
 * Binds the fragment_tag_attribute layout and exposes a list, an app bar, two extended action
 * buttons named newTag and save, a loader binding and a toolbar. inflate creates the tree, and
 * bind resolves all six references in field order. bind builds the holder only when every
 * reference is found; otherwise it throws with the first absent resource name.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentTagAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView RV;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * newTag and save share the type ExtendedFloatingActionButton, so swapping their ids in the
   * layout would pass bind without any error.
   */
  @NonNull
  public final ExtendedFloatingActionButton newTag;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ExtendedFloatingActionButton save;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentTagAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewWithEmptyView RV, @NonNull AppBarLayout appBar,
      @NonNull ExtendedFloatingActionButton newTag, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull ExtendedFloatingActionButton save, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.RV = RV;
    this.appBar = appBar;
    this.newTag = newTag;
    this.progressBar = progressBar;
    this.save = save;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the binding's root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tag_attribute, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The root was inflated detached, so it is added explicitly,
      // and bind below still sees the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagAttributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first, so a layout lacking both RV and toolbar reports RV. id is
      // updated before every lookup, so the message matches the null that ended the block.
      id = R.id.RV;
      RecyclerViewWithEmptyView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.newTag;
      ExtendedFloatingActionButton newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.save;
      ExtendedFloatingActionButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast requires the layout root to be a ConstraintLayout.
      return new FragmentTagAttributeBinding((ConstraintLayout) rootView, RV, appBar, newTag,
          binding_progressBar, save, toolbar);
    }
    // Converts the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
