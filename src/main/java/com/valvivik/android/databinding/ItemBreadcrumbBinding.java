/*
 * Gives typed access to the item_breadcrumb layout: a ConstraintLayout root containing a nested
 * breadCrumb layout with an icon, a title and an arrow. inflate creates the view and passes it to
 * bind. bind looks up breadCrumb, breadCrumbArrow, breadCrumbIcon and breadCrumbTitle in that
 * order and throws a NullPointerException with the resource name of the first missing one.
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

import com.valvivik.android.R;

public final class ItemBreadcrumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout found by id below the root, not the root itself; getRoot() returns
   * the outer layout.
   */
  @NonNull
  public final ConstraintLayout breadCrumb;

  @NonNull
  public final ImageView breadCrumbArrow;

  @NonNull
  public final ImageView breadCrumbIcon;

  @NonNull
  public final TextView breadCrumbTitle;

  private ItemBreadcrumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout breadCrumb, @NonNull ImageView breadCrumbArrow,
      @NonNull ImageView breadCrumbIcon, @NonNull TextView breadCrumbTitle) {
    this.rootView = rootView;
    this.breadCrumb = breadCrumb;
    this.breadCrumbArrow = breadCrumbArrow;
    this.breadCrumbIcon = breadCrumbIcon;
    this.breadCrumbTitle = breadCrumbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params during inflation; attaching is a separate addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_breadcrumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBreadcrumbBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.breadCrumb;
      // The lookup is typed by the assignment target; a view with this id that is not a
      // ConstraintLayout fails with a ClassCastException here rather than being reported as
      // missing.
      ConstraintLayout breadCrumb = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumb == null) {
        break missingId;
      }

      id = R.id.breadCrumbArrow;
      ImageView breadCrumbArrow = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumbArrow == null) {
        break missingId;
      }

      id = R.id.breadCrumbIcon;
      ImageView breadCrumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumbIcon == null) {
        break missingId;
      }

      id = R.id.breadCrumbTitle;
      TextView breadCrumbTitle = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumbTitle == null) {
        break missingId;
      }

      // Reached once all four children are found; the root cast throws ClassCastException if the
      // outer view is not a ConstraintLayout.
      return new ItemBreadcrumbBinding((ConstraintLayout) rootView, breadCrumb, breadCrumbArrow,
          breadCrumbIcon, breadCrumbTitle);
    }
    // For example, if breadCrumbArrow is absent, the message ends with a name such as
    // com.valvivik.android:id/breadCrumbArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
