/*
 * Binds the item_activity_board layout to its two text views under a ConstraintLayout root.
 * inflate builds the tree, and bind looks up both views by id, throwing a NullPointerException
 * that names the first one missing.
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

public final class ItemActivityBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView board;

  @NonNull
  public final TextView boardName;

  private ItemActivityBoardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView board,
      @NonNull TextView boardName) {
    this.rootView = rootView;
    this.board = board;
    this.boardName = boardName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the item's own root. addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityBoardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.board;
      TextView board = ViewBindings.findChildViewById(rootView, id);
      if (board == null) {
        break missingId;
      }

      id = R.id.boardName;
      TextView boardName = ViewBindings.findChildViewById(rootView, id);
      if (boardName == null) {
        break missingId;
      }

      // Built only after both lookups succeeded; the root must be a ConstraintLayout for this cast
      // to work.
      return new ItemActivityBoardBinding((ConstraintLayout) rootView, board, boardName);
    }
    // id still holds the failed lookup, so with both views missing the message names board, which
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
