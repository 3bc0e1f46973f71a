/*
 * Binds the dialog_theme_update layout: seventeen child views under a ConstraintLayout root, each
 * found by id in bind. The two inflate overloads create the view tree and pass its root to bind.
 * bind either builds the instance or throws for the first id it cannot find. The binding only
 * holds references: it registers no listeners and neither reads nor changes any view state, so all
 * behaviour belongs to whoever uses it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;

public final class DialogThemeUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most fields come in three parallel sets, one per option (automatic, dark, light). Each set has
   * a label TextView, a ConstraintLayout container, a RadioButton and an icon ImageView.
   */
  @NonNull
  public final TextView automaticLabel;

  @NonNull
  public final ConstraintLayout automaticOption;

  @NonNull
  public final RadioButton automaticRadioButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView darkLabel;

  @NonNull
  public final ConstraintLayout darkOption;

  @NonNull
  public final RadioButton darkRadioButton;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconAutomaticMode;

  @NonNull
  public final ImageView iconDarkMode;

  @NonNull
  public final ImageView iconLightMode;

  @NonNull
  public final TextView lightLabel;

  @NonNull
  public final ConstraintLayout lightOption;

  @NonNull
  public final RadioButton lightRadioButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView title;

  /**
   * Argument order in bind must match this parameter order. Many parameters share a type, so
   * swapping two TextViews or two RadioButtons would still compile but bind the wrong view to a
   * field.
   */
  private DialogThemeUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView automaticLabel, @NonNull ConstraintLayout automaticOption,
      @NonNull RadioButton automaticRadioButton, @NonNull MaterialButton cancelButton,
      @NonNull TextView darkLabel, @NonNull ConstraintLayout darkOption,
      @NonNull RadioButton darkRadioButton, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull ImageView iconAutomaticMode, @NonNull ImageView iconDarkMode,
      @NonNull ImageView iconLightMode, @NonNull TextView lightLabel,
      @NonNull ConstraintLayout lightOption, @NonNull RadioButton lightRadioButton,
      @NonNull MaterialButton saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.automaticLabel = automaticLabel;
    this.automaticOption = automaticOption;
    this.automaticRadioButton = automaticRadioButton;
    this.cancelButton = cancelButton;
    this.darkLabel = darkLabel;
    this.darkOption = darkOption;
    this.darkRadioButton = darkRadioButton;
    this.desc = desc;
    this.icon = icon;
    this.iconAutomaticMode = iconAutomaticMode;
    this.iconDarkMode = iconDarkMode;
    this.iconLightMode = iconLightMode;
    this.lightLabel = lightLabel;
    this.lightOption = lightOption;
    this.lightRadioButton = lightRadioButton;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root itself comes back, ready for bind's cast. parent
    // only supplies layout params unless attachToParent adds the view, and in that case parent
    // must not be null.
    View root = inflater.inflate(R.layout.dialog_theme_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The seventeen checks run in alphabetical order of field name, and the first null wins. For
    // example, if both darkOption and saveButton are absent, the break happens at darkOption, id
    // holds R.id.darkOption, and the ten later lookups are skipped.
    missingId: {
      id = R.id.automaticLabel;
      TextView automaticLabel = ViewBindings.findChildViewById(rootView, id);
      if (automaticLabel == null) {
        break missingId;
      }

      id = R.id.automaticOption;
      ConstraintLayout automaticOption = ViewBindings.findChildViewById(rootView, id);
      if (automaticOption == null) {
        break missingId;
      }

      id = R.id.automaticRadioButton;
      RadioButton automaticRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticRadioButton == null) {
        break missingId;
      }

      // The resource id here is cancel_button, spelled differently from the field cancelButton. An
      // exception message shows the id form, not the field name.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.darkLabel;
      TextView darkLabel = ViewBindings.findChildViewById(rootView, id);
      if (darkLabel == null) {
        break missingId;
      }

      id = R.id.darkOption;
      ConstraintLayout darkOption = ViewBindings.findChildViewById(rootView, id);
      if (darkOption == null) {
        break missingId;
      }

      id = R.id.darkRadioButton;
      RadioButton darkRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (darkRadioButton == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconAutomaticMode;
      ImageView iconAutomaticMode = ViewBindings.findChildViewById(rootView, id);
      if (iconAutomaticMode == null) {
        break missingId;
      }

      id = R.id.iconDarkMode;
      ImageView iconDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (iconDarkMode == null) {
        break missingId;
      }

      id = R.id.iconLightMode;
      ImageView iconLightMode = ViewBindings.findChildViewById(rootView, id);
      if (iconLightMode == null) {
        break missingId;
      }

      id = R.id.lightLabel;
      TextView lightLabel = ViewBindings.findChildViewById(rootView, id);
      if (lightLabel == null) {
        break missingId;
      }

      id = R.id.lightOption;
      ConstraintLayout lightOption = ViewBindings.findChildViewById(rootView, id);
      if (lightOption == null) {
        break missingId;
      }

      id = R.id.lightRadioButton;
      RadioButton lightRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (lightRadioButton == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout or this cast throws ClassCastException. The arguments
      // follow the constructor's parameter order exactly.
      return new DialogThemeUpdateBinding((ConstraintLayout) rootView, automaticLabel,
          automaticOption, automaticRadioButton, cancelButton, darkLabel, darkOption,
          darkRadioButton, desc, icon, iconAutomaticMode, iconDarkMode, iconLightMode, lightLabel,
          lightOption, lightRadioButton, saveButton, title);
    }
    // Only reached by a break. getResourceName turns the failed numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
