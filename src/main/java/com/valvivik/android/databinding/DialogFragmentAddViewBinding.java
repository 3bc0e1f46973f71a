/*
 * Inflates the dialog_fragment_add_view layout and holds typed references to its ConstraintLayout
 * root and eleven child views, so callers can use them without doing their own id lookups. Both
 * inflate overloads lead into bind. bind looks up each child by id in a fixed order. It either
 * builds the instance through the private constructor or throws, naming the first id it could not
 * find. Every reference is final and set once, so an instance always reflects one inflated view
 * tree.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class DialogFragmentAddViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialCheckBox cbIsPrivateView;

  @NonNull
  public final ConstraintLayout clPrivateBox;

  @NonNull
  public final Guideline glTitleBottom;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconPrivate;

  @NonNull
  public final TextInputLayout input;

  @NonNull
  public final TextView title;

  @NonNull
  public final AutoCompleteTextView txtViewType;

  @NonNull
  public final TextInputLayout viewTypeSpinner;

  /**
   * Private so that instances come only out of bind, after every view has been found non-null.
   */
  private DialogFragmentAddViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialCheckBox cbIsPrivateView, @NonNull ConstraintLayout clPrivateBox,
      @NonNull Guideline glTitleBottom, @NonNull ImageView icon, @NonNull ImageView iconPrivate,
      @NonNull TextInputLayout input, @NonNull TextView title,
      @NonNull AutoCompleteTextView txtViewType, @NonNull TextInputLayout viewTypeSpinner) {
    this.rootView = rootView;
    this.btnAddView = btnAddView;
    this.btnCancel = btnCancel;
    this.cbIsPrivateView = cbIsPrivateView;
    this.clPrivateBox = clPrivateBox;
    this.glTitleBottom = glTitleBottom;
    this.icon = icon;
    this.iconPrivate = iconPrivate;
    this.input = input;
    this.title = title;
    this.txtViewType = txtViewType;
    this.viewTypeSpinner = viewTypeSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static DialogFragmentAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or addView fails. Otherwise a non-null
   * parent only supplies layout params for the root.
   */
  @NonNull
  public static DialogFragmentAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root view, which is what bind
    // needs. Passing true with a parent would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_fragment_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labeled block: each step stores its id before searching. A break therefore leaves id holding
    // exactly the id that was not found. For example, if the layout has btnAddView but no
    // btnCancel, the second check breaks with id = R.id.btnCancel, and the nine later lookups
    // never run.
    missingId: {
      id = R.id.btnAddView;
      // A null result means no view below rootView carries this id.
      MaterialButton btnAddView = ViewBindings.findChildViewById(rootView, id);
      if (btnAddView == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cbIsPrivateView;
      MaterialCheckBox cbIsPrivateView = ViewBindings.findChildViewById(rootView, id);
      if (cbIsPrivateView == null) {
        break missingId;
      }

      id = R.id.clPrivateBox;
      ConstraintLayout clPrivateBox = ViewBindings.findChildViewById(rootView, id);
      if (clPrivateBox == null) {
        break missingId;
      }

      id = R.id.glTitleBottom;
      Guideline glTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (glTitleBottom == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconPrivate;
      ImageView iconPrivate = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivate == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtViewType;
      AutoCompleteTextView txtViewType = ViewBindings.findChildViewById(rootView, id);
      if (txtViewType == null) {
        break missingId;
      }

      id = R.id.viewTypeSpinner;
      TextInputLayout viewTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeSpinner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException here,
      // even when all eleven children were found.
      return new DialogFragmentAddViewBinding((ConstraintLayout) rootView, btnAddView, btnCancel,
          cbIsPrivateView, clPrivateBox, glTitleBottom, icon, iconPrivate, input, title,
          txtViewType, viewTypeSpinner);
    }
    // Reached only through a break, because the success path returns from inside the block.
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
