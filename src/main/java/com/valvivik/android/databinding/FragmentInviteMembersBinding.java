/*
 * Binds the fragment_invite_members layout, whose only tracked child is an included layout with id
 * nestedView. inflate builds the tree and passes it to bind, which finds the nestedView child and
 * hands it to InviteNewMembersBinding.bind, so the outer holder exposes the inner binding rather
 * than a raw view. The root is kept as a plain View, so unlike the sibling bindings there is no
 * cast on the root that could fail.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

public final class FragmentInviteMembersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final InviteNewMembersBinding nestedView;

  private FragmentInviteMembersBinding(@NonNull View rootView,
      @NonNull InviteNewMembersBinding nestedView) {
    this.rootView = rootView;
    this.nestedView = nestedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteMembersBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.nestedView;
      View nestedView = ViewBindings.findChildViewById(rootView, id);
      if (nestedView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it always receives a non-null
      // view.
      InviteNewMembersBinding binding_nestedView = InviteNewMembersBinding.bind(nestedView);

      return new FragmentInviteMembersBinding(rootView, binding_nestedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
