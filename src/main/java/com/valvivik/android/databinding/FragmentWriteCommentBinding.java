/*
 * Binds the fragment_write_comment layout to typed fields: a ConstraintLayout root with an app
 * bar, a toolbar, an Aztec rich-text editor and its formatting toolbar, a scroll view, an extended
 * floating action button and an included loader. inflate builds the tree and delegates to bind.
 * bind resolves each child by id in order and constructs the holder only when all seven are
 * present; otherwise it throws, naming the missing id. The loader include is wrapped in its own
 * ValvivikLoaderBinding instead of being kept as a plain view.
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

public final class FragmentWriteCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AztecText aztecRichText;

  /**
   * The two Aztec views are bound as separate fields, and nothing in this class connects the
   * editor to its toolbar.
   */
  @NonNull
  public final AztecToolbar aztecRichTextToolbar;

  /**
   * A nested binding for the included loader layout, not a View.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentWriteCommentBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so bind receives the layout root. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_write_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteCommentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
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

      // The include is handled in two steps: find its root as a plain View, then wrap it in the
      // loader binding.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // ValvivikLoaderBinding.bind runs before scroll_view and toolbar are checked, so whatever it
      // does with a malformed include happens ahead of those two lookups.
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

      // Reached only when all seven lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws.
      return new FragmentWriteCommentBinding((ConstraintLayout) rootView, action, appBar,
          aztecRichText, aztecRichTextToolbar, binding_progressBar, scrollView, toolbar);
    }
    // id is left at the first failed lookup. For example, if app_bar is absent, app_bar is named
    // even when later ids such as toolbar are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
