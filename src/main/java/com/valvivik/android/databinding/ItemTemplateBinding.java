/*
 * Binds the item_template layout: a ConstraintLayout root with fourteen named children, including
 * buttons, an AvatarView, a card, images, texts and two nested layouts. bind is reached from
 * either inflate overload or called directly on an existing root. It looks up every child by id in
 * alphabetical field order and constructs the object only when all fourteen are present. The
 * references are final, so a binding stays tied to the one view tree it was built from.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valvivik.android.R;

import io.getstream.avatarview.AvatarView;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton chooseTemplate;

  @NonNull
  public final AvatarView createdBy;

  @NonNull
  public final TextView createdByName;

  @NonNull
  public final ConstraintLayout descriptionHolder;

  /**
   * Declared as a plain View, so a widget of any type with this id satisfies the lookup in bind
   * without a cast failure.
   */
  @NonNull
  public final View invisibleViewForDisabledState;

  @NonNull
  public final MaterialButton labelNew;

  @NonNull
  public final TextView templateAdvantages;

  @NonNull
  public final MaterialCardView templateCard;

  @NonNull
  public final TextView templateDesc;

  @NonNull
  public final ImageView templateDescArrow;

  @NonNull
  public final ImageView templateImage;

  @NonNull
  public final TextView templateName;

  @NonNull
  public final LinearLayout templateNameHolder;

  @NonNull
  public final TextView templateUsefulForLabel;

  /**
   * Private, so instances come only from bind, which passes views it has already found to be
   * non-null.
   */
  private ItemTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton chooseTemplate, @NonNull AvatarView createdBy,
      @NonNull TextView createdByName, @NonNull ConstraintLayout descriptionHolder,
      @NonNull View invisibleViewForDisabledState, @NonNull MaterialButton labelNew,
      @NonNull TextView templateAdvantages, @NonNull MaterialCardView templateCard,
      @NonNull TextView templateDesc, @NonNull ImageView templateDescArrow,
      @NonNull ImageView templateImage, @NonNull TextView templateName,
      @NonNull LinearLayout templateNameHolder, @NonNull TextView templateUsefulForLabel) {
    this.rootView = rootView;
    this.chooseTemplate = chooseTemplate;
    this.createdBy = createdBy;
    this.createdByName = createdByName;
    this.descriptionHolder = descriptionHolder;
    this.invisibleViewForDisabledState = invisibleViewForDisabledState;
    this.labelNew = labelNew;
    this.templateAdvantages = templateAdvantages;
    this.templateCard = templateCard;
    this.templateDesc = templateDesc;
    this.templateDescArrow = templateDescArrow;
    this.templateImage = templateImage;
    this.templateName = templateName;
    this.templateNameHolder = templateNameHolder;
    this.templateUsefulForLabel = templateUsefulForLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params during inflation. The explicit addView
    // attaches the root afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the message can name the first absent child. With
    // chooseTemplate present but createdBy missing, the exception names createdBy and the
    // remaining twelve lookups never run.
    int id;
    missingId: {
      id = R.id.chooseTemplate;
      // findChildViewById returns a generic type, so the cast to MaterialButton happens at this
      // assignment. A view of another type with this id throws ClassCastException instead of
      // reaching the null check.
      MaterialButton chooseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (chooseTemplate == null) {
        break missingId;
      }

      id = R.id.createdBy;
      AvatarView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.createdByName;
      TextView createdByName = ViewBindings.findChildViewById(rootView, id);
      if (createdByName == null) {
        break missingId;
      }

      id = R.id.descriptionHolder;
      // Nested containers such as this ConstraintLayout are required like any leaf view, and their
      // absence aborts binding just as a missing text would.
      ConstraintLayout descriptionHolder = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHolder == null) {
        break missingId;
      }

      id = R.id.invisibleViewForDisabledState;
      // The lookup is typed View, so this step can fail only when the view is absent, never
      // because of its type.
      View invisibleViewForDisabledState = ViewBindings.findChildViewById(rootView, id);
      if (invisibleViewForDisabledState == null) {
        break missingId;
      }

      id = R.id.labelNew;
      MaterialButton labelNew = ViewBindings.findChildViewById(rootView, id);
      if (labelNew == null) {
        break missingId;
      }

      id = R.id.templateAdvantages;
      TextView templateAdvantages = ViewBindings.findChildViewById(rootView, id);
      if (templateAdvantages == null) {
        break missingId;
      }

      id = R.id.templateCard;
      MaterialCardView templateCard = ViewBindings.findChildViewById(rootView, id);
      if (templateCard == null) {
        break missingId;
      }

      id = R.id.templateDesc;
      TextView templateDesc = ViewBindings.findChildViewById(rootView, id);
      if (templateDesc == null) {
        break missingId;
      }

      id = R.id.templateDescArrow;
      ImageView templateDescArrow = ViewBindings.findChildViewById(rootView, id);
      if (templateDescArrow == null) {
        break missingId;
      }

      id = R.id.templateImage;
      ImageView templateImage = ViewBindings.findChildViewById(rootView, id);
      if (templateImage == null) {
        break missingId;
      }

      id = R.id.templateName;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      id = R.id.templateNameHolder;
      LinearLayout templateNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (templateNameHolder == null) {
        break missingId;
      }

      id = R.id.templateUsefulForLabel;
      TextView templateUsefulForLabel = ViewBindings.findChildViewById(rootView, id);
      if (templateUsefulForLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // Swapping two views of the same type, such as templateDesc and templateName, would still
      // compile but would wire the fields to the wrong views.
      return new ItemTemplateBinding((ConstraintLayout) rootView, chooseTemplate, createdBy,
          createdByName, descriptionHolder, invisibleViewForDisabledState, labelNew,
          templateAdvantages, templateCard, templateDesc, templateDescArrow, templateImage,
          templateName, templateNameHolder, templateUsefulForLabel);
    }
    // getResourceName gives the full package:type/entry name of the failing id, and the error is
    // raised as a NullPointerException rather than a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
