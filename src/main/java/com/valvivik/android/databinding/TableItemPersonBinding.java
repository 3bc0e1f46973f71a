/*
 * Binds the table_item_person layout, exposing its FrameLayout root, a card, a ConstraintLayout
 * container and a more text view. bind looks up card, container and more in turn beneath the root.
 * Any miss jumps out of the labeled block to a NullPointerException naming that id, and only a
 * full set yields the binding.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

public final class TableItemPersonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * A child layout, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView more;

  private TableItemPersonBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout container, @NonNull TextView more) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.more = more;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the view is added only once, by the addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.table_item_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The generic result is cast to ConstraintLayout on assignment, so a view with this id of
      // another type throws ClassCastException rather than breaking out.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.more;
      // Looked up last; if card or container is missing, this line is never reached and the error
      // names that earlier id.
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The root itself is cast to FrameLayout; the children were typed on assignment above.
      return new TableItemPersonBinding((FrameLayout) rootView, card, container, more);
    }
    // Builds the message from the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
