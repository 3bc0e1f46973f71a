/*
 * Binds a row that shows a text attribute changing, with TextViews for the old and new text, an
 * arrow ImageView and a Guideline anchor. inflate inflates the layout detached, adds it to the
 * parent only when asked, and passes the root to bind. bind resolves the four children in a fixed
 * order, throwing NullPointerException with the resource name of the first missing one, and
 * otherwise stores them in final fields through the private constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class ItemActivityTextAttributeChangedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * A Guideline has no content of its own; it is bound only because the layout declares it with an
   * id.
   */
  @NonNull
  public final Guideline guideline45;

  @NonNull
  public final TextView newText;

  @NonNull
  public final TextView oldText;

  private ItemActivityTextAttributeChangedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull Guideline guideline45, @NonNull TextView newText,
      @NonNull TextView oldText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.guideline45 = guideline45;
    this.newText = newText;
    this.oldText = oldText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityTextAttributeChangedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is returned detached, and its root layout_ attributes are not
    // applied against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityTextAttributeChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind; attaching with a null parent would fail at
    // addView.
    View root = inflater.inflate(R.layout.item_activity_text_attribute_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityTextAttributeChangedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order is arrow, guideline45, newText, oldText. For example, if only oldText is missing, the
    // first three succeed and id ends as R.id.oldText.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.guideline45;
      Guideline guideline45 = ViewBindings.findChildViewById(rootView, id);
      if (guideline45 == null) {
        break missingId;
      }

      id = R.id.newText;
      TextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.oldText;
      TextView oldText = ViewBindings.findChildViewById(rootView, id);
      if (oldText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ItemActivityTextAttributeChangedBinding((ConstraintLayout) rootView, arrow,
          guideline45, newText, oldText);
    }
    // Reached only after a break, so id names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
