/*
 * Binds the views of the fragment_edit_comment layout, including a rich text editor and a separate
 * formatting toolbar, to non-null fields. Both inflate overloads pass the new root to bind. bind
 * checks each required id before the private constructor stores the results. The object holds only
 * these references.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valvivik.android.R;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.toolbar.AztecToolbar;

public final class FragmentEditCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Rich text editor view from the Aztec library; aztecRichTextToolbar is found under its own id,
   * and this class does not link the two.
   */
  @NonNull
  public final AztecText aztecRichText;

  @NonNull
  public final AztecToolbar aztecRichTextToolbar;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Arguments follow the lookup order in bind, with the root first.
   */
  private FragmentEditCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull AztecText aztecRichText, @NonNull AztecToolbar aztecRichTextToolbar,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ScrollView scrollView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.aztecRichText = aztecRichText;
    this.aztecRichTextToolbar = aztecRichTextToolbar;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout and returns the same view that bind
   * received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root from it, while
    // false leaves attachment to the branch below.
    View root = inflater.inflate(R.layout.fragment_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return straight to the exception code, so no partly filled
    // binding is ever created.
    missingId: {
      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.aztec_rich_text;
      AztecText aztecRichText = ViewBindings.findChildViewById(rootView, id);
      if (aztecRichText == null) {
        break missingId;
      }

      id = R.id.aztec_rich_text_toolbar;
      AztecToolbar aztecRichTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aztecRichTextToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs right after its own lookup, so a missing view inside the loader
      // layout is reported before scroll_view and toolbar are checked.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentEditCommentBinding((ConstraintLayout) rootView, action, appBar,
          aztecRichText, aztecRichTextToolbar, binding_progressBar, scrollView, toolbar);
    }
    // Builds the message from the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
