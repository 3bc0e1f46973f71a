/*
 * Inflates or wraps the kanban_item_subitems_status_summary layout and exposes a TextView and a
 * StatusSummaryView from beneath its ConstraintLayout root. Either inflate overload passes the
 * inflated root to bind, which looks up both children and throws if either is absent. The result
 * is an immutable pair of references plus the root.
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
import com.valvivik.android.ui.custom.StatusSummaryView;

public final class KanbanItemSubitemsStatusSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView summaryText;

  /**
   * Typed as the project's StatusSummaryView, so the view carrying this ID must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final StatusSummaryView summaryView;

  private KanbanItemSubitemsStatusSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView summaryText, @NonNull StatusSummaryView summaryView) {
    this.rootView = rootView;
    this.summaryText = summaryText;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemSubitemsStatusSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemSubitemsStatusSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false for attachment; a true attachToParent is honoured afterwards
    // through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.kanban_item_subitems_status_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemSubitemsStatusSummaryBinding bind(@NonNull View rootView) {
    int id;
    // summaryText is checked before summaryView, so when both are missing the exception names
    // summaryText.
    missingId: {
      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.summaryView;
      // A view found under this ID that is not a StatusSummaryView raises ClassCastException on
      // this assignment instead of reaching the null check.
      StatusSummaryView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      // The constructor runs only when both lookups returned views.
      return new KanbanItemSubitemsStatusSummaryBinding((ConstraintLayout) rootView, summaryText,
          summaryView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
