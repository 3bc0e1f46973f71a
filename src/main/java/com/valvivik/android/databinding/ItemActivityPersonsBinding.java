/*
 * Holds the views of a persons row: the root ConstraintLayout, which doubles as the container
 * field, and one required TextView named more. The inflate overloads inflate the layout without
 * attaching it, add it to the parent only on request, and hand it to bind. bind performs the
 * single lookup and either throws or builds the holder.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class ItemActivityPersonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view: bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView more;

  private ItemActivityPersonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView more) {
    this.rootView = rootView;
    this.container = container;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityPersonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityPersonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attaching happens by hand, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_activity_persons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityPersonsBinding bind(@NonNull View rootView) {
    // Casting first means a root of any other type throws ClassCastException before the lookup of
    // more.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.more;
    TextView more = ViewBindings.findChildViewById(rootView, id);
    if (more == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemActivityPersonsBinding((ConstraintLayout) rootView, container, more);
  }
}
