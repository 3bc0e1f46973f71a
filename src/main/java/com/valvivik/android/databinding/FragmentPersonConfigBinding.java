/*
 * Binds the fragment_person_config layout: an action button, an app bar, a caption text, a loader
 * binding, a toolbar, and four radio buttons named one, two, three and unlimited. Callers get an
 * instance through inflate or bind. bind checks all nine references in the same order as the
 * fields. It either builds the holder with all of them or throws for the first id it cannot find.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

public final class FragmentPersonConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView caption;

  /**
   * The four radio buttons are separate fields, and nothing in this class groups them or keeps
   * only one of them checked.
   */
  @NonNull
  public final RadioButton oneRadioButton;

  /**
   * Holds the ValvivikLoaderBinding created from the view found under R.id.progressBar, so the
   * loader's inner views are reached through it.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final RadioButton threeRadioButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RadioButton twoRadioButton;

  @NonNull
  public final RadioButton unlimitedRadioButton;

  private FragmentPersonConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull TextView caption, @NonNull RadioButton oneRadioButton,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull RadioButton threeRadioButton,
      @NonNull MaterialToolbar toolbar, @NonNull RadioButton twoRadioButton,
      @NonNull RadioButton unlimitedRadioButton) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.caption = caption;
    this.oneRadioButton = oneRadioButton;
    this.progressBar = progressBar;
    this.threeRadioButton = threeRadioButton;
    this.toolbar = toolbar;
    this.twoRadioButton = twoRadioButton;
    this.unlimitedRadioButton = unlimitedRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_person_config, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent. Inflating with
      // attach false first and adding afterwards keeps bind working on the layout's own root
      // rather than on the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.one_radio_button;
      RadioButton oneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (oneRadioButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The view is looked up as a plain View and then wrapped by ValvivikLoaderBinding.bind. The
      // null check comes first, so a missing progressBar is reported under its own id.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // three_radio_button is looked up before toolbar and two_radio_button, following field
      // order. If both two_radio_button and three_radio_button were absent, the error would name
      // three_radio_button.
      id = R.id.three_radio_button;
      RadioButton threeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (threeRadioButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.two_radio_button;
      RadioButton twoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (twoRadioButton == null) {
        break missingId;
      }

      id = R.id.unlimited_radio_button;
      RadioButton unlimitedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedRadioButton == null) {
        break missingId;
      }

      // Reached only once all nine ids resolve; the cast requires the layout's top element to be a
      // ConstraintLayout.
      return new FragmentPersonConfigBinding((ConstraintLayout) rootView, action, appBar, caption,
          oneRadioButton, binding_progressBar, threeRadioButton, toolbar, twoRadioButton,
          unlimitedRadioButton);
    }
    // id still holds whichever lookup broke out of the labeled block, and getResourceName converts
    // it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
