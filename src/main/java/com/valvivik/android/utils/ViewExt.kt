/*
 * Extension helpers for Android views and strings. They cover the soft keyboard and cursor
 * placement, a MaterialButton that swaps its label for a spinning progress icon, and dp/px
 * conversion using the system display density. They also handle whitespace cleanup, coloured menu
 * titles, shake animations, rounded corners, bitmap capture and click debouncing. Every debounced
 * listener shares one file-level timestamp, so a click accepted on any view, popup menu or toolbar
 * blocks clicks on all the others for the interval. The plain functions at the end forward to the
 * extensions under distinct JVM names.
 */
package com.valvivik.android.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import com.valvivik.android.R

/**
 * Intervals in milliseconds, compared against SystemClock.elapsedRealtime; the extended one is
 * used for toolbar menus and when a caller asks for it.
 */
private const val DEFAULT_CLICK_INTERVAL = 500L
private const val EXTENDED_CLICK_INTERVAL = 800L
/**
 * Time of the last accepted click, shared by every debounced listener in the process. It starts at
 * zero, so the first click is accepted unless it comes within the interval after boot.
 */
private var lastClickTime: Long = 0

fun View.hideKeyboard() {
    // The safe cast yields null if the service is not an InputMethodManager, and then nothing
    // happens.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.setCursorAndShowKeyboard() {
    this.requestFocus()
    // The keyboard request and the cursor move run 300 ms after focus is requested. The cursor is
    // placed after the last character.
    this.postDelayed({
        showKeyboard()
        this.setSelection(this.text.toString().length)
    }, 300)
}

/**
 * Same as setCursorAndShowKeyboard, but the keyboard is requested at once rather than after a
 * delay.
 */
fun EditText.setCursorAtTheEnd() {
    this.requestFocus()
    this.showKeyboard()
    this.setSelection(this.text.toString().length)
}

fun EditText.getCursorBottom(): Int {
    // Needs the text layout, so the view must already be laid out; the line is found from the
    // selection start.
    val line = this.layout.getLineForOffset(this.selectionStart)
    val baseline = this.layout.getLineBottom(line)
    // Adds one more line height below the cursor's line. For example, a line bottom of 120 px with
    // lineHeight 40 gives 160.
    return baseline + this.lineHeight
}

fun EditText.getCursorTop(): Int {
    val line = this.layout.getLineForOffset(this.selectionStart)
    return this.layout.getLineTop(line)
}

fun View.clearFocusAndHideKeyboard() {
    this.clearFocus()
    this.hideKeyboard()
}

/**
 * Returning false leaves the action unconsumed, so the default editor action handling still runs
 * after focus is cleared.
 */
fun EditText.clearFocusOnDone() {
    this.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.clearFocus()
        }
        false
    }
}

fun MaterialButton.setShowProgress(
    showProgress: Boolean,
    @StringRes buttonText: Int,
    @DrawableRes icon: Int? = null,
    iconGravity: Int = MaterialButton.ICON_GRAVITY_TEXT_START
) {
    // Resolves the string resource and delegates to the String overload.
    this.setShowProgress(showProgress, this.context.getString(buttonText), icon, iconGravity)
}

fun MaterialButton.setShowProgress(
    showProgress: Boolean,
    buttonText: String,
    @DrawableRes icon: Int? = null,
    iconGravity: Int = MaterialButton.ICON_GRAVITY_TEXT_START
) {
    // While loading, the text is cleared and the icon sits alone with no padding, coloured with
    // the current text colour. The previous icon, if it was a spinner, is stopped just before
    // being replaced.
    val iconDrawable = if (showProgress) {
        this.text = null
        this.iconPadding = 0
        this.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP

        CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(currentTextColor)
            start()
        }

    } else {
        this.text = buttonText
        this.iconGravity = iconGravity
        // 4 dp converted to pixels through the system density.
        this.iconPadding = 4.getPx()
        if (icon != null) ContextCompat.getDrawable(context, icon) else null
    }

    (this.icon as? CircularProgressDrawable)?.stop()
    this.icon = iconDrawable
    // The spinner animates by invalidating itself, and this callback turns that into a button
    // redraw. Schedule requests are ignored, and a null icon skips the callback.
    this.icon?.callback = object: Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            //Do nothing
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            // Do Nothing
        }
    }
}

/**
 * Truncates toward zero. At density 2.75, 100.getDp() gives 36, 4.getPx() gives 11, and 12.getPx()
 * gives 33.
 */
fun Int.getDp(): Int = (this/(Resources.getSystem().displayMetrics.density)).toInt()

fun Int.getPx(): Int = (this*(Resources.getSystem().displayMetrics.density)).toInt()

/**
 * Java callers see this as getPxOf(dp).
 */
@JvmName("getPxOf")
fun getPx(dp: Int): Int = dp.getPx()

/**
 * Exposes getPx as a property, named px for Java callers.
 */
