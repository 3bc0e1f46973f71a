/*
 * Binds bottom_sheet_emoji_picker, whose ConstraintLayout root holds one EmojiPickerView. With a
 * single required view, bind checks it directly and throws a NullPointerException naming
 * emoji_picker if it is missing. inflate builds the tree and calls bind.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class BottomSheetEmojiPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiPickerView emojiPicker;

  private BottomSheetEmojiPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiPickerView emojiPicker) {
    this.rootView = rootView;
    this.emojiPicker = emojiPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is inflated without parent layout params
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.bottom_sheet_emoji_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEmojiPickerBinding bind(@NonNull View rootView) {
    int id = R.id.emoji_picker;
    EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
    if (emojiPicker == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new BottomSheetEmojiPickerBinding((ConstraintLayout) rootView, emojiPicker);
  }
}
