/*
 * Binds the timeline-attribute layout, which has a start side and an end side, each with a date
 * and a time entry, to typed view references. inflate builds the tree from
 * R.layout.fragment_timeline_attribute and passes the root to bind. bind resolves twenty-six
 * children by id in a fixed order, binds the included loader layout through ValvivikLoaderBinding,
 * and hands everything to the private constructor. The resulting object exposes every child as a
 * final non-null field, along with a save button and the app bar and toolbar.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class FragmentTimelineAttributeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind casts the inflated root to ConstraintLayout
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView endCaption;

  /**
   * Each of the four entries (endDate, endTime, startDate, startTime) is a ConstraintLayout
   * container whose divider, icon, title and value views are separate fields, each found by its
   * own id rather than through the container.
   */
  @NonNull
  public final ConstraintLayout endDate;

  @NonNull
  public final MaterialDivider endDateDivider;

  @NonNull
  public final ImageView endDateIcon;

  @NonNull
  public final TextView endDateTitle;

  @NonNull
  public final TextView endDateValue;

  @NonNull
  public final ConstraintLayout endTime;

  @NonNull
  public final MaterialDivider endTimeDivider;

  @NonNull
  public final ImageView endTimeIcon;

  @NonNull
  public final TextView endTimeTitle;

  @NonNull
  public final TextView endTimeValue;

  /**
   * Holds a nested binding object, not a View; the loader's children are reached through its
   * fields and its root through its getRoot.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ExtendedFloatingActionButton save;

  @NonNull
  public final TextView startCaption;

  @NonNull
  public final ConstraintLayout startDate;

  @NonNull
  public final MaterialDivider startDateDivider;

  @NonNull
  public final ImageView startDateIcon;

  @NonNull
  public final TextView startDateTitle;

  @NonNull
  public final TextView startDateValue;

  @NonNull
  public final ConstraintLayout startTime;

  @NonNull
  public final MaterialDivider startTimeDivider;

  @NonNull
  public final ImageView startTimeIcon;

  @NonNull
  public final TextView startTimeTitle;

  @NonNull
  public final TextView startTimeValue;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that only bind creates instances, after every argument has been found and the
   * loader binding built.
   */
  private FragmentTimelineAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView endCaption,
      @NonNull ConstraintLayout endDate, @NonNull MaterialDivider endDateDivider,
      @NonNull ImageView endDateIcon, @NonNull TextView endDateTitle,
      @NonNull TextView endDateValue, @NonNull ConstraintLayout endTime,
      @NonNull MaterialDivider endTimeDivider, @NonNull ImageView endTimeIcon,
      @NonNull TextView endTimeTitle, @NonNull TextView endTimeValue,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ExtendedFloatingActionButton save,
      @NonNull TextView startCaption, @NonNull ConstraintLayout startDate,
      @NonNull MaterialDivider startDateDivider, @NonNull ImageView startDateIcon,
      @NonNull TextView startDateTitle, @NonNull TextView startDateValue,
      @NonNull ConstraintLayout startTime, @NonNull MaterialDivider startTimeDivider,
      @NonNull ImageView startTimeIcon, @NonNull TextView startTimeTitle,
      @NonNull TextView startTimeValue, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endCaption = endCaption;
    this.endDate = endDate;
    this.endDateDivider = endDateDivider;
    this.endDateIcon = endDateIcon;
    this.endDateTitle = endDateTitle;
    this.endDateValue = endDateValue;
    this.endTime = endTime;
    this.endTimeDivider = endTimeDivider;
    this.endTimeIcon = endTimeIcon;
    this.endTimeTitle = endTimeTitle;
    this.endTimeValue = endTimeValue;
    this.progressBar = progressBar;
    this.save = save;
    this.startCaption = startCaption;
    this.startDate = startDate;
    this.startDateDivider = startDateDivider;
    this.startDateIcon = startDateIcon;
    this.startDateTitle = startDateTitle;
    this.startDateValue = startDateValue;
    this.startTime = startTime;
    this.startTimeDivider = startTimeDivider;
    this.startTimeIcon = startTimeIcon;
    this.startTimeTitle = startTimeTitle;
    this.startTimeValue = startTimeValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root under which all twenty-six children were found; attaching it puts every bound view
    // on screen.
    return rootView;
  }

  @NonNull
  public static FragmentTimelineAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is left for
    // the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned even when parent is non-null; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_timeline_attribute, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here, since addView is invoked on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineAttributeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw with id naming the
    // first child not found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.end_caption;
      TextView endCaption = ViewBindings.findChildViewById(rootView, id);
      if (endCaption == null) {
        break missingId;
      }

      id = R.id.end_date;
      ConstraintLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_divider;
      MaterialDivider endDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (endDateDivider == null) {
        break missingId;
      }

      id = R.id.end_date_icon;
      ImageView endDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (endDateIcon == null) {
        break missingId;
      }

      id = R.id.end_date_title;
      TextView endDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle == null) {
        break missingId;
      }

      id = R.id.end_date_value;
      TextView endDateValue = ViewBindings.findChildViewById(rootView, id);
      if (endDateValue == null) {
        break missingId;
      }

      id = R.id.end_time;
      ConstraintLayout endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.end_time_divider;
      MaterialDivider endTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (endTimeDivider == null) {
        break missingId;
      }

      id = R.id.end_time_icon;
      ImageView endTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (endTimeIcon == null) {
        break missingId;
      }

      id = R.id.end_time_title;
      TextView endTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTitle == null) {
        break missingId;
      }

      id = R.id.end_time_value;
      TextView endTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (endTimeValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View because the loader binding does its own typing of the included
      // layout's root.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // ValvivikLoaderBinding.bind validates the included layout's own children; if one is missing,
      // that call throws its own error before the remaining lookups here run.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.save;
      ExtendedFloatingActionButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.start_caption;
      TextView startCaption = ViewBindings.findChildViewById(rootView, id);
      if (startCaption == null) {
        break missingId;
      }

      id = R.id.start_date;
      ConstraintLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_divider;
      MaterialDivider startDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDateDivider == null) {
        break missingId;
      }

      id = R.id.start_date_icon;
      ImageView startDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (startDateIcon == null) {
        break missingId;
      }

      id = R.id.start_date_title;
      TextView startDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle == null) {
        break missingId;
      }

      id = R.id.start_date_value;
      TextView startDateValue = ViewBindings.findChildViewById(rootView, id);
      if (startDateValue == null) {
        break missingId;
      }

      id = R.id.start_time;
      ConstraintLayout startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_divider;
      MaterialDivider startTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (startTimeDivider == null) {
        break missingId;
      }

      id = R.id.start_time_icon;
      ImageView startTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (startTimeIcon == null) {
        break missingId;
      }

      id = R.id.start_time_title;
      TextView startTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTitle == null) {
        break missingId;
      }

      id = R.id.start_time_value;
      TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when every lookup has passed; the root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentTimelineAttributeBinding((ConstraintLayout) rootView, appBar, endCaption,
          endDate, endDateDivider, endDateIcon, endDateTitle, endDateValue, endTime, endTimeDivider,
          endTimeIcon, endTimeTitle, endTimeValue, binding_progressBar, save, startCaption,
          startDate, startDateDivider, startDateIcon, startDateTitle, startDateValue, startTime,
          startTimeDivider, startTimeIcon, startTimeTitle, startTimeValue, toolbar);
    }
    // Resolves the failing id to its resource name so the message reads like Missing required view
    // with ID: package:id/save when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because a required view reference would otherwise be null;
    // callers get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
