/*
 * Binds the fragment_person_attribute_tab layout and exposes its list, its info banner with an
 * icon, a close icon and a message text as final fields. The inflate overloads create the view
 * tree and pass it to bind. bind looks each view up in a fixed order and throws, naming the first
 * one it cannot find.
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

import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

public final class FragmentPersonAttributeTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewWithEmptyView RV;

  @NonNull
  public final ImageView closeInfo;

  /**
   * Typed as ConstraintLayout, so the view carrying info_banner must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout infoBanner;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView message;

  private FragmentPersonAttributeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewWithEmptyView RV, @NonNull ImageView closeInfo,
      @NonNull ConstraintLayout infoBanner, @NonNull ImageView infoIcon,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.RV = RV;
    this.closeInfo = closeInfo;
    this.infoBanner = infoBanner;
    this.infoIcon = infoIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonAttributeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned binding's root is in
    // no hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonAttributeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_person_attribute_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonAttributeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order RV, close_info, info_banner, info_icon, message. The first null
      // breaks out with id still holding that entry, so a layout lacking both info_icon and
      // message reports only info_icon.
      id = R.id.RV;
      RecyclerViewWithEmptyView RV = ViewBindings.findChildViewById(rootView, id);
      if (RV == null) {
        break missingId;
      }

      id = R.id.close_info;
      ImageView closeInfo = ViewBindings.findChildViewById(rootView, id);
      if (closeInfo == null) {
        break missingId;
      }

      id = R.id.info_banner;
      ConstraintLayout infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FragmentPersonAttributeTabBinding((ConstraintLayout) rootView, RV, closeInfo, infoBanner,
          infoIcon, message);
    }
    // The numeric id is mapped back to its resource name, so the NullPointerException names the
    // layout entry that is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
