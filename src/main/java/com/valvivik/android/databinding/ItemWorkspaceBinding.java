/*
 * Binds the item_workspace layout: a ConstraintLayout root holding a MaterialDivider, a
 * RadioButton, an AvatarView and two TextViews. inflate creates the layout and forwards its root
 * to bind. bind looks up the five children by ID in order and throws on the first one absent, so a
 * returned instance has every field set.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

@SuppressWarnings("UnusedReference")
public final class ItemWorkspaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final AvatarView wsImage;

  @NonNull
  public final TextView wsName;

  @NonNull
  public final TextView wsUrl;

  private ItemWorkspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull RadioButton radioButton,
      @NonNull AvatarView wsImage, @NonNull TextView wsName, @NonNull TextView wsUrl) {
    this.rootView = rootView;
    this.divider = divider;
    this.radioButton = radioButton;
    this.wsImage = wsImage;
    this.wsName = wsName;
    this.wsUrl = wsUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, and parent, if given, supplies layout params.
    // Attachment happens next and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkspaceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break it names the missing view. For example, if
    // radio_button is absent, divider was already found, wsImage is never searched and the message
    // names radio_button.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.wsImage;
      AvatarView wsImage = ViewBindings.findChildViewById(rootView, id);
      if (wsImage == null) {
        break missingId;
      }

      id = R.id.wsName;
      TextView wsName = ViewBindings.findChildViewById(rootView, id);
      if (wsName == null) {
        break missingId;
      }

      id = R.id.wsUrl;
      TextView wsUrl = ViewBindings.findChildViewById(rootView, id);
      if (wsUrl == null) {
        break missingId;
      }

      return new ItemWorkspaceBinding((ConstraintLayout) rootView, divider, radioButton, wsImage,
          wsName, wsUrl);
    }
    // The resource name is fetched only on failure, so a successful bind never queries Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
