/*
 * Gives typed access to the item_board_view layout: a ConstraintLayout holding a board icon image
 * and a text. inflate creates the view and passes it to bind. bind looks up imgViewBoardIcon and
 * then txtBoardView, and throws a NullPointerException with the resource name of the first one
 * missing.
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

public final class ItemBoardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgViewBoardIcon;

  @NonNull
  public final TextView txtBoardView;

  private ItemBoardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgViewBoardIcon, @NonNull TextView txtBoardView) {
    this.rootView = rootView;
    this.imgViewBoardIcon = imgViewBoardIcon;
    this.txtBoardView = txtBoardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_board_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.imgViewBoardIcon;
      ImageView imgViewBoardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBoardIcon == null) {
        break missingId;
      }

      id = R.id.txtBoardView;
      TextView txtBoardView = ViewBindings.findChildViewById(rootView, id);
      if (txtBoardView == null) {
        break missingId;
      }

      // Both lookups succeeded here; a root that is not a ConstraintLayout fails at this cast with
      // ClassCastException.
      return new ItemBoardViewBinding((ConstraintLayout) rootView, imgViewBoardIcon, txtBoardView);
    }
    // For example, when txtBoardView is absent the message ends with a name such as
    // com.valvivik.android:id/txtBoardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
