/*
 * Binds the number-configuration screen and exposes typed references to thirty-one of its views.
 * These include a toolbar and app bar, an action button, caption texts, eleven option containers,
 * eleven radio buttons, a custom value field, an edit text view and an embedded loader. Either
 * inflate overload creates the view tree and passes its root to bind. bind looks up every child by
 * ID, wraps the loader view in a ValvivikLoaderBinding, and passes everything to the private
 * constructor in one call. If any lookup returns null, no object is built and an exception names
 * the first absent ID. Once built, the object only stores references and performs no further
 * lookups.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class FragmentNumberConfigBinding implements ViewBinding {
  /**
   * The exact view bind received, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView captionAlignment;

  @NonNull
  public final TextView captionUnit;

  @NonNull
  public final TextView captionUnitPosition;

  @NonNull
  public final ConstraintLayout centerAlignedOption;

  @NonNull
  public final RadioButton centerAlignedRadioButton;

  @NonNull
  public final RadioButton customRadioButton;

  /**
   * The only field declared as EditText, so the view with ID custom_value must be an EditText or a
   * subclass of it.
   */
  @NonNull
  public final EditText customValue;

  @NonNull
  public final RadioButton dollarRadioButton;

  @NonNull
  public final TextView editCustom;

  @NonNull
  public final RadioButton euroRadioButton;

  @NonNull
  public final ConstraintLayout fifthUnitOption;

  @NonNull
  public final ConstraintLayout firstUnitOption;

  @NonNull
  public final ConstraintLayout fourthUnitOption;

  @NonNull
  public final ConstraintLayout leftAlignedOption;

  @NonNull
  public final RadioButton leftAlignedRadioButton;

  @NonNull
  public final ConstraintLayout leftSideOption;

  @NonNull
  public final RadioButton leftSideRadioButton;

  @NonNull
  public final RadioButton noneRadioButton;

  @NonNull
  public final RadioButton percentRadioButton;

  @NonNull
  public final RadioButton poundRadioButton;

  /**
   * Nested binding for the view with ID progressBar; unlike every other public field, it is not a
   * View.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ConstraintLayout rightAlignedOption;

  @NonNull
  public final RadioButton rightAlignedRadioButton;

  @NonNull
  public final ConstraintLayout rightSideOption;

  @NonNull
  public final RadioButton rightSideRadioButton;

  @NonNull
  public final ConstraintLayout secondUnitOption;

  @NonNull
  public final ConstraintLayout sixthUnitOption;

  @NonNull
  public final ConstraintLayout thirdUnitOption;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes thirty-two arguments in field order. Many share a type: eleven RadioButtons, and twelve
   * ConstraintLayouts counting the root. Swapping two of them in the call from bind would still
   * compile but would bind the wrong views.
   */
  private FragmentNumberConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull TextView captionAlignment, @NonNull TextView captionUnit,
      @NonNull TextView captionUnitPosition, @NonNull ConstraintLayout centerAlignedOption,
      @NonNull RadioButton centerAlignedRadioButton, @NonNull RadioButton customRadioButton,
      @NonNull EditText customValue, @NonNull RadioButton dollarRadioButton,
      @NonNull TextView editCustom, @NonNull RadioButton euroRadioButton,
      @NonNull ConstraintLayout fifthUnitOption, @NonNull ConstraintLayout firstUnitOption,
      @NonNull ConstraintLayout fourthUnitOption, @NonNull ConstraintLayout leftAlignedOption,
      @NonNull RadioButton leftAlignedRadioButton, @NonNull ConstraintLayout leftSideOption,
      @NonNull RadioButton leftSideRadioButton, @NonNull RadioButton noneRadioButton,
      @NonNull RadioButton percentRadioButton, @NonNull RadioButton poundRadioButton,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ConstraintLayout rightAlignedOption,
      @NonNull RadioButton rightAlignedRadioButton, @NonNull ConstraintLayout rightSideOption,
      @NonNull RadioButton rightSideRadioButton, @NonNull ConstraintLayout secondUnitOption,
      @NonNull ConstraintLayout sixthUnitOption, @NonNull ConstraintLayout thirdUnitOption,
      @NonNull MaterialToolbar toolbar) {
    // Stores references only; nothing is validated here, because bind has already found every
    // argument before calling.
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.captionAlignment = captionAlignment;
    this.captionUnit = captionUnit;
    this.captionUnitPosition = captionUnitPosition;
    this.centerAlignedOption = centerAlignedOption;
    this.centerAlignedRadioButton = centerAlignedRadioButton;
    this.customRadioButton = customRadioButton;
    this.customValue = customValue;
    this.dollarRadioButton = dollarRadioButton;
    this.editCustom = editCustom;
    this.euroRadioButton = euroRadioButton;
    this.fifthUnitOption = fifthUnitOption;
    this.firstUnitOption = firstUnitOption;
    this.fourthUnitOption = fourthUnitOption;
    this.leftAlignedOption = leftAlignedOption;
    this.leftAlignedRadioButton = leftAlignedRadioButton;
    this.leftSideOption = leftSideOption;
    this.leftSideRadioButton = leftSideRadioButton;
    this.noneRadioButton = noneRadioButton;
    this.percentRadioButton = percentRadioButton;
    this.poundRadioButton = poundRadioButton;
    this.progressBar = progressBar;
    this.rightAlignedOption = rightAlignedOption;
    this.rightAlignedRadioButton = rightAlignedRadioButton;
    this.rightSideOption = rightSideOption;
    this.rightSideRadioButton = rightSideRadioButton;
    this.secondUnitOption = secondUnitOption;
    this.sixthUnitOption = sixthUnitOption;
    this.thirdUnitOption = thirdUnitOption;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentNumberConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNumberConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the inflater returns the layout root
    // rather than the parent; the parent only supplies layout params. When attachToParent is true
    // the root is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_number_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws while the root is already inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNumberConfigBinding bind(@NonNull View rootView) {
    // After a break, id holds the ID whose lookup returned null, and a break is the only way to
    // reach the code after the block.
    int id;
    // Lookups run in alphabetical order of ID name and stop at the first absent view. For example,
    // if both first_unit_option and fifth_unit_option are missing, the error names
    // fifth_unit_option because it is checked earlier.
    missingId: {
      id = R.id.action;
      // Each assignment casts the result to the declared type. A view with the right ID but a
      // different class throws ClassCastException here instead of the missing-ID error.
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.caption_alignment;
      TextView captionAlignment = ViewBindings.findChildViewById(rootView, id);
      if (captionAlignment == null) {
        break missingId;
      }

      id = R.id.caption_unit;
      TextView captionUnit = ViewBindings.findChildViewById(rootView, id);
      if (captionUnit == null) {
        break missingId;
      }

      id = R.id.caption_unit_position;
      TextView captionUnitPosition = ViewBindings.findChildViewById(rootView, id);
      if (captionUnitPosition == null) {
        break missingId;
      }

      id = R.id.center_aligned_option;
      ConstraintLayout centerAlignedOption = ViewBindings.findChildViewById(rootView, id);
      if (centerAlignedOption == null) {
        break missingId;
      }

      id = R.id.center_aligned_radio_button;
      RadioButton centerAlignedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (centerAlignedRadioButton == null) {
        break missingId;
      }

      id = R.id.custom_radio_button;
      RadioButton customRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customRadioButton == null) {
        break missingId;
      }

      id = R.id.custom_value;
      // A plain TextView with the ID custom_value would fail the implicit cast on this line, while
      // edit_custom below accepts any TextView.
      EditText customValue = ViewBindings.findChildViewById(rootView, id);
      if (customValue == null) {
        break missingId;
      }

      id = R.id.dollar_radio_button;
      RadioButton dollarRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dollarRadioButton == null) {
        break missingId;
      }

      id = R.id.edit_custom;
      TextView editCustom = ViewBindings.findChildViewById(rootView, id);
      if (editCustom == null) {
        break missingId;
      }

      id = R.id.euro_radio_button;
      RadioButton euroRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (euroRadioButton == null) {
        break missingId;
      }

      id = R.id.fifth_unit_option;
      ConstraintLayout fifthUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (fifthUnitOption == null) {
        break missingId;
      }

      id = R.id.first_unit_option;
      ConstraintLayout firstUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (firstUnitOption == null) {
        break missingId;
      }

      id = R.id.fourth_unit_option;
      ConstraintLayout fourthUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthUnitOption == null) {
        break missingId;
      }

      id = R.id.left_aligned_option;
      ConstraintLayout leftAlignedOption = ViewBindings.findChildViewById(rootView, id);
      if (leftAlignedOption == null) {
        break missingId;
      }

      id = R.id.left_aligned_radio_button;
      RadioButton leftAlignedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (leftAlignedRadioButton == null) {
        break missingId;
      }

      id = R.id.left_side_option;
      ConstraintLayout leftSideOption = ViewBindings.findChildViewById(rootView, id);
      if (leftSideOption == null) {
        break missingId;
      }

      id = R.id.left_side_radio_button;
      RadioButton leftSideRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (leftSideRadioButton == null) {
        break missingId;
      }

      id = R.id.none_radio_button;
      RadioButton noneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (noneRadioButton == null) {
        break missingId;
      }

      id = R.id.percent_radio_button;
      RadioButton percentRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (percentRadioButton == null) {
        break missingId;
      }

      id = R.id.pound_radio_button;
      RadioButton poundRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (poundRadioButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The loader is first fetched as a plain View, with no type requirement, and only then
      // wrapped.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Wrapping the loader fails inside ValvivikLoaderBinding.bind if its children are missing, with
      // that class's error rather than the message below, and the remaining lookups are skipped.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // Lookups from here on run only if wrapping the loader succeeded, so a faulty loader hides
      // any view missing further down the list.
      id = R.id.right_aligned_option;
      ConstraintLayout rightAlignedOption = ViewBindings.findChildViewById(rootView, id);
      if (rightAlignedOption == null) {
        break missingId;
      }

      id = R.id.right_aligned_radio_button;
      RadioButton rightAlignedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rightAlignedRadioButton == null) {
        break missingId;
      }

      id = R.id.right_side_option;
      ConstraintLayout rightSideOption = ViewBindings.findChildViewById(rootView, id);
      if (rightSideOption == null) {
        break missingId;
      }

      id = R.id.right_side_radio_button;
      RadioButton rightSideRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rightSideRadioButton == null) {
        break missingId;
      }

      id = R.id.second_unit_option;
      ConstraintLayout secondUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (secondUnitOption == null) {
        break missingId;
      }

      id = R.id.sixth_unit_option;
      ConstraintLayout sixthUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (sixthUnitOption == null) {
        break missingId;
      }

      id = R.id.third_unit_option;
      ConstraintLayout thirdUnitOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdUnitOption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, with binding_progressBar in
      // the progressBar slot. The root cast fails with ClassCastException if bind was given a view
      // that is not a ConstraintLayout, and only after all thirty-one lookups have succeeded.
      return new FragmentNumberConfigBinding((ConstraintLayout) rootView, action, appBar,
          captionAlignment, captionUnit, captionUnitPosition, centerAlignedOption,
          centerAlignedRadioButton, customRadioButton, customValue, dollarRadioButton, editCustom,
          euroRadioButton, fifthUnitOption, firstUnitOption, fourthUnitOption, leftAlignedOption,
          leftAlignedRadioButton, leftSideOption, leftSideRadioButton, noneRadioButton,
          percentRadioButton, poundRadioButton, binding_progressBar, rightAlignedOption,
          rightAlignedRadioButton, rightSideOption, rightSideRadioButton, secondUnitOption,
          sixthUnitOption, thirdUnitOption, toolbar);
    }
    // getResourceName maps the numeric ID back to its full resource name for the message. The
    // NullPointerException propagates out of bind and out of both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
