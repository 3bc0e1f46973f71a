/*
 * Binds the dialog_create_board layout: a board name field, a folder field, a description, icon
 * and title, the cancel and create buttons, and a plain View called invisibleViewForDisabledState.
 * Callers get an instance from either inflate overload, which both call bind, or from bind on an
 * existing root. bind looks up all ten children by id in a fixed order. It then hands them to the
 * private constructor, or throws a NullPointerException naming the first id not found. Because the
 * fields are final, the binding keeps the views it found for as long as it lives.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvivik.android.R;

/**
 * The private constructor leaves bind as the only way to build an instance, so each field is
 * non-null.
 */
public final class DialogCreateBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * boardNameInput and editText use separate ids, as do folderNameInput and txtFolderName, so bind
   * checks each of the four on its own.
   */
  @NonNull
  public final TextInputLayout boardNameInput;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createBoardButton;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout folderNameInput;

  @NonNull
  public final ImageView icon;

  /**
   * Typed only as View, so callers get just the View API from this field unless they cast it.
   */
  @NonNull
  public final View invisibleViewForDisabledState;

  @NonNull
  public final TextView title;

  @NonNull
  public final AutoCompleteTextView txtFolderName;

  private DialogCreateBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout boardNameInput, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton createBoardButton, @NonNull TextView desc,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout folderNameInput,
      @NonNull ImageView icon, @NonNull View invisibleViewForDisabledState, @NonNull TextView title,
      @NonNull AutoCompleteTextView txtFolderName) {
    this.rootView = rootView;
    this.boardNameInput = boardNameInput;
    this.cancelButton = cancelButton;
    this.createBoardButton = createBoardButton;
    this.desc = desc;
    this.editText = editText;
    this.folderNameInput = folderNameInput;
    this.icon = icon;
    this.invisibleViewForDisabledState = invisibleViewForDisabledState;
    this.title = title;
    this.txtFolderName = txtFolderName;
  }

  /**
   * Returns the root, typed as ConstraintLayout because bind casts it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root stays unattached and gets no container layout params.
   */
  @NonNull
  public static DialogCreateBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false; when attachToParent is true the root is added afterwards with
   * addView, so parent must be non-null then.
   */
  @NonNull
  public static DialogCreateBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateBoardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break carries out the id that failed; for example, if
    // the first seven views are found but invisibleViewForDisabledState is not, id is
    // R.id.invisibleViewForDisabledState.
    missingId: {
      id = R.id.boardNameInput;
      TextInputLayout boardNameInput = ViewBindings.findChildViewById(rootView, id);
      if (boardNameInput == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.createBoardButton;
      MaterialButton createBoardButton = ViewBindings.findChildViewById(rootView, id);
      if (createBoardButton == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.folderNameInput;
      TextInputLayout folderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (folderNameInput == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.invisibleViewForDisabledState;
      // Found as a plain View, so the null check is the only condition placed on it.
      View invisibleViewForDisabledState = ViewBindings.findChildViewById(rootView, id);
      if (invisibleViewForDisabledState == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtFolderName;
      AutoCompleteTextView txtFolderName = ViewBindings.findChildViewById(rootView, id);
      if (txtFolderName == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all ten lookups succeed, so a root of the
      // wrong type throws ClassCastException rather than the missing-view error.
      return new DialogCreateBoardBinding((ConstraintLayout) rootView, boardNameInput, cancelButton,
          createBoardButton, desc, editText, folderNameInput, icon, invisibleViewForDisabledState, title,
          txtFolderName);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form of the id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
