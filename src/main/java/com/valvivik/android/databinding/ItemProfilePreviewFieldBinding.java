/*
 * Holds direct references to the four child views of the item_profile_preview_field layout, a
 * divider, an icon and two text views, under a ConstraintLayout root. Either inflate builds the
 * view tree from the layout resource and hands it to bind, or a caller passes an existing tree
 * straight to bind. bind resolves every child by ID before the private constructor runs, so a
 * returned binding never carries a null field.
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

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

public final class ItemProfilePreviewFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final TextView fieldValue;

  /**
   * Private, so bind is the only path to an instance, and each field is set once from a view
   * already checked for null.
   */
  private ItemProfilePreviewFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull ImageView fieldIcon,
      @NonNull TextView fieldTitle, @NonNull TextView fieldValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.fieldIcon = fieldIcon;
    this.fieldTitle = fieldTitle;
    this.fieldValue = fieldValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfilePreviewFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfilePreviewFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the call returns the layout root
    // rather than parent, while parent still supplies layout params; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_profile_preview_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfilePreviewFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found; when
    // only fieldIcon is absent the message ends in com.valvivik.android:id/fieldIcon.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldIcon;
      ImageView fieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.fieldValue;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and it runs only
      // after all four lookups have passed.
      return new ItemProfilePreviewFieldBinding((ConstraintLayout) rootView, divider, fieldIcon,
          fieldTitle, fieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
