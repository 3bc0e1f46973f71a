/*
 * Holds the views of a status-change row: two TextViews for the old and new status, an arrow
 * ImageView and a Guideline used for positioning. inflate builds the view tree, attaches it by
 * hand only when asked, and passes the root to bind. bind looks up the four children in a fixed
 * order, throws naming the first missing one, and otherwise wraps them. The fields are final, so a
 * holder always refers to the views it was bound with.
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

public final class ItemActivityStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * A Guideline only anchors constraints and has no content, yet its lookup is still required.
   */
  @NonNull
  public final Guideline guideline45;

  @NonNull
  public final TextView newStatus;

  @NonNull
  public final TextView oldStatus;

  private ItemActivityStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull Guideline guideline45, @NonNull TextView newStatus, @NonNull TextView oldStatus) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.guideline45 = guideline45;
    this.newStatus = newStatus;
    this.oldStatus = oldStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view stays detached, and the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row root itself; the parent, when given, only supplies layout params until
    // addView below.
    View root = inflater.inflate(R.layout.item_activity_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order is arrow, guideline45, newStatus, oldStatus. id tracks the current lookup, so a break
    // leaves it naming the view that was null.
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

      id = R.id.newStatus;
      TextView newStatus = ViewBindings.findChildViewById(rootView, id);
      if (newStatus == null) {
        break missingId;
      }

      id = R.id.oldStatus;
      TextView oldStatus = ViewBindings.findChildViewById(rootView, id);
      if (oldStatus == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; calling bind on any other view type throws
      // ClassCastException here.
      return new ItemActivityStatusBinding((ConstraintLayout) rootView, arrow, guideline45,
          newStatus, oldStatus);
    }
    // Runs only after a break, converting the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
