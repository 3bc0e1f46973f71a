/*
 * Binds bottom_sheet_actions, whose CoordinatorLayout root also serves as the snackbar host field,
 * with RV and a drag handle inside it. bind finds the two children by ID, reuses the root for the
 * host field, and throws a NullPointerException naming the first missing ID. inflate creates the
 * tree and calls bind.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.valvivik.android.R;

public final class BottomSheetActionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView RV;

  /**
   * This is the same object as rootView; the root is exposed a second time under this name.
   */
  @NonNull
  public final CoordinatorLayout contextMenuItemSnackbarHost;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  private BottomSheetActionsBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView RV,
      @NonNull CoordinatorLayout contextMenuItemSnackbarHost,
      @NonNull BottomSheetDragHandleView dragHandle) {
    this.rootView = rootView;
    this.RV = RV;
    this.contextMenuItemSnackbarHost = contextMenuItemSnackbarHost;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottom_sheet_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetActionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // RV is checked first, so when both children are absent the error names RV.
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      // The host is the root itself, so it is cast rather than searched for. A root that is not a
      // CoordinatorLayout throws ClassCastException here, after RV has been found.
      CoordinatorLayout contextMenuItemSnackbarHost = (CoordinatorLayout) rootView;

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      return new BottomSheetActionsBinding((CoordinatorLayout) rootView, RV,
          contextMenuItemSnackbarHost, dragHandle);
    }
    // id still holds the ID of the lookup that returned null, which getResourceName turns into a
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
