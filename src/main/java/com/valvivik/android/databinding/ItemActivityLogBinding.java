/*
 * Wraps one inflated activity-log row and exposes its nine required child views as final fields,
 * so callers can fill them without repeated lookups. Both inflate overloads produce the root view
 * and pass it to bind. bind looks up every child by id and throws at the first one that is absent;
 * otherwise it builds the holder through the private constructor. Instances never change after
 * construction, and getRoot returns the same ConstraintLayout that bind received, for the caller
 * to place in a list or container.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class ItemActivityLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null because bind refuses to construct the holder if any lookup
   * returns null.
   */
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * A Guideline only anchors constraints and draws nothing, but bind still treats its absence as a
   * missing required view.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView relativeTime;

  @NonNull
  public final TextView status;

  /**
   * Private so that every instance comes from bind, which has already checked every argument.
   */
  private ItemActivityLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionIcon, @NonNull TextView actionType, @NonNull AvatarView avatarView,
      @NonNull FrameLayout contentContainer, @NonNull Guideline guideline5,
      @NonNull ImageView imgExpand, @NonNull TextView name, @NonNull TextView relativeTime,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionType = actionType;
    this.avatarView = avatarView;
    this.contentContainer = contentContainer;
    this.guideline5 = guideline5;
    this.imgExpand = imgExpand;
    this.name = name;
    this.relativeTime = relativeTime;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the view detached, and the root's layout_ attributes have
    // nothing to resolve against; inside a list or container, use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than the parent,
    // which bind needs, while a non-null parent still supplies layout params. Attaching is done by
    // hand afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout that lacks any expected id fails here, not at
    // first use of a field.
    return bind(root);
  }

  @NonNull
  public static ItemActivityLogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, and the first null leaves the block with id still naming it. For
    // example, if actionIcon exists but actionType does not, id is R.id.actionType and the
    // remaining seven lookups never run.
    missingId: {
      id = R.id.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.actionType;
      TextView actionType = ViewBindings.findChildViewById(rootView, id);
      if (actionType == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.imgExpand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.relativeTime;
      TextView relativeTime = ViewBindings.findChildViewById(rootView, id);
      if (relativeTime == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if bind
      // was given a root that is not a ConstraintLayout.
      return new ItemActivityLogBinding((ConstraintLayout) rootView, actionIcon, actionType,
          avatarView, contentContainer, guideline5, imgExpand, name, relativeTime, status);
    }
    // getResourceName turns the numeric id held at the break into its package:type/name form for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
