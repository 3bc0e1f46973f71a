/*
 * Gives typed access to the views of R.layout.fragment_date_config. The inflate methods create the
 * view tree and pass its root to bind, which resolves each required child by ID and builds the
 * holder through the private constructor. Three MaterialSwitch fields sit beside the currentYear
 * and dayOfWeek containers, and progressBar is a nested ValvivikLoaderBinding for the included
 * loader. The lookup order decides which ID is reported when views are absent, and an absent view
 * makes bind throw instead of returning.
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

public final class FragmentDateConfigBinding implements ViewBinding {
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

  @NonNull
  public final ConstraintLayout dayOfWeek;

  /**
   * A nested binding: its getRoot gives the loader's root View, and its own fields give the views
   * inside the loader.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  /**
   * Each switch is looked up on its own; bind does not check that a switch sits inside the
   * currentYear or dayOfWeek container.
   */
  @NonNull
  public final MaterialSwitch showCurrentYearSwitch;

  @NonNull
  public final MaterialSwitch showDayOfWeekSwitch;

  @NonNull
  public final MaterialSwitch showTimeSwitch;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDateConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull TextView caption, @NonNull ConstraintLayout currentYear,
      @NonNull ConstraintLayout dayOfWeek, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialSwitch showCurrentYearSwitch, @NonNull MaterialSwitch showDayOfWeekSwitch,
      @NonNull MaterialSwitch showTimeSwitch, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.caption = caption;
    this.currentYear = currentYear;
    this.dayOfWeek = dayOfWeek;
    this.progressBar = progressBar;
    this.showCurrentYearSwitch = showCurrentYearSwitch;
    this.showDayOfWeekSwitch = showDayOfWeekSwitch;
    this.showTimeSwitch = showTimeSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentDateConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the inflater returns the new root itself. When
    // attachToParent is true, the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_date_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateConfigBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so that the error path after the block can name it.
    int id;
    missingId: {
      // action is resolved first, so if both action and toolbar were absent, the message would
      // name action.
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

      id = R.id.day_of_week;
      ConstraintLayout dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The included loader is found as a plain View and bound separately, so its inner views are
      // checked by ValvivikLoaderBinding.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.show_current_year_switch;
      MaterialSwitch showCurrentYearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showCurrentYearSwitch == null) {
        break missingId;
      }

      id = R.id.show_day_of_week_switch;
      MaterialSwitch showDayOfWeekSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showDayOfWeekSwitch == null) {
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

      // Reached only after every lookup succeeded; binding_progressBar is passed to the
      // constructor in place of the raw loader View.
      return new FragmentDateConfigBinding((ConstraintLayout) rootView, action, appBar, caption,
          currentYear, dayOfWeek, binding_progressBar, showCurrentYearSwitch, showDayOfWeekSwitch,
          showTimeSwitch, toolbar);
    }
    // getResourceName turns the int ID into a readable package:id/name string, for example the
    // show_time_switch entry when that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
