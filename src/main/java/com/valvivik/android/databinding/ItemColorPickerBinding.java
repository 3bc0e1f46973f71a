/*
 * Binds the item_color_picker layout: a FrameLayout root containing one MaterialCardView found
 * under R.id.materialCardView. inflate builds the tree, and bind returns a binding when the card
 * exists or throws a NullPointerException carrying the card id's resource name.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

public final class ItemColorPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The card view inside the root; getRoot returns the enclosing FrameLayout, not this card.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  private ItemColorPickerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView materialCardView) {
    this.rootView = rootView;
    this.materialCardView = materialCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls parent.addView, so it requires a non-null parent; otherwise parent
    // only informs layout params.
    View root = inflater.inflate(R.layout.item_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout.
      return new ItemColorPickerBinding((FrameLayout) rootView, materialCardView);
    }
    // Only reached after a failed lookup, so id is R.id.materialCardView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
