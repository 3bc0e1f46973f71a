/*
 * Binds the timeline-configuration layout to typed view references. inflate builds the tree from
 * R.layout.fragment_timeline_config and passes the root to bind, which resolves eight children by
 * id, binds the included loader layout through ValvivikLoaderBinding, and hands the results to the
 * private constructor. The object exposes an action button, app bar, toolbar, caption, a
 * current-year container and two MaterialSwitch fields, all final and non-null.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.valvivik.android.R;

public final class FragmentTimelineConfigBinding implements ViewBinding {
  /**
   * Private and exposed only via getRoot; holds the inflated root after bind casts it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ConstraintLayout currentYear;

  /**
   * A nested binding for the included loader layout, not a View; its own fields give access to the
   * loader's children.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialSwitch showCurrentYearSwitch;

  @NonNull
  public final MaterialSwitch showTimeSwitch;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind constructs it once every child has been found.
   */
  private FragmentTimelineConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull TextView caption, @NonNull ConstraintLayout currentYear,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialSwitch showCurrentYearSwitch,
      @NonNull MaterialSwitch showTimeSwitch, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.caption = caption;
    this.currentYear = currentYear;
    this.progressBar = progressBar;
    this.showCurrentYearSwitch = showCurrentYearSwitch;
    this.showTimeSwitch = showTimeSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that all eight children were found under.
    return rootView;
  }

  @NonNull
  public static FragmentTimelineConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the layout's own root comes back; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_timeline_config, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, as addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineConfigBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // A break from this labeled block jumps to the throw below, with id holding the lookup that
    // failed.
    missingId: {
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

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.current_year;
      ConstraintLayout currentYear = ViewBindings.findChildViewById(rootView, id);
      if (currentYear == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, this call throws before the three
      // remaining lookups run.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.show_current_year_switch;
      MaterialSwitch showCurrentYearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showCurrentYearSwitch == null) {
        break missingId;
      }

      id = R.id.show_time_switch;
      MaterialSwitch showTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showTimeSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentTimelineConfigBinding((ConstraintLayout) rootView, action, appBar, caption,
          currentYear, binding_progressBar, showCurrentYearSwitch, showTimeSwitch, toolbar);
    }
    // Converts the failing id to its resource name, e.g. package:id/show_time_switch, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
