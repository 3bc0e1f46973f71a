/*
 * Binds the fragment_archive_or_trash_screen layout. inflate creates the tree, and bind finds two
 * children by id. The view under progressBar is not stored directly. It is handed to
 * ValvivikLoaderBinding.bind, so this bind also fails whenever that call throws. Callers reach the
 * loader only through the nested binding object.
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
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

/**
 * Binding for R.layout.fragment_archive_or_trash_screen: a RecyclerViewWithEmptyView list and a
 * nested ValvivikLoaderBinding under progressBar.
 */
public final class FragmentArchiveOrTrashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView elements;

  /**
   * Holds the nested binding object rather than the View found under the progressBar id.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  private FragmentArchiveOrTrashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewWithEmptyView elements, @NonNull ValvivikLoaderBinding progressBar) {
    this.rootView = rootView;
    this.elements = elements;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveOrTrashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveOrTrashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the ConstraintLayout root is returned for bind. parent only supplies
    // layout params unless attachToParent adds the view, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_archive_or_trash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveOrTrashScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.elements;
      // findChildViewById is generic, so the view's type is checked on this assignment. A view of
      // another class under this id throws ClassCastException rather than breaking out.
      RecyclerViewWithEmptyView elements = ViewBindings.findChildViewById(rootView, id);
      if (elements == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View, because the whole view under this id goes to
      // ValvivikLoaderBinding.bind.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // An exception from ValvivikLoaderBinding.bind passes straight out of this method. Only a
      // missing progressBar view itself reaches the missing-id report below.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      return new FragmentArchiveOrTrashScreenBinding((ConstraintLayout) rootView, elements,
          binding_progressBar);
    }
    // After a break, id is either R.id.elements or R.id.progressBar, and the message names
    // whichever one was looked up last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
