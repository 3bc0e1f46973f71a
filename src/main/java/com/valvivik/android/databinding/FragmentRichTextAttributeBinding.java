/*
 * Binds the fragment_rich_text_attribute layout: an action button, an app bar, an Aztec rich-text
 * editor with its Aztec toolbar, a loader binding, a scroll view and a Material toolbar. inflate
 * builds the tree and passes the root to bind. bind looks up all seven references in field order
 * and either returns the finished holder or throws for the first absent id.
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

public final class FragmentRichTextAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The editor and its formatting toolbar are bound as separate fields, and this class does not
   * link them to each other.
   */
  @NonNull
  public final AztecText aztecRichText;

  @NonNull
  public final AztecToolbar aztecRichTextToolbar;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Distinct from aztecRichTextToolbar, which is a separate AztecToolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRichTextAttributeBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentRichTextAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRichTextAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind and its
    // ConstraintLayout cast need. Attaching, when requested, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_rich_text_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRichTextAttributeBinding bind(@NonNull View rootView) {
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

      // aztec_rich_text is checked before aztec_rich_text_toolbar, so a layout lacking both
      // reports only the editor's id.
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

      // Kept as a View only long enough to null-check it and wrap it in ValvivikLoaderBinding.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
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

      return new FragmentRichTextAttributeBinding((ConstraintLayout) rootView, action, appBar,
          aztecRichText, aztecRichTextToolbar, binding_progressBar, scrollView, toolbar);
    }
    // id holds the lookup that broke out of the block, and it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
