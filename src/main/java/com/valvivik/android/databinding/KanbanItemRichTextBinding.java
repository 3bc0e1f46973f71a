/*
 * Wraps the kanban_item_rich_text layout, a lone TextView that serves as both the root and the
 * name field. bind only null-checks and casts, with no child lookups.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvivik.android.R;

@SuppressWarnings("UnusedReference")
public final class KanbanItemRichTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Aliases rootView, so changes through either reference affect the same view.
   */
  @NonNull
  public final TextView name;

  private KanbanItemRichTextBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanItemRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanItemRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the TextView itself rather than parent.
    View root = inflater.inflate(R.layout.kanban_item_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanItemRichTextBinding bind(@NonNull View rootView) {
    // Needed because casting null would otherwise succeed and the null would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView name = (TextView) rootView;

    return new KanbanItemRichTextBinding(name, name);
  }
}
