/*
 * Binds the item_profile_preview_section layout, whose ConstraintLayout root holds a single
 * required text view, labelSection. inflate builds the tree from the layout and passes it to bind,
 * which checks that view before the private constructor stores it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class ItemProfilePreviewSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelSection;

  private ItemProfilePreviewSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelSection) {
    this.rootView = rootView;
    this.labelSection = labelSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfilePreviewSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfilePreviewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout root; when attachToParent is
    // true the root is added to parent by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_preview_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfilePreviewSectionBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labelled block has a single exit besides the return: a null
    // lookup jumps past the return to the error path.
    missingId: {
      id = R.id.labelSection;
      TextView labelSection = ViewBindings.findChildViewById(rootView, id);
      if (labelSection == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemProfilePreviewSectionBinding((ConstraintLayout) rootView, labelSection);
    }
    // getResourceName turns the ID into a readable name, such as
    // "com.valvivik.android:id/labelSection", for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
