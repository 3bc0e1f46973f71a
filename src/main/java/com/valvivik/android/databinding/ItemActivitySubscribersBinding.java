/*
 * Binds a subscriber row: an avatar of the project's CustomAvatarView type, a name TextView, a
 * status TextView and a Guideline anchor. inflate creates the root without attaching it, adds it
 * to the parent only when attachToParent is true, and delegates to bind. bind resolves each child
 * by id in a fixed order. If any is null, bind converts that id to its resource name and throws
 * NullPointerException; otherwise the private constructor stores the views in final fields.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.custom.CustomAvatarView;

public final class ItemActivitySubscribersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CustomAvatarView, so the layout must use that class for this id; the generic result
   * of findChildViewById is cast on assignment, and any other class throws ClassCastException.
   */
  @NonNull
  public final CustomAvatarView avatarView;

  /**
   * The Guideline is only a constraint anchor, but a layout without it still fails bind.
   */
  @NonNull
  public final Guideline guideline80;

  @NonNull
  public final TextView subscriberName;

  @NonNull
  public final TextView subscriberStatus;

  private ItemActivitySubscribersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomAvatarView avatarView, @NonNull Guideline guideline80,
      @NonNull TextView subscriberName, @NonNull TextView subscriberStatus) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.guideline80 = guideline80;
    this.subscriberName = subscriberName;
    this.subscriberStatus = subscriberStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivitySubscribersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivitySubscribersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root, which bind needs; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_activity_subscribers, parent, false);
    // Manual attach requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivitySubscribersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order is avatarView, guideline80, subscriberName, subscriberStatus. Only the first missing
    // view is reported, because the block is left at that point.
    missingId: {
      id = R.id.avatarView;
      CustomAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.guideline80;
      Guideline guideline80 = ViewBindings.findChildViewById(rootView, id);
      if (guideline80 == null) {
        break missingId;
      }

      id = R.id.subscriberName;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      id = R.id.subscriberStatus;
      TextView subscriberStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriberStatus == null) {
        break missingId;
      }

      // The constructor argument order must match its parameters; the two TextViews share a type,
      // so swapping them would compile but bind the wrong views.
      return new ItemActivitySubscribersBinding((ConstraintLayout) rootView, avatarView, guideline80,
          subscriberName, subscriberStatus);
    }
    // Runs only after a break, while id still holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
