/*
 * Binds the theme-screen layout to typed view references. inflate builds the tree from
 * R.layout.fragment_theme and passes its root to bind, which looks up fourteen child views by id
 * and hands them, with the root, to the private constructor. The object then holds one final field
 * per child: the app bar and toolbar, plus three ConstraintLayout option groups (automatic, dark,
 * light), each with a label, icon and radio button. bind either returns a complete object or
 * throws, so no field is null once an instance exists.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

public final class FragmentThemeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView automaticLabel;

  @NonNull
  public final ConstraintLayout automaticOption;

  @NonNull
  public final RadioButton automaticRadioButton;

  @NonNull
  public final TextView darkLabel;

  @NonNull
  public final ConstraintLayout darkOption;

  @NonNull
  public final RadioButton darkRadioButton;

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
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private FragmentThemeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView automaticLabel, @NonNull ConstraintLayout automaticOption,
      @NonNull RadioButton automaticRadioButton, @NonNull TextView darkLabel,
      @NonNull ConstraintLayout darkOption, @NonNull RadioButton darkRadioButton,
      @NonNull ImageView iconAutomaticMode, @NonNull ImageView iconDarkMode,
      @NonNull ImageView iconLightMode, @NonNull TextView lightLabel,
      @NonNull ConstraintLayout lightOption, @NonNull RadioButton lightRadioButton,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.automaticLabel = automaticLabel;
    this.automaticOption = automaticOption;
    this.automaticRadioButton = automaticRadioButton;
    this.darkLabel = darkLabel;
    this.darkOption = darkOption;
    this.darkRadioButton = darkRadioButton;
    this.iconAutomaticMode = iconAutomaticMode;
    this.iconDarkMode = iconDarkMode;
    this.iconLightMode = iconLightMode;
    this.lightLabel = lightLabel;
    this.lightOption = lightOption;
    this.lightRadioButton = lightRadioButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that every child field was found under, so attaching or returning it
    // shows all the bound views.
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; a non-null parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentThemeBinding((ConstraintLayout) rootView, appBar, automaticLabel,
          automaticOption, automaticRadioButton, darkLabel, darkOption, darkRadioButton,
          iconAutomaticMode, iconDarkMode, iconLightMode, lightLabel, lightOption,
          lightRadioButton, toolbar);
    }
    // Turns the numeric id into its full resource name, e.g. a missing toolbar yields a name of
    // the form package:id/toolbar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
