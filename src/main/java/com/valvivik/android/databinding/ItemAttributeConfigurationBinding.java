/*
 * Gives typed access to the views of the item_attribute_configuration layout: a ConstraintLayout
 * root holding delete, drag and edit icons, a name text and a status card. Callers either inflate
 * the layout, which then hands the new view to bind, or call bind on a view that is already
 * inflated. bind looks up each child by id and throws a NullPointerException naming the first id
 * it cannot find.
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

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

public final class ItemAttributeConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView dragIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCardView statusCard;

  private ItemAttributeConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull ImageView dragIcon, @NonNull ImageView editIcon,
      @NonNull TextView name, @NonNull MaterialCardView statusCard) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.dragIcon = dragIcon;
    this.editIcon = editIcon;
    this.name = name;
    this.statusCard = statusCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttributeConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttributeConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout params
    // here; attaching, when asked, is done by the addView below.
    View root = inflater.inflate(R.layout.item_attribute_configuration, parent, false);
    // When attachToParent is true the parent must be non-null, or parent.addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttributeConfigurationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.dragIcon;
      ImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragIcon == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status_card;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemAttributeConfigurationBinding((ConstraintLayout) rootView, deleteIcon,
          dragIcon, editIcon, name, statusCard);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing editIcon
    // gives a name such as com.valvivik.android:id/editIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
