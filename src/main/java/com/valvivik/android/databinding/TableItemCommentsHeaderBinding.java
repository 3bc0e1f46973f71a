/*
 * Binds the table_item_comments_header layout, whose binding carries only its FrameLayout root.
 * Both inflate overloads end in bind, which has no child lookups to do.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvivik.android.R;

public final class TableItemCommentsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TableItemCommentsHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.table_item_comments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemCommentsHeaderBinding bind(@NonNull View rootView) {
    // With no child views to look up, this check is the only guard against a null root; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new TableItemCommentsHeaderBinding((FrameLayout) rootView);
  }
}
