/*
 * Binds the fragment_inbox layout to typed fields: inflate builds the view tree, optionally adds
 * it to a parent, then hands it to bind, which looks up the avatar view by id and builds the
 * holder. The layout root must be a ConstraintLayout, and it is exposed both through getRoot and
 * through the public root field, which point at the same object. If the avatar view is missing,
 * bind throws a NullPointerException naming its resource.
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

import io.getstream.avatarview.AvatarView;

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ConstraintLayout root;

  private FragmentInboxBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the view the parent's layout params but returns the
    // layout root instead of the parent; it is added below only on request, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentInboxBinding((ConstraintLayout) rootView, avatarView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
