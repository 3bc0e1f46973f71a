/*
 * Turns an EditText into a six-box code entry: the real text and caret are made transparent, and
 * onDraw paints one rounded box per character with the uppercase character inside. The first empty
 * box also gets a drawn caret. Once the view is laid out, box geometry is computed once, focus and
 * the keyboard are requested, and a main-thread coroutine flips a blink flag and redraws every 500
 * ms. A TextWatcher reports a full entry to the listener, or reports that the user has typed again
 * after displayErrorState. disableInput paints every box in the error color and stops focus,
 * editing and blinking.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.R
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.showKeyboard
import com.valvivik.android.utils.themeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OtpFields : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * onOtpEntered receives the full code in uppercase; onOtpErrorCleared fires when the user
     * types again after an error.
     */
    interface OtpFieldsInterface {
        fun onOtpEntered(pin: String)
        fun onOtpErrorCleared()
    }

    /**
     * This value also sets the input length limit and the completion check, so changing it changes
     * all three together.
     */
    private val numOfBoxes = 6
    private val boxPaint: Paint = android.graphics.Paint()
    private val textPaint: Paint = android.graphics.Paint()
    private val cursorPaint: Paint = android.graphics.Paint()

    private val colorBoxDefault = themeColor(context, R.attr.colorOutlineVariant)
    private val colorBoxFilled = themeColor(context, R.attr.colorOutline)
    private val colorBoxError = themeColor(context, R.attr.colorError)
    private val colorText = themeColor(context, R.attr.colorOnSurface)

    private val colorCursor = themeColor(context, R.attr.colorPrimary)

    /**
     * Both are fractions of a box: the margin is trimmed from each side of the outline, and the
     * corner radius scales with the box width.
     */
    private val boxMarginPercent = 0.07F
    private val boxRadiusPercent = 0.14F

    private var listener: OtpFieldsInterface? = null

    private val boxes: MutableList<RectF> = mutableListOf()

    /**
     * The Main dispatcher keeps the invalidate calls from the blink loop on the UI thread.
     */
    private val blinkAnimationScope = CoroutineScope(Dispatchers.Main)

    private var blinkAnimationJob: Job? = null
    private val blinkingDelay: Long = 500

    /**
     * displayCursor is the blink phase; isBlinkingAnimation is set by each blink tick and cleared
     * after each draw, so redraws not caused by a tick, such as typing, show the caret steadily.
     */
    private var displayCursor: Boolean = false
    private var isBlinkingAnimation: Boolean = false

    private var isErrorDisplayed: Boolean = false
    private var isTooManyAttemptsDisplayed: Boolean = false

    init {
        boxPaint.apply {
            style = android.graphics.Paint.Style.STROKE
            color = colorBoxDefault
            strokeWidth = getPx(2) * 0.6F
            isAntiAlias = true
        }

        textPaint.apply {
            color = colorText
            textSize = getPx(17).toFloat()
            isAntiAlias = true
        }

        cursorPaint.apply {
            color = colorCursor
            strokeWidth = getPx(2) * 0.5F
        }

        // The EditText still owns input and the IME, but only what onDraw paints is visible.
        setBackgroundColor(Color.TRANSPARENT)
        setTextColor(Color.TRANSPARENT)
        setTextIsSelectable(false)
        // Stops the keyboard from opening its full-screen extract editor, which would hide the
        // boxes.
        imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // The length filter caps input at six characters, and the second filter removes unwanted
        // characters from each inserted chunk.
        filters = arrayOf(
            InputFilter.LengthFilter(numOfBoxes),
            // Drops surrogates (emoji halves), other symbols and whitespace
            InputFilter { source, _, _, _, _, _ ->
                source!!.filter {
                    Character.getType(it) != Character.SURROGATE.toInt() &&
                        Character.getType(it) != Character.OTHER_SYMBOL.toInt() &&
                        !Character.isWhitespace(it)
                }
            },
        )
        maxLines = 1
        isAllCaps = true
        isCursorVisible = false
        isSelected = false
        isClickable = false

        // Before the first layout, width and height are zero, so the work waits for a layout pass;
        // the listener removes itself, so boxes are built only once.
        if (this.isLaidOut && !this.isLayoutRequested) {
            calculateBoxSizes()
            this.requestFocus()

            showKeyboard()
            startBlinkingAnimation()
        } else {
            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    calculateBoxSizes()
                    this@OtpFields.requestFocus()

                    this@OtpFields.showKeyboard()
                    startBlinkingAnimation()
                }
            })
        }

        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A complete entry takes priority, so when six characters arrive after an error, only
            // onOtpEntered fires and the error flag stays set.
            override fun afterTextChanged(s: Editable?) {
                if (isOtpEntryComplete()) {
                    listener?.onOtpEntered(this@OtpFields.text.toString().uppercase())
                } else if (isUserInputChangedAfterError(this@OtpFields.text)) {
                    listener?.onOtpErrorCleared()
                    isErrorDisplayed = false
                }
            }
        })
    }

    private fun isOtpEntryComplete(): Boolean {
        return text?.length == numOfBoxes
    }

    /**
     * After displayErrorState clears the text, the empty field does not count; only the next typed
     * character does.
     */
    private fun isUserInputChangedAfterError(s: Editable?): Boolean {
        return isErrorDisplayed && s != null && s.isNotEmpty()
    }

    private fun calculateBoxSizes() {
        // Example: width 600 and height 120 give an outline of min(100, 120) = 100 (integer
        // division) and an inner size of 93, so startX = (600 - 558) / 2 = 21 and startY = 13.5.
        val boxOutlineSize: Float = minOf((width / numOfBoxes), height).toFloat()
        val boxInnerSize = boxOutlineSize - (boxMarginPercent * boxOutlineSize)

        val startX: Float = (width - (numOfBoxes * boxInnerSize)) / 2
        val startY: Float = (height - boxInnerSize) / 2

        for (i in 0 until numOfBoxes) {
            // Continuing the example: box 0 spans left 28 to right 107 (79 wide), and each
            // following box shifts right by 93.
            val left = startX + (i * boxInnerSize) + (boxMarginPercent * boxOutlineSize)
            val right = left + boxInnerSize - (boxMarginPercent * boxOutlineSize * 2)
            // The bottom is the top plus the width, so every box is square.
            boxes.add(RectF(left, 0F + startY, right, (right - left) + startY))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val otpText = text.toString().uppercase()
        // Only the first empty box gets the caret; later empty boxes use the default color.
        var shouldDisplayCursorInBox = true

        for ((index, box) in boxes.withIndex()) {
            // In the too-many-attempts state, every box is error-colored and no text or caret is
            // drawn.
            if (isTooManyAttemptsDisplayed) {
                boxPaint.color = colorBoxError
            } else if (otpText.length > index) {
                val currentChar = otpText[index].toString()
                val textCenterX = box.left + (box.width() - textPaint.measureText(currentChar)) / 2
                // Ascent is negative, so subtracting descent plus ascent places the baseline with
                // the glyph vertically centered in the box.
                val textCenterY =
                    box.top + (box.height() - (textPaint.descent() + textPaint.ascent())) / 2

                boxPaint.color = colorBoxFilled
                textPaint.color = colorText
                canvas.drawText(currentChar, textCenterX, textCenterY, textPaint)
            } else if (shouldDisplayCursorInBox) {
                boxPaint.color = colorBoxFilled

                if (!isBlinkingAnimation) {
                    drawCursor(canvas, box)
                } else if (displayCursor) {
                    drawCursor(canvas, box)
                }
                shouldDisplayCursorInBox = false
            } else {
                boxPaint.color = colorBoxDefault
            }

            // For a 79-wide box, the radius is about 11.
            val radius = (box.right - box.left) * boxRadiusPercent
            canvas.drawRoundRect(box, radius, radius, boxPaint)
        }
        // Clearing this means the next draw not caused by a tick shows the caret without blinking.
        isBlinkingAnimation = false
    }

    /**
     * Draws a vertical line through the box centre, one third of the box width long, centred
     * vertically.
     */
    private fun drawCursor(canvas: Canvas, box: RectF) {
        val cursorX = box.left + (box.right - box.left) / 2
        val cursorLength = (box.right - box.left) / 3
        val cursorStartY =
            box.top + (box.bottom - box.top) / 2 - cursorLength / 2

        canvas.drawLine(cursorX, cursorStartY, cursorX, cursorStartY + cursorLength, cursorPaint)
    }

    private fun startBlinkingAnimation() {
        // Cancelling first keeps a single loop running, so repeated layout or focus events do not
        // stack toggles.
        blinkAnimationJob?.cancel()
        blinkAnimationJob = blinkAnimationScope.launch {
            while (true) {
                displayCursor = !displayCursor
                isBlinkingAnimation = true
                invalidate()
                delay(blinkingDelay)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blinkAnimationJob?.cancel()
    }

    /**
     * Blinking pauses while the window is unfocused and restarts when focus returns.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            blinkAnimationJob?.cancel()
        } else {
            startBlinkingAnimation()
        }
    }

    fun setOtpFieldsListener(listener: OtpFieldsInterface) {
        this.listener = listener
    }

    /**
     * The flag is set before clearing, so the afterTextChanged call for the empty text leaves it
     * set.
     */
    fun displayErrorState() {
        isErrorDisplayed = true
        clearOtpFields()
    }

    /**
     * Cancelling the job stops blink redraws.
     */
    fun disableInput() {
        isTooManyAttemptsDisplayed = true
        isFocusable = false
        isEnabled = false
        blinkAnimationJob?.cancel()
    }

    fun enableInput() {
        isFocusable = true
        isEnabled = true
    }

    fun clearOtpFields() {
        setText("")
    }

    /**
     * Every selection change moves the cursor back to the end, so edits can only append or delete
     * at the end, matching left-to-right box filling.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = getText()
        if (text != null) {
            setSelection(text.length)
        }
    }
}
