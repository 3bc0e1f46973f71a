/*
 * Holds one inflated copy of the fragment_field_options layout and exposes each required child
 * view as a typed final field, so callers never look views up themselves. Both inflate forms build
 * the view tree and hand its root to bind. bind resolves every child by resource ID and calls the
 * private constructor only after all lookups succeed, so no instance has a missing view. Fields
 * are assigned once and never change, and getRoot returns the top ConstraintLayout of the tree.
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
import com.valvivik.android.R;

/**
 * Implementing ViewBinding lets generic code reach the root view through getRoot without knowing
 * which layout this is.
 */
public final class FragmentFieldOptionsBinding implements ViewBinding {
  /**
   * Private and read only through getRoot; bind fills it by casting the view it received, so it is
   * the same object that was passed to bind or returned from inflate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Fields come in groups that share a prefix: a ConstraintLayout, a TextView title, an ImageView
   * icon and, for every group except delete, an ImageView arrow; the configure, rename and
   * description icons use an icon prefix instead of an Icon suffix.
   */
  @NonNull
  public final ConstraintLayout configureField;

  @NonNull
  public final ImageView configureFieldArrow;

  @NonNull
  public final TextView configureFieldTitle;

  @NonNull
  public final ConstraintLayout deleteField;

  @NonNull
  public final ImageView deleteFieldIcon;

  @NonNull
  public final TextView deleteFieldTitle;

  @NonNull
  public final ConstraintLayout duplicateField;

  @NonNull
  public final ImageView duplicateFieldArrow;

  @NonNull
  public final ImageView duplicateFieldIcon;

  @NonNull
  public final TextView duplicateFieldTitle;

  @NonNull
  public final ConstraintLayout fieldDescription;

  @NonNull
  public final ImageView fieldDescriptionArrow;

  @NonNull
  public final TextView fieldDescriptionTitle;

  /**
   * Each field name is the camel-case form of its layout ID, so R.id.field_options_label becomes
   * fieldOptionsLabel and R.id.app_bar becomes appBar; IDs already in camel case, such as
   * deleteField, keep their spelling.
   */
  @NonNull
  public final TextView fieldOptionsLabel;

  @NonNull
  public final ImageView iconConfigureField;

  @NonNull
  public final ImageView iconFieldDescription;

  @NonNull
  public final ImageView iconRenameField;

  @NonNull
  public final ConstraintLayout renameField;

  @NonNull
  public final ImageView renameFieldArrow;

  @NonNull
  public final TextView renameFieldTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after every lookup has returned a view; it stores each argument as given
   * and makes no checks of its own.
   */
  private FragmentFieldOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout configureField,
      @NonNull ImageView configureFieldArrow, @NonNull TextView configureFieldTitle,
      @NonNull ConstraintLayout deleteField, @NonNull ImageView deleteFieldIcon,
      @NonNull TextView deleteFieldTitle, @NonNull ConstraintLayout duplicateField,
      @NonNull ImageView duplicateFieldArrow, @NonNull ImageView duplicateFieldIcon,
      @NonNull TextView duplicateFieldTitle, @NonNull ConstraintLayout fieldDescription,
      @NonNull ImageView fieldDescriptionArrow, @NonNull TextView fieldDescriptionTitle,
      @NonNull TextView fieldOptionsLabel, @NonNull ImageView iconConfigureField,
      @NonNull ImageView iconFieldDescription, @NonNull ImageView iconRenameField,
      @NonNull ConstraintLayout renameField, @NonNull ImageView renameFieldArrow,
      @NonNull TextView renameFieldTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.configureField = configureField;
    this.configureFieldArrow = configureFieldArrow;
    this.configureFieldTitle = configureFieldTitle;
    this.deleteField = deleteField;
    this.deleteFieldIcon = deleteFieldIcon;
    this.deleteFieldTitle = deleteFieldTitle;
    this.duplicateField = duplicateField;
    this.duplicateFieldArrow = duplicateFieldArrow;
    this.duplicateFieldIcon = duplicateFieldIcon;
    this.duplicateFieldTitle = duplicateFieldTitle;
    this.fieldDescription = fieldDescription;
    this.fieldDescriptionArrow = fieldDescriptionArrow;
    this.fieldDescriptionTitle = fieldDescriptionTitle;
    this.fieldOptionsLabel = fieldOptionsLabel;
    this.iconConfigureField = iconConfigureField;
    this.iconFieldDescription = iconFieldDescription;
    this.iconRenameField = iconRenameField;
    this.renameField = renameField;
    this.renameFieldArrow = renameFieldArrow;
    this.renameFieldTitle = renameFieldTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root with no lookup; the return type narrows ViewBinding's View to
   * ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no parent-derived layout params and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentFieldOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFieldOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent; a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.fragment_field_options, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must be
    // non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing ID still throws even though the view has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFieldOptionsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID whose lookup
    // just failed, for the message below.
    int id;
    // Each step assigns id and then searches, and the first null leaves this block and skips the
    // constructor. Lookups run in the order written, so if app_bar and toolbar were both absent,
    // only app_bar would be named.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the root's children and their descendants and returns null when
      // none has this ID; the root view itself is not matched.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.configureField;
      ConstraintLayout configureField = ViewBindings.findChildViewById(rootView, id);
      if (configureField == null) {
        break missingId;
      }

