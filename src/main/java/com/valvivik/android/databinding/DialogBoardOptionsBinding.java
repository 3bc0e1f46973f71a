/*
 * Gives typed access to the views of the dialog_board_options layout: the cancel and save buttons,
 * icon, title, options list and loader. Both inflate overloads end in bind, and bind can also be
 * called directly on a view that is already inflated. bind resolves each required child by id and
 * wraps the progressBar view in a ValvivikLoaderBinding. It then builds the instance through the
 * private constructor, so the final fields always hold the views found at bind time.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;

/**
 * The constructor is private, so instances come only from bind, and bind throws before
 * construction if any child is missing; that is why every field can be declared non-null.
 */
public final class DialogBoardOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView optionsRV;

  /**
   * Held as a nested binding rather than a View, so the loader's own children are reached through
   * this object.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView title;

  private DialogBoardOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ImageView icon,
      @NonNull RecyclerView optionsRV, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialButton saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.icon = icon;
    this.optionsRV = optionsRV;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.title = title;
  }

  /**
   * Returns the same ConstraintLayout that bind cast, narrowing the View type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays unattached.
   */
  @NonNull
  public static DialogBoardOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and then added by hand; a non-null
   * parent still supplies layout params, and attachToParent true requires a non-null parent or
   * addView fails.
   */
  @NonNull
  public static DialogBoardOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_board_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoardOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id names the first missing view;
    // for example, if cancel_button and icon are found but optionsRV is not, id is R.id.optionsRV.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.optionsRV;
      RecyclerView optionsRV = ViewBindings.findChildViewById(rootView, id);
      if (optionsRV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DialogBoardOptionsBinding((ConstraintLayout) rootView, cancelButton, icon, optionsRV,
          binding_progressBar, saveButton, title);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
