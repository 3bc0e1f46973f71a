/*
 * Binds the item_table_string layout to typed fields for its card and name views. The one-argument
 * inflate forwards to the three-argument one, which inflates without attaching, adds the root to
 * parent only on request, and passes it to bind. bind resolves card, then name, and a missing one
 * raises a NullPointerException carrying that view's resource name.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

public final class ItemTableStringBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView name;

  private ItemTableStringBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableStringBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's layout attributes are not turned into layout params
    // for any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_table_string, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableStringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout, and another root type throws
      // ClassCastException.
      return new ItemTableStringBinding((FrameLayout) rootView, card, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
