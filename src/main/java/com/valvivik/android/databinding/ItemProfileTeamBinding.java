/*
 * Binds the item_profile_team layout: a ConstraintLayout root holding a MaterialDivider, an
 * AvatarView and two text views, teamMembers and teamName. inflate creates the tree from the
 * layout resource and forwards it to bind; bind resolves each child by ID, throwing on the first
 * one missing, and otherwise passes all four to the private constructor. getRoot returns the same
 * root that inflate may have added to a parent.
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

import com.google.android.material.divider.MaterialDivider;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class ItemProfileTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final AvatarView teamIcon;

  @NonNull
  public final TextView teamMembers;

  @NonNull
  public final TextView teamName;

  private ItemProfileTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull AvatarView teamIcon,
      @NonNull TextView teamMembers, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.divider = divider;
    this.teamIcon = teamIcon;
    this.teamMembers = teamMembers;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so inflate returns the layout root; parent, if given, only
    // supplies layout params until addView attaches the root. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_profile_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileTeamBinding bind(@NonNull View rootView) {
    int id;
    // The block is left either by the return, when every lookup succeeds, or by a break carrying
    // the ID just tried; a missing teamIcon, for example, yields a message ending in id/teamIcon.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.teamIcon;
      AvatarView teamIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamIcon == null) {
        break missingId;
      }

      id = R.id.teamMembers;
      TextView teamMembers = ViewBindings.findChildViewById(rootView, id);
      if (teamMembers == null) {
        break missingId;
      }

      id = R.id.teamName;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout, checked
      // only once all four children are found.
      return new ItemProfileTeamBinding((ConstraintLayout) rootView, divider, teamIcon, teamMembers,
          teamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
