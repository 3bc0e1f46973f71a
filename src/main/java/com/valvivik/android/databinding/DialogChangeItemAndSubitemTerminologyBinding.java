/*
 * Binds the dialog_change_item_and_subitem_terminology layout, which holds two text inputs (each a
 * TextInputLayout and a TextInputEditText), plus the icon, title, cancel button and create button.
 * Callers get an instance from either inflate overload or from bind on an existing root. bind
 * looks up all eight children in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. Each field is assigned once in the private constructor, so the binding never
 * changes which views it points to.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

/**
 * Only bind can construct this class, and it does so only when every lookup has returned a view.
 */
public final class DialogChangeItemAndSubitemTerminologyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createButton;

  /**
   * editTxtItem and itemTerminology are found by separate ids, and the same holds for the subitem
   * pair, so each of the four is checked on its own and any one of them can be reported as
   * missing.
   */
  @NonNull
  public final TextInputEditText editTxtItem;

  @NonNull
  public final TextInputEditText editTxtSubitem;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextInputLayout itemTerminology;

  @NonNull
  public final TextInputLayout subitemTerminology;

  @NonNull
  public final TextView title;

  private DialogChangeItemAndSubitemTerminologyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton createButton,
      @NonNull TextInputEditText editTxtItem, @NonNull TextInputEditText editTxtSubitem,
      @NonNull ImageView icon, @NonNull TextInputLayout itemTerminology,
      @NonNull TextInputLayout subitemTerminology, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.editTxtItem = editTxtItem;
    this.editTxtSubitem = editTxtSubitem;
    this.icon = icon;
    this.itemTerminology = itemTerminology;
    this.subitemTerminology = subitemTerminology;
    this.title = title;
  }

  /**
   * Returns the root that was cast to ConstraintLayout in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, which leaves the root without container layout
   * params.
   */
  @NonNull
  public static DialogChangeItemAndSubitemTerminologyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, because attachToRoot is false; when attachToParent is true
   * the root is added with addView, which needs parent to be non-null.
   */
  @NonNull
  public static DialogChangeItemAndSubitemTerminologyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_item_and_subitem_terminology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeItemAndSubitemTerminologyBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below while id
    // still holds the id that failed; if only subitemTerminology is absent, seven lookups succeed
    // and id is R.id.subitemTerminology at the break.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.create_button;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.editTxtItem;
      TextInputEditText editTxtItem = ViewBindings.findChildViewById(rootView, id);
      if (editTxtItem == null) {
        break missingId;
      }

      id = R.id.editTxtSubitem;
      TextInputEditText editTxtSubitem = ViewBindings.findChildViewById(rootView, id);
      if (editTxtSubitem == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemTerminology;
      TextInputLayout itemTerminology = ViewBindings.findChildViewById(rootView, id);
      if (itemTerminology == null) {
        break missingId;
      }

      id = R.id.subitemTerminology;
      TextInputLayout subitemTerminology = ViewBindings.findChildViewById(rootView, id);
      if (subitemTerminology == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only after all eight views are found, so a wrong root
      // type shows up as ClassCastException rather than as a missing-view error.
      return new DialogChangeItemAndSubitemTerminologyBinding((ConstraintLayout) rootView, cancelButton,
          createButton, editTxtItem, editTxtSubitem, icon, itemTerminology, subitemTerminology, title);
    }
    // Turns the failing int id into its full resource name, such as package:id/title, so the
    // exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
