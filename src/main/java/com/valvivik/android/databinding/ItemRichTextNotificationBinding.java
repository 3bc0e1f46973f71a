/*
 * Binds the item_rich_text_notification layout, whose ConstraintLayout root holds two AztecText
 * views, a MaterialDivider, the TextViews expand and title, and an ImageView. inflate turns the
 * layout resource into a view tree and passes its root to bind; bind finds all six children by ID
 * in a fixed order and hands them to the private constructor. A missing child stops the lookups
 * and raises a NullPointerException that names its resource, so no binding is built with a null
 * field.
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

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import org.wordpress.aztec.AztecText;

public final class ItemRichTextNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AztecText additionalText;

  @NonNull
  public final AztecText content;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView expand;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all six views were found, so each final field is non-null
   * for as long as the binding exists.
   */
  private ItemRichTextNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AztecText additionalText, @NonNull AztecText content,
      @NonNull MaterialDivider divider, @NonNull TextView expand, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.content = content;
    this.divider = divider;
    this.expand = expand;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRichTextNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRichTextNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value as the layout root; when attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.item_rich_text_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRichTextNotificationBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. After a break, the error names that ID, for example
    // "com.valvivik.android:id/expand" when only the expand view is absent.
    int id;
    missingId: {
      id = R.id.additional_text;
      AztecText additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.content;
      AztecText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expand;
      TextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemRichTextNotificationBinding((ConstraintLayout) rootView, additionalText,
          content, divider, expand, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