@get:JvmName("px")
val Int.px: Int get() = getPx()

fun String?.emptyIfOnlyWhitespace(): String {
    // Null and blank input give an empty string; anything else is returned untouched, not trimmed.
    // For example, "  " becomes "" but " a " stays " a ".
    return if (this?.isBlank() == true) "" else this ?: ""
}

fun String?.removeConsecutiveWhitespaces(): String? {
    // After trimming, runs of two or more whitespace characters become one space, while a single
    // tab or newline is kept: "a\tb  c" becomes "a\tb c". Null input returns null.
    val regex = "\\s{2,}".toRegex()
    return this?.trim()?.replace(regex, " ")
}

fun Activity?.isLandscape(): Boolean {
    // A null activity counts as not landscape.
    return this?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}


@SuppressLint("RestrictedApi")
fun MenuItem.colorizeMenuItem(context: Context, titleResId: Int, colorResId: Int) {
    val title = context.getString(titleResId)
    // Only an enabled item gets the coloured span; a disabled one gets the plain resource title.
    if (this.isEnabled) {
        val spannableString = SpannableString.valueOf(title)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context, colorResId
                )
            ),
            0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        this.title = spannableString
    } else {
        this.title = title
    }
}

fun String?.copyToClipboard(context: Context?) {
    // A null context leaves the clipboard null, so nothing is copied.
    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText("label", this)
    clipboard?.let {
        it.setPrimaryClip(clip)
    }
}

fun View.animateShake(duration: Long = 1100) {
    // Swings 7 dp left and right for six segments and ends at rest. The default 1100 ms gives
    // about 183 ms per segment.
    val translateX = 7.getPx().toFloat()
    val animator = ObjectAnimator.ofFloat(
        this, View.TRANSLATION_X, 0f, -translateX, translateX,
        -translateX, translateX, -translateX, 0f
    )
    animator.duration = duration
    animator.start()
}

fun View?.animateBellShake() {
    // The start angle in degrees goes through getPx, so it scales with density: at density 2 it is
    // 30.
    var angle = 15.getPx().toFloat()
    val angleDecreaseFactor = 0.85f
    val durationDecreaseFactor = 0.98f
    var duration = 250L

    if (this != null) {
        val animator = ObjectAnimator.ofFloat(this, View.ROTATION, angle, -angle)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = duration
        // Six repeats mean seven swings, with REVERSE alternating the direction.
        animator.repeatCount = 6
        animator.repeatMode = ObjectAnimator.REVERSE

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // No action needed
            }

            override fun onAnimationEnd(animation: Animator) {
                // Add bounce effect at the end
                val bounceAnimator = ObjectAnimator.ofFloat(this@animateBellShake, View.ROTATION, -angle, 0f)
                bounceAnimator.duration = duration
                bounceAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                // No action needed
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Each repeat shrinks the swing by 15% and the time by 2%. For example, the angle
                // goes 30 → 25.5 → 21.675, and the duration goes 250 → 245 → 240.
                angle *= angleDecreaseFactor
                animator.setFloatValues(angle, -angle)

                duration = (duration * durationDecreaseFactor).toLong()
                animator.duration = duration
            }
        })

        // Set pivot point to mimic bell shake motion
        pivotX = width * 0.5f
        // Width and height are read now, so before layout both are zero and the pivot is the
        // top-left corner.
        pivotY = height * 0.15f  // Roughly at the top of the bell

        animator.start()

    }
}

/**
 * On a plain TextView only isEnabled changes. An EditText becomes a focusable single line without
 * ellipsis, taking text without suggestions.
 */
fun TextView.enableForEditing() {
    this.isEnabled = true
    if (this is EditText) {
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.isSingleLine = true
        this.ellipsize = null
        this.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }
}

fun TextView.disableForEditing() {
    this.isEnabled = false
    if (this is EditText) {
        this.isSingleLine = true
        // Removing the key listener stops typing, and the end of long text is shown as an
        // ellipsis.
        this.keyListener = null
        this.ellipsize = TextUtils.TruncateAt.END
    }
}

fun TextView.setTextEllipsizedBeforeSuffix(text: String, suffix: String) {
    // The text is ellipsized to the view width minus the measured width of a space plus the
    // suffix, then formatted with the suffix. Before layout the width is zero, so the text is cut
    // to nothing.
    this.text = context.getString(
        R.string.label_and_suffix,
        TextUtils.ellipsize(
            text,
            this.paint,
            this.width - this.paint.measureText(" $suffix"),
            TextUtils.TruncateAt.END
        ),
        suffix,
    )
}

fun getScreenHeight(): Int {
    // Full display height in pixels from system resources, not tied to any window.
    return Resources.getSystem().displayMetrics.heightPixels
}

@get:JvmName("screenHeight")
val screenHeight: Int get() = getScreenHeight()

