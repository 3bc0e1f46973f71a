/*
 * Holds typed references to the views of the dialog_duplicate_item layout: a title, cancel and
 * save buttons, two option rows that each carry a radio button, and a loader wrapped in its own
 * binding. Callers get an instance from inflate, which inflates the layout and hands the root to
 * bind, or they call bind on a view already inflated from this layout. bind looks up every child
 * by ID and either returns a fully populated instance or throws. Since the constructor is private,
 * every instance passes through those checks.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;

public final class DialogDuplicateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The view under R.id.progressBar is exposed as a nested binding built by
   * ValvivikLoaderBinding.bind, not as a raw view.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout withCommentsOption;

  @NonNull
  public final RadioButton withCommentsRadioButton;

  @NonNull
  public final ConstraintLayout withoutCommentsOption;

  @NonNull
  public final RadioButton withoutCommentsRadioButton;

  private DialogDuplicateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ValvivikLoaderBinding progressBar,
      @NonNull MaterialButton saveButton, @NonNull TextView title,
      @NonNull ConstraintLayout withCommentsOption, @NonNull RadioButton withCommentsRadioButton,
      @NonNull ConstraintLayout withoutCommentsOption,
      @NonNull RadioButton withoutCommentsRadioButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.title = title;
    this.withCommentsOption = withCommentsOption;
    this.withCommentsRadioButton = withCommentsRadioButton;
    this.withoutCommentsOption = withoutCommentsOption;
    this.withoutCommentsRadioButton = withoutCommentsRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDuplicateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDuplicateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up LayoutParams from parent while
    // still returning the layout root rather than parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.dialog_duplicate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDuplicateItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out of this block. If cancel_button
    // exists but progressBar does not, id still equals R.id.progressBar at the break, so only that
    // ID is reported even when later views are missing as well.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.withCommentsOption;
      ConstraintLayout withCommentsOption = ViewBindings.findChildViewById(rootView, id);
      if (withCommentsOption == null) {
        break missingId;
      }

      id = R.id.withCommentsRadioButton;
      RadioButton withCommentsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (withCommentsRadioButton == null) {
        break missingId;
      }

      id = R.id.withoutCommentsOption;
      ConstraintLayout withoutCommentsOption = ViewBindings.findChildViewById(rootView, id);
      if (withoutCommentsOption == null) {
        break missingId;
      }

      id = R.id.withoutCommentsRadioButton;
      RadioButton withoutCommentsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (withoutCommentsRadioButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast needs the root itself to be a
      // ConstraintLayout.
      return new DialogDuplicateItemBinding((ConstraintLayout) rootView, cancelButton,
          binding_progressBar, saveButton, title, withCommentsOption, withCommentsRadioButton,
          withoutCommentsOption, withoutCommentsRadioButton);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
