/*
 * Binds the fragment_item_activity_attribute_dialog layout, which holds an app bar with a toolbar,
 * an arrow image, and an old value and a new value, each with its label. inflate builds the view
 * tree and calls bind, which resolves seven child ids one after another and casts the root to
 * ConstraintLayout. Every child is required: the first one missing ends the lookups and turns into
 * a NullPointerException carrying its resource name. Once built, the holder only exposes the views
 * and keeps no other state.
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

public final class FragmentItemActivityAttributeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNewValue;

  @NonNull
  public final TextView tvNewValueLabel;

  @NonNull
  public final TextView tvOldValue;

  @NonNull
  public final TextView tvOldValueLabel;

  private FragmentItemActivityAttributeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView arrow, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvNewValue, @NonNull TextView tvNewValueLabel, @NonNull TextView tvOldValue,
      @NonNull TextView tvOldValueLabel) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow = arrow;
    this.toolbar = toolbar;
    this.tvNewValue = tvNewValue;
    this.tvNewValueLabel = tvNewValueLabel;
    this.tvOldValue = tvOldValue;
    this.tvOldValueLabel = tvOldValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemActivityAttributeDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemActivityAttributeDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach stays false so the returned view is the
    // layout root, which is added to the parent below when requested.
    View root = inflater.inflate(R.layout.fragment_item_activity_attribute_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemActivityAttributeDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    // The labelled block lets each failed check jump straight to the throw below with id still set
    // to the view being looked up; a full pass returns from inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNewValue;
      TextView tvNewValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNewValue == null) {
        break missingId;
      }

      id = R.id.tvNewValueLabel;
      TextView tvNewValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewValueLabel == null) {
        break missingId;
      }

      id = R.id.tvOldValue;
      TextView tvOldValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOldValue == null) {
        break missingId;
      }

      id = R.id.tvOldValueLabel;
      TextView tvOldValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOldValueLabel == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException even when every child exists.
      return new FragmentItemActivityAttributeDialogBinding((ConstraintLayout) rootView, appBar,
          arrow, toolbar, tvNewValue, tvNewValueLabel, tvOldValue, tvOldValueLabel);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.valvivik.android:id/tvOldValue if that view were the one missing, which keeps the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
