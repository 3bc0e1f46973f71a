/*
 * Binds bottom_sheet_board_options, a LinearLayout root holding RV, an add-view button, a drag
 * handle and two labels. The root doubles as the snackbar host field. bind finds five children by
 * ID in a fixed order and throws a NullPointerException naming the first absent one. inflate
 * creates the tree and then calls bind.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.valvivik.android.R;

public final class BottomSheetBoardOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView RV;

  @NonNull
  public final MaterialButton btnAddView;

  /**
   * Refers to the same LinearLayout as rootView; there is no separate view for it.
   */
  @NonNull
  public final LinearLayout contextMenuItemSnackbarHost;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView labelAddView;

  @NonNull
  public final TextView labelSavedViews;

  private BottomSheetBoardOptionsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView RV,
      @NonNull MaterialButton btnAddView, @NonNull LinearLayout contextMenuItemSnackbarHost,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextView labelAddView,
      @NonNull TextView labelSavedViews) {
    this.rootView = rootView;
    this.RV = RV;
    this.btnAddView = btnAddView;
    this.contextMenuItemSnackbarHost = contextMenuItemSnackbarHost;
    this.dragHandle = dragHandle;
    this.labelAddView = labelAddView;
    this.labelSavedViews = labelSavedViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBoardOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBoardOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent but never attaches the root. When attachToParent is true, the
    // root is added here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_board_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBoardOptionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // The lookup order is RV, btnAddView, drag_handle, labelAddView, labelSavedViews. For
      // example, with both labels missing, labelAddView is the one reported.
      id = R.id.RV;
      RecyclerView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      id = R.id.btnAddView;
      MaterialButton btnAddView = ViewBindings.findChildViewById(rootView, id);
      if (btnAddView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If it is not a LinearLayout, this throws
      // ClassCastException after RV and btnAddView have already passed.
      LinearLayout contextMenuItemSnackbarHost = (LinearLayout) rootView;

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.labelAddView;
      TextView labelAddView = ViewBindings.findChildViewById(rootView, id);
      if (labelAddView == null) {
        break missingId;
      }

      id = R.id.labelSavedViews;
      TextView labelSavedViews = ViewBindings.findChildViewById(rootView, id);
      if (labelSavedViews == null) {
        break missingId;
      }

      // This runs only when every lookup returned a view, so each field passed to the constructor
      // is non-null.
      return new BottomSheetBoardOptionsBinding((LinearLayout) rootView, RV, btnAddView,
          contextMenuItemSnackbarHost, dragHandle, labelAddView, labelSavedViews);
    }
    // Entered only through a break, with id left at the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
