/*
 * Binds the fragment_filter layout and exposes as final fields its app bar, toolbar, header and
 * content containers, an icon, the attribute-name and selected-count texts, a parent check box and
 * the filter list. inflate creates the tree without letting the inflater attach it and passes it
 * to bind. bind looks up nine IDs in a fixed order and builds the object only when all are
 * present; otherwise it throws with the first missing ID. The root must be a ConstraintLayout.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentFilterBinding implements ViewBinding {
  /**
   * The same object that bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView attributeName;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Only located here; nothing in this binding sets its adapter or contents.
   */
  @NonNull
  public final RecyclerViewWithEmptyView filterRv;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView numberOfSelectedItems;

  @NonNull
  public final MaterialCheckBox parentCheckBox;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentFilterBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView attributeName, @NonNull ConstraintLayout content,
      @NonNull RecyclerViewWithEmptyView filterRv, @NonNull ConstraintLayout header,
      @NonNull ImageView icon, @NonNull TextView numberOfSelectedItems,
      @NonNull MaterialCheckBox parentCheckBox, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.attributeName = attributeName;
    this.content = content;
    this.filterRv = filterRv;
    this.header = header;
    this.icon = icon;
    this.numberOfSelectedItems = numberOfSelectedItems;
    this.parentCheckBox = parentCheckBox;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    // addView needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the throw below can report whichever ID was tried
    // last.
    int id;
    missingId: {
      id = R.id.app_bar;
      // The search covers the root's descendants, not the root itself; null here means no view
      // below it has this ID.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.attribute_name;
      TextView attributeName = ViewBindings.findChildViewById(rootView, id);
      if (attributeName == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.filter_rv;
      // A view with this ID but of another class fails with ClassCastException at this assignment
      // rather than taking the break.
      RecyclerViewWithEmptyView filterRv = ViewBindings.findChildViewById(rootView, id);
      if (filterRv == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.numberOfSelectedItems;
      TextView numberOfSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfSelectedItems == null) {
        break missingId;
      }

      id = R.id.parentCheckBox;
      MaterialCheckBox parentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (parentCheckBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root of any type other than
      // ConstraintLayout throws ClassCastException at the cast.
      return new FragmentFilterBinding((ConstraintLayout) rootView, appBar, attributeName, content,
          filterRv, header, icon, numberOfSelectedItems, parentCheckBox, toolbar);
    }
    // A missing toolbar, for example, gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
