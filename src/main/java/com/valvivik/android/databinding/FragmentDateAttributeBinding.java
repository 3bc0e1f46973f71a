/*
 * Binds R.layout.fragment_date_attribute to typed fields. The inflate methods build the view tree
 * and hand its root to bind, which finds each child by ID in a fixed order and passes them to the
 * private constructor. progressBar holds a nested ValvivikLoaderBinding rather than a View, so the
 * loader's own views are reached through that object. The date and time parts each come as a
 * container plus separate icon, title and value views. If any view is absent, binding stops with
 * an exception that names its resource ID.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class FragmentDateAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Container for the date row; dateIcon, dateTitle and dateValue are looked up by their own IDs,
   * not through this container.
   */
  @NonNull
  public final ConstraintLayout date;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateValue;

  /**
   * Holds a binding rather than a View; callers use progressBar.getRoot() for the included
   * loader's root view.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ExtendedFloatingActionButton save;

  /**
   * Container for the time row; timeIcon, timeTitle and timeValue are resolved separately, just as
   * the date views are.
   */
  @NonNull
  public final ConstraintLayout time;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDateAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout date, @NonNull ImageView dateIcon,
      @NonNull TextView dateTitle, @NonNull TextView dateValue,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ExtendedFloatingActionButton save,
      @NonNull ConstraintLayout time, @NonNull ImageView timeIcon, @NonNull TextView timeTitle,
      @NonNull TextView timeValue, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.date = date;
    this.dateIcon = dateIcon;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.progressBar = progressBar;
    this.save = save;
    this.time = time;
    this.timeIcon = timeIcon;
    this.timeTitle = timeTitle;
    this.timeValue = timeValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast; the loader's root is reached through
    // progressBar instead.
    return rootView;
  }

  @NonNull
  public static FragmentDateAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent only supplies layout params. Attaching is left to addView below, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_date_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateAttributeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the absent view. If
    // several are absent, the first one in this order is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.date;
      ConstraintLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_icon;
      ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // ValvivikLoaderBinding.bind checks the views inside the included layout too, so a fault there
      // surfaces from that call, not from the check below.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.save;
      ExtendedFloatingActionButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.time;
      ConstraintLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding, not the raw progressBar View, goes into the constructor. The cast
      // requires the layout's top element to be a ConstraintLayout.
      return new FragmentDateAttributeBinding((ConstraintLayout) rootView, appBar, date, dateIcon,
          dateTitle, dateValue, binding_progressBar, save, time, timeIcon, timeTitle, timeValue,
          toolbar);
    }
    // Example: if date_icon were absent, id equals R.id.date_icon here and the message carries its
    // package:id/date_icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