      id = R.id.configureFieldArrow;
      ImageView configureFieldArrow = ViewBindings.findChildViewById(rootView, id);
      if (configureFieldArrow == null) {
        break missingId;
      }

      id = R.id.configureFieldTitle;
      TextView configureFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (configureFieldTitle == null) {
        break missingId;
      }

      id = R.id.deleteField;
      ConstraintLayout deleteField = ViewBindings.findChildViewById(rootView, id);
      if (deleteField == null) {
        break missingId;
      }

      id = R.id.deleteFieldIcon;
      ImageView deleteFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteFieldIcon == null) {
        break missingId;
      }

      id = R.id.deleteFieldTitle;
      TextView deleteFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteFieldTitle == null) {
        break missingId;
      }

      id = R.id.duplicateField;
      ConstraintLayout duplicateField = ViewBindings.findChildViewById(rootView, id);
      if (duplicateField == null) {
        break missingId;
      }

      id = R.id.duplicateFieldArrow;
      ImageView duplicateFieldArrow = ViewBindings.findChildViewById(rootView, id);
      if (duplicateFieldArrow == null) {
        break missingId;
      }

      id = R.id.duplicateFieldIcon;
      ImageView duplicateFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (duplicateFieldIcon == null) {
        break missingId;
      }

      id = R.id.duplicateFieldTitle;
      TextView duplicateFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (duplicateFieldTitle == null) {
        break missingId;
      }

      id = R.id.fieldDescription;
      ConstraintLayout fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldDescriptionArrow;
      ImageView fieldDescriptionArrow = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescriptionArrow == null) {
        break missingId;
      }

      id = R.id.fieldDescriptionTitle;
      TextView fieldDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.field_options_label;
      TextView fieldOptionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldOptionsLabel == null) {
        break missingId;
      }

      id = R.id.iconConfigureField;
      ImageView iconConfigureField = ViewBindings.findChildViewById(rootView, id);
      if (iconConfigureField == null) {
        break missingId;
      }

      id = R.id.iconFieldDescription;
      ImageView iconFieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (iconFieldDescription == null) {
        break missingId;
      }

      id = R.id.iconRenameField;
      ImageView iconRenameField = ViewBindings.findChildViewById(rootView, id);
      if (iconRenameField == null) {
        break missingId;
      }

      id = R.id.renameField;
      ConstraintLayout renameField = ViewBindings.findChildViewById(rootView, id);
      if (renameField == null) {
        break missingId;
      }

      id = R.id.renameFieldArrow;
      ImageView renameFieldArrow = ViewBindings.findChildViewById(rootView, id);
      if (renameFieldArrow == null) {
        break missingId;
      }

      id = R.id.renameFieldTitle;
      TextView renameFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameFieldTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all 22 lookups returned views; the cast requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new FragmentFieldOptionsBinding((ConstraintLayout) rootView, appBar, configureField,
          configureFieldArrow, configureFieldTitle, deleteField, deleteFieldIcon, deleteFieldTitle,
          duplicateField, duplicateFieldArrow, duplicateFieldIcon, duplicateFieldTitle,
          fieldDescription, fieldDescriptionArrow, fieldDescriptionTitle, fieldOptionsLabel,
          iconConfigureField, iconFieldDescription, iconRenameField, renameField, renameFieldArrow,
          renameFieldTitle, toolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // toolbar yields a name ending in id/toolbar rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so no caller receives
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
