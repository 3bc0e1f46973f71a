/*
 * Holds the views of the item_space layout: a ConstraintLayout root with an AvatarView and a
 * TextView. Inflation and direct binding both end in bind. bind resolves each child by id in turn
 * and builds the instance only once every lookup succeeds; otherwise it throws, naming the first
 * id that failed.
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

import io.getstream.avatarview.AvatarView;

public final class ItemSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView spaceImage;

  @NonNull
  public final TextView spaceName;

  private ItemSpaceBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView spaceImage,
      @NonNull TextView spaceName) {
    this.rootView = rootView;
    this.spaceImage = spaceImage;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params taken from that
    // parent. The explicit addView then attaches it, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpaceBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break the exception names the first
    // absent view. For example, if the avatar is found but spaceName is not, the message names
    // spaceName.
    int id;
    missingId: {
      id = R.id.spaceImage;
      AvatarView spaceImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceImage == null) {
        break missingId;
      }

      id = R.id.spaceName;
      TextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      return new ItemSpaceBinding((ConstraintLayout) rootView, spaceImage, spaceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
