/*
 * Binds the table_item_tag layout, exposing its FrameLayout root, a card, a ConstraintLayout
 * container, a number text view and a Material Chip named tag. bind looks up card, container,
 * number and tag in that order beneath the root. The first absent view breaks out of the labeled
 * block and is named in a NullPointerException; only when all four exist is the binding built.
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
import com.google.android.material.chip.Chip;
import com.valvivik.android.R;

public final class TableItemTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * A child layout, distinct from the FrameLayout root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView number;

  /**
   * Typed as the Material Chip class; the lookup cast requires that exact type or a subclass.
   */
  @NonNull
  public final Chip tag;

  private TableItemTagBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout container, @NonNull TextView number, @NonNull Chip tag) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.number = number;
    this.tag = tag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach gives the root parent's layout params; attaching happens
    // below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.table_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemTagBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id just before its lookup, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      // A view with this id of another type throws ClassCastException on assignment instead of
      // breaking out.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Looked up last; with container missing, for example, this line is never reached and the
      // error names container.
      id = R.id.tag;
      Chip tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // The root is cast to FrameLayout once all four children are found.
      return new TableItemTagBinding((FrameLayout) rootView, card, container, number, tag);
    }
    // Builds the message from the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