fun View.loadBitmapFromView(): Bitmap {
    // Uses the layout params as exact pixel sizes, so they must be positive; MATCH_PARENT or
    // WRAP_CONTENT would be negative.
    val bitmap = Bitmap.createBitmap(
        layoutParams.width,
        layoutParams.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // Lays the view out at that size before drawing, so it renders even when detached.
    layout(0, 0, layoutParams.width, this.layoutParams.height)
    draw(canvas)
    return bitmap
}

/**
 * The disabled branch styles optionName. The enabled branch recolours the item's current title and
 * ignores optionName.
 */
fun MenuItem.styleMenuItem(context: Context, optionName: String, asDisabled: Boolean = false) {
    if (asDisabled) {
        val spannableString = SpannableString.valueOf(optionName)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(
                context,
                R.color.disabled_item_menu
            )), 0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        title = spannableString
        isEnabled = false
    } else {
        val spannableString = SpannableString.valueOf(title)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.seed
                )
            ), 0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        title = spannableString
        isEnabled = true
    }
}

fun isDoubleClickDetected(extendedClickInterval: Boolean = false): Boolean {
    val interval = if (extendedClickInterval) EXTENDED_CLICK_INTERVAL else DEFAULT_CLICK_INTERVAL
    // A rejected click does not refresh the timestamp, so timing runs from the last accepted
    // click. For example, with an accepted click at 1000, a tap at 1300 is rejected and one at
    // 1600 is accepted.
    return if (SystemClock.elapsedRealtime() - lastClickTime < interval) {
        true
    } else {
        lastClickTime = SystemClock.elapsedRealtime()
        false
    }
}

/**
 * Does nothing on a null view.
 */
fun View?.setSafeOnClickListener(extendedClickInterval: Boolean = false, action: () -> Unit) {
    this?.setOnClickListener {
        if (!isDoubleClickDetected(extendedClickInterval)) {
            action()
        }
    }
}

/**
 * Uses the 500 ms interval; a rejected click returns false, leaving the menu event unhandled.
 */
fun PopupMenu?.setSafeOnMenuItemClickListener(listener: (MenuItem) -> Boolean) {
    this?.setOnMenuItemClickListener { menuItem ->
        if (!isDoubleClickDetected()) {
            listener(menuItem)
        } else {
            false
        }
    }
}

/**
 * Toolbar menus use the 800 ms interval.
 */
fun Toolbar?.setSafeOnMenuItemClickListener(listener: (MenuItem) -> Boolean) {
    this?.setOnMenuItemClickListener { menuItem ->
        if (!isDoubleClickDetected(true)) {
            listener(menuItem)
        } else {
            false
        }
    }
}

fun View.setRoundCorners(
    topLeft: Boolean = false,
    topRight: Boolean = false,
    bottomLeft: Boolean = false,
    bottomRight: Boolean = false
) {
    // Requires a non-null background. Mutating lets this view change its radii without affecting
    // others that share the drawable state.
    val drawable = this.background.mutate()
    if (drawable is GradientDrawable) {
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left;
        // each chosen corner gets 12 dp.
        drawable.cornerRadii = floatArrayOf(
            if (topLeft) 12.getPx().toFloat() else 0f,
            if (topLeft) 12.getPx().toFloat() else 0f,
            if (topRight) 12.getPx().toFloat() else 0f,
            if (topRight) 12.getPx().toFloat() else 0f,
            if (bottomRight) 12.getPx().toFloat() else 0f,
            if (bottomRight) 12.getPx().toFloat() else 0f,
            if (bottomLeft) 12.getPx().toFloat() else 0f,
            if (bottomLeft) 12.getPx().toFloat() else 0f
        )
    }
}

/**
 * The default radius is converted at call time. The outline uses the view's current size on each
 * request, and clipping keeps children inside it.
 */
fun View.makeRoundCorners(radius: Int = 4.getPx()) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    this.clipToOutline = true
}

// The same helpers in the call form some screens use.
@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/**
 * Plain-call form of clearFocusAndHideKeyboard, named clearFocusAndHideKeyboardOf for Java.
 */
@JvmName("clearFocusAndHideKeyboardOf")
fun clearFocusAndHideKeyboard(view: View) = view.clearFocusAndHideKeyboard()

/**
 * Plain-call form of setCursorAndShowKeyboard, keeping its 300 ms delay.
 */
@JvmName("setCursorAndShowKeyboardOf")
fun setCursorAndShowKeyboard(editText: EditText) = editText.setCursorAndShowKeyboard()

/**
 * Plain-call form of removeConsecutiveWhitespaces; it returns null for null input.
 */
@JvmName("removeConsecutiveWhitespacesOf")
fun removeConsecutiveWhitespaces(text: String?) = text.removeConsecutiveWhitespaces()

/**
 * Plain-call form of loadBitmapFromView, with the same layout-params requirement.
 */
@JvmName("loadBitmapFromViewOf")
fun loadBitmapFromView(view: View) = view.loadBitmapFromView()
