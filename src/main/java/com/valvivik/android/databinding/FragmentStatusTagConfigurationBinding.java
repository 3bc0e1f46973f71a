/*
 * Exposes the parts of the fragment_status_tag_configuration layout through final fields: an app
 * bar, a toolbar, a colour label, a colours RecyclerView, a TextInputLayout for the name, and an
 * included loader wrapped in ValvivikLoaderBinding. bind is the one place where views are
 * resolved; inflate only builds the tree from the layout resource and forwards its root. The
 * result is either a binding with every field filled or a NullPointerException that names the
 * first id, in lookup order, that had no view.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class FragmentStatusTagConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView colorLabel;

  @NonNull
  public final RecyclerView colors;

  /**
   * This is the TextInputLayout container, not its inner text field; the entered text is reached
   * through the layout's getEditText.
   */
  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances exist only after bind has checked each argument. The parameter order
   * here must match the call in bind.
   */
  private FragmentStatusTagConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView colorLabel, @NonNull RecyclerView colors,
      @NonNull TextInputLayout name, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.colorLabel = colorLabel;
    this.colors = colors;
    this.name = name;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusTagConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params, so the caller has to add
    // getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusTagConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_status_tag_configuration, parent, false);
    // A true flag with a null parent fails inside addView. Because attaching happens before bind,
    // a missing view still leaves the root added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusTagConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so the code after the block can report exactly which view
    // was absent. Lookups go from app_bar through toolbar in field order.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.colorLabel;
      TextView colorLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorLabel == null) {
        break missingId;
      }

      id = R.id.colors;
      RecyclerView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The progressBar id marks an included layout, so it is taken as a plain View and wrapped by
      // ValvivikLoaderBinding.bind.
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

      // The cast to ConstraintLayout fails if the layout's root element is of another type, even
      // when every child was found.
      return new FragmentStatusTagConfigurationBinding((ConstraintLayout) rootView, appBar,
          colorLabel, colors, name, binding_progressBar, toolbar);
    }
    // The reported name comes from whichever lookup last set id, which is always the one that
    // broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
