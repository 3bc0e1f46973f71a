/*
 * Binds the item_card_rich_text layout: a ConstraintLayout root holding one AztecText editor from
 * the Aztec library. inflate creates the tree, and bind finds the editor by R.id.text, throwing a
 * NullPointerException with the resource name when it is absent.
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
import org.wordpress.aztec.AztecText;

public final class ItemCardRichTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The editor view found under R.id.text; its type comes from the Aztec library, not the Android
   * framework.
   */
  @NonNull
  public final AztecText text;

  private ItemCardRichTextBinding(@NonNull ConstraintLayout rootView, @NonNull AztecText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the root is added via parent.addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_card_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardRichTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      AztecText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ItemCardRichTextBinding((ConstraintLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
