/*
 * Inflates or wraps the popup_suggestions layout, whose root is a MaterialCardView, and exposes
 * the single RecyclerView beneath it. The inflate overloads pass the inflated card to bind, which
 * requires the RecyclerView and throws a NullPointerException naming its ID if it is absent.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

public final class PopupSuggestionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView suggestions;

  private PopupSuggestionsBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView suggestions) {
    this.rootView = rootView;
    this.suggestions = suggestions;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated detached; addView attaches it only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.popup_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only beneath the card, so the RecyclerView must be a
      // descendant, not the root itself.
      id = R.id.suggestions;
      RecyclerView suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new PopupSuggestionsBinding((MaterialCardView) rootView, suggestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
