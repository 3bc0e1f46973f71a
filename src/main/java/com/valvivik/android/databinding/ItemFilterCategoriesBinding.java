/*
 * Wraps the item_filter_categories layout so callers reach its children as final fields instead of
 * repeated lookups. inflate builds the view tree and hands the root to bind. bind looks up four
 * required children by id and passes them, with the root, to the private constructor. Because
 * instances come only from bind, every field is non-null; a layout lacking any of the ids makes
 * bind throw rather than return a partial binding.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

/**
 * Holds the root and the four children found under it; fields are final, so a binding stays tied
 * to one view tree.
 */
public final class ItemFilterCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView numberOfItems;

  @NonNull
  public final CheckBox selected;

  @NonNull
  public final TextView title;

  private ItemFilterCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView nextIcon, @NonNull TextView numberOfItems, @NonNull CheckBox selected,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.nextIcon = nextIcon;
    this.numberOfItems = numberOfItems;
    this.selected = selected;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the item root and not the parent;
    // when attachToParent is true the addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the id that was not found,
    // which the error message reports.
    missingId: {
      id = R.id.nextIcon;
      ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.numberOfItems;
      TextView numberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfItems == null) {
        break missingId;
      }

      id = R.id.selected;
      CheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemFilterCategoriesBinding((ConstraintLayout) rootView, nextIcon, numberOfItems,
          selected, title);
    }
    // Example: nextIcon found but numberOfItems absent leaves id = R.id.numberOfItems, so the
    // message ends with a name such as com.valvivik.android:id/numberOfItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
