/*
 * Binds the fragment_timezones layout to typed fields so a screen can reach its views without
 * repeated lookups. inflate builds the view tree and passes its root to bind, which finds each
 * required child by id and stores it in one immutable holder. The fields cover the search box, the
 * timezone list, the header and back image, the error panel and the included loader, and getRoot
 * returns the root. If any child is missing, bind throws before an instance exists, so every
 * constructed binding has all its fields set.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentTimezonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView errorAction;

  @NonNull
  public final NestedScrollView errorHolder;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Holds the binding of the included loader layout rather than a View, so the loader's own parts
   * are reached through that object.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final RecyclerViewWithEmptyView rvTimezones;

  @NonNull
  public final EditText search;

  /**
   * Private so that only bind can create an instance, and only after every lookup has returned a
   * non-null view.
   */
  private FragmentTimezonesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView errorAction, @NonNull NestedScrollView errorHolder,
      @NonNull ImageView errorImage, @NonNull TextView errorMessage, @NonNull TextView errorTitle,
      @NonNull ConstraintLayout header, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull RecyclerViewWithEmptyView rvTimezones, @NonNull EditText search) {
    this.rootView = rootView;
    this.back = back;
    this.errorAction = errorAction;
    this.errorHolder = errorHolder;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.header = header;
    this.progressBar = progressBar;
    this.rvTimezones = rvTimezones;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container until the caller adds it
   * somewhere.
   */
  @NonNull
  public static FragmentTimezonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimezonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachToRoot stays false so the layout's own root comes back for bind. Attaching happens
    // below through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timezones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimezonesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.error_action;
      TextView errorAction = ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.error_holder;
      NestedScrollView errorHolder = ViewBindings.findChildViewById(rootView, id);
      if (errorHolder == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The loader binding checks its own children, so a broken include fails inside
      // ValvivikLoaderBinding.bind rather than reporting progressBar.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.rvTimezones;
      RecyclerViewWithEmptyView rvTimezones = ViewBindings.findChildViewById(rootView, id);
      if (rvTimezones == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a layout whose root is not a
      // ConstraintLayout fails here with a ClassCastException rather than a missing-view message.
      return new FragmentTimezonesBinding((ConstraintLayout) rootView, back, errorAction,
          errorHolder, errorImage, errorMessage, errorTitle, header, binding_progressBar,
          rvTimezones, search);
    }
    // Only a break reaches this point, with id still holding the lookup that failed. If both
    // error_title and search are absent, error_title is checked first, so it is the one named in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
