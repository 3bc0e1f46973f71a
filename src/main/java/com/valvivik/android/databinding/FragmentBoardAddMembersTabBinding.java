/*
 * Binds fragment_board_add_members_tab, a ConstraintLayout whose single required child is a
 * RecyclerViewWithEmptyView under R.id.rv. inflate inflates the layout and passes its root to
 * bind, which returns the binding or throws if that list is missing.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentBoardAddMembersTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView rv;

  private FragmentBoardAddMembersTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewWithEmptyView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardAddMembersTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardAddMembersTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below when requested, so the returned binding wraps the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.fragment_board_add_members_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardAddMembersTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      // The lookup is typed by assignment, so a view with this ID of another type fails here with
      // a ClassCastException.
      RecyclerViewWithEmptyView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentBoardAddMembersTabBinding((ConstraintLayout) rootView, rv);
    }
    // Reached only when rv is not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
