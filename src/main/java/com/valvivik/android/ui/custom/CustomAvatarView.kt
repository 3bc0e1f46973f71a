/*
 * Shows an AvatarView inside an inflated layout with a rounded card, sized by the caller. Every
 * constructor ends in init, which inflates the layout into this view and keeps the AvatarView. It
 * then sizes the initials and the root layout and gives the avatar and the card the same corner
 * radius. The XML constructors read the three sizes from attributes.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.card.MaterialCardView
import com.valvivik.android.R
import com.valvivik.android.utils.px

import io.getstream.avatarview.AvatarView

class CustomAvatarView : ConstraintLayout {
  private lateinit var cnt: Context
  private lateinit var view: View
  lateinit var avatarView: AvatarView

  constructor(context: Context, width: Int, height: Int, borderRadius: Int) : super(context) {
    init(context, width, height, borderRadius)
  }

  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    // The typed array is recycled as soon as the three dimensions are read.
    val ass = context.obtainStyledAttributes(attrs, R.styleable.CustomAvatarView)
    val width = ass.getDimension(R.styleable.CustomAvatarView_avatarWidth, 0f).toInt()
    val height = ass.getDimension(R.styleable.CustomAvatarView_avatarHeight, 0f).toInt()
    val borderRadius =
        ass.getDimension(R.styleable.CustomAvatarView_avatarBorderRadius, 0f).toInt()
    ass.recycle()
    // All three attributes must be positive. If any is missing or zero, all three fall back to the
    // defaults of init, so a width alone is ignored.
    if (width > 0 && height > 0 && borderRadius > 0) {
      init(context, width, height, borderRadius)
    } else {
      init(context)
    }

  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
      defStyleAttr) {
    val ass = context.obtainStyledAttributes(attrs, R.styleable.CustomAvatarView)
    val width = ass.getDimension(R.styleable.CustomAvatarView_avatarWidth, 0f).toInt()
    val height = ass.getDimension(R.styleable.CustomAvatarView_avatarHeight, 0f).toInt()
    val borderRadius =
        ass.getDimension(R.styleable.CustomAvatarView_avatarBorderRadius, 0f).toInt()
    ass.recycle()
    if (width > 0 && height > 0 && borderRadius > 0) {
      init(context, width, height, borderRadius)
    } else {
      init(context)
    }
  }

  /**
   * Must run before avatarView is read, since it is lateinit.
   */
  fun init(context: Context, width: Int = 24.px, height: Int = 24.px, borderRadius: Int = 4.px) {
    cnt = context
    view = LayoutInflater.from(context).inflate(R.layout.custom_avatar_view_with_border, this)
    avatarView = view.findViewById(R.id.avatar_view)
    // Integer half of the width, for example 48 gives 24.
    avatarView.setAvatarInitialsTextSize(width/2)
    // This replaces the root layout's existing params with a fixed width and height.
    view.findViewById<ConstraintLayout>(R.id.root_cl).layoutParams = ConstraintLayout.LayoutParams(width, height)
    avatarView.setAvatarBorderRadius(borderRadius.toFloat())
    view.findViewById<MaterialCardView>(R.id.card).radius = borderRadius.toFloat()
  }
}
