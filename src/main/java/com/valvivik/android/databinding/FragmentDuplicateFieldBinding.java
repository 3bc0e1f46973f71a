/*
 * Binds the views of the fragment_duplicate_field layout to typed, non-null fields so callers skip
 * repeated id lookups. Both inflate overloads hand the new view tree to bind, and callers with an
 * already inflated tree can call bind directly. bind resolves every required id and only then
 * calls the private constructor. The object holds only these references and keeps no other state.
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

public final class FragmentDuplicateFieldBinding implements ViewBinding {
  /**
   * Layout root, reached through getRoot rather than as a public field; bind casts the given view
   * to ConstraintLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RadioButton duplicateConfiguration;

  @NonNull
  public final ConstraintLayout duplicateConfigurationOption;

  @NonNull
  public final RadioButton duplicateContent;

  @NonNull
  public final ConstraintLayout duplicateContentOption;

  @NonNull
  public final TextView fieldName;

  /**
   * Binding of an included loader layout rather than a plain View; bind builds it from the view
   * found under the progressBar id.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDuplicateFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull RadioButton duplicateConfiguration,
      @NonNull ConstraintLayout duplicateConfigurationOption,
      @NonNull RadioButton duplicateContent,
      @NonNull ConstraintLayout duplicateContentOption, @NonNull TextView fieldName,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.duplicateConfiguration = duplicateConfiguration;
    this.duplicateConfigurationOption = duplicateConfigurationOption;
    this.duplicateContent = duplicateContent;
    this.duplicateContentOption = duplicateContentOption;
    this.fieldName = fieldName;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDuplicateFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the same result as inflating with no parent and no attachment, so no container is
    // available for deriving the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDuplicateFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the root is added only by
    // the explicit step below and never twice.
    View root = inflater.inflate(R.layout.fragment_duplicate_field, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDuplicateFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null breaks out of this block, leaving id set to
    // the missing view. For example, if action and app_bar resolve but duplicate_configuration
    // does not, the exception names duplicate_configuration and the later lookups never run.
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

      id = R.id.duplicate_configuration;
      RadioButton duplicateConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (duplicateConfiguration == null) {
        break missingId;
      }

      id = R.id.duplicate_configuration_option;
      ConstraintLayout duplicateConfigurationOption = ViewBindings.findChildViewById(rootView, id);
      if (duplicateConfigurationOption == null) {
        break missingId;
      }

      id = R.id.duplicate_content;
      RadioButton duplicateContent = ViewBindings.findChildViewById(rootView, id);
      if (duplicateContent == null) {
        break missingId;
      }

      id = R.id.duplicate_content_option;
      ConstraintLayout duplicateContentOption = ViewBindings.findChildViewById(rootView, id);
      if (duplicateContentOption == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Fetched as a plain View because it is the root of an included layout; its own children are
      // then resolved by the nested bind, which can fail on its own.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDuplicateFieldBinding((ConstraintLayout) rootView, action, appBar,
          duplicateConfiguration, duplicateConfigurationOption, duplicateContent,
          duplicateContentOption, fieldName, binding_progressBar, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // this point is reached only through a break, so id is always one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
