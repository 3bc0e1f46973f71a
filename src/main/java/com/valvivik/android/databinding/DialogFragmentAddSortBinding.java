/*
 * Exposes the views of the dialog_fragment_add_sort layout as final fields: a ConstraintLayout
 * with a title, two TextInputLayout fields, and cancel and create buttons. Control runs from
 * either inflate overload into bind. bind checks the five children in declaration order and
 * returns a new instance only when all of them exist.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

public final class DialogFragmentAddSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout columnSpinner;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final TextInputLayout orderSpinner;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to obtain an instance is through bind, which makes sure none of the
   * arguments is null.
   */
  private DialogFragmentAddSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputLayout columnSpinner,
      @NonNull MaterialButton createButton, @NonNull TextInputLayout orderSpinner,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.columnSpinner = columnSpinner;
    this.createButton = createButton;
    this.orderSpinner = orderSpinner;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than parent because attachToRoot is false; attaching,
    // when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_fragment_add_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddSortBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block replaces nested ifs: each failed lookup leaves id set to the missing view
    // and jumps past the return. For example, a layout that has cancel_button, column_spinner and
    // create_button but no order_spinner exits with id equal to R.id.order_spinner.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.column_spinner;
      TextInputLayout columnSpinner = ViewBindings.findChildViewById(rootView, id);
      if (columnSpinner == null) {
        break missingId;
      }

      id = R.id.create_button;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.order_spinner;
      TextInputLayout orderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogFragmentAddSortBinding((ConstraintLayout) rootView, cancelButton, columnSpinner,
          createButton, orderSpinner, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException whose message ends with the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
