/*
 * Binds the dialog_fragment_color_picker layout: inflate creates the view tree, and bind finds
 * five child views by id under a ConstraintLayout root, including a RecyclerView and two buttons.
 * Instances come only from bind. It either returns a binding whose five references are all
 * non-null, or throws for the first id it cannot find.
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

public final class DialogFragmentColorPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final RecyclerView colors;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DialogFragmentColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull RecyclerView colors,
      @NonNull MaterialButton confirmButton, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.colors = colors;
    this.confirmButton = confirmButton;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the root takes layout params from it without
    // being added. The optional addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentColorPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in the order cancel_button, colors, confirm_button, icon, title. If both colors
    // and title are absent, the message names colors, because the break happens there first and
    // title is never searched.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.colors;
      RecyclerView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogFragmentColorPickerBinding((ConstraintLayout) rootView, cancelButton, colors,
          confirmButton, icon, title);
    }
    // Only reached by a break, with id holding the lookup that failed. getResourceName converts it
    // to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
