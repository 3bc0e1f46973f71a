// Stand-in for Stream's AvatarView (io.getstream.avatarview), which no registry serves: an ImageView that shows its
// image, or, while it has none, initials on a colour; clipped to a circle or a rounded rectangle, with a border and an
// optional indicator (a drawable, or a dot with a border) in one corner. Setting initials clears the image; an image
// loaded afterwards (glide.loadImage) shows over them.
package io.getstream.avatarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AvatarView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    private int borderWidth;
    private int borderColor;
    private float borderRadius;
    private AvatarShape shape;
    private String initials;
    private int initialsTextColor;
    private int initialsBackgroundColor;
    private int initialsTextSize;
    private float initialsTextSizeRatio;
    private int initialsTextStyle;
    private Drawable placeholder;
    private Drawable errorPlaceholder;
    private boolean indicatorEnabled;
    private IndicatorPosition indicatorPosition;
    private int indicatorColor;
    private int indicatorBorderColor;
    private float indicatorSizeCriteria;
    private float indicatorBorderSizeCriteria;
    private Drawable indicatorDrawable;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, 0);
        try {
            borderWidth = a.getDimensionPixelSize(R.styleable.AvatarView_avatarViewBorderWidth, Math.round(3 * dp));
            borderColor = a.getColor(R.styleable.AvatarView_avatarViewBorderColor, Color.WHITE);
            borderRadius = a.getDimension(R.styleable.AvatarView_avatarViewBorderRadius, 6 * dp);
            shape = AvatarShape.values()[a.getInt(R.styleable.AvatarView_avatarViewShape, 0)];
            initials = a.getString(R.styleable.AvatarView_avatarViewInitials);
            initialsTextColor = a.getColor(R.styleable.AvatarView_avatarViewInitialsTextColor, Color.WHITE);
            initialsBackgroundColor = a.getColor(R.styleable.AvatarView_avatarViewInitialsBackgroundColor, Color.GRAY);
            initialsTextSize = a.getDimensionPixelSize(R.styleable.AvatarView_avatarViewInitialsTextSize, -1);
            initialsTextSizeRatio = a.getFloat(R.styleable.AvatarView_avatarViewInitialsTextSizeRatio, 0.33f);
            initialsTextStyle = a.getInt(R.styleable.AvatarView_avatarViewInitialsTextStyle, Typeface.NORMAL);
            placeholder = a.getDrawable(R.styleable.AvatarView_avatarViewPlaceholder);
            errorPlaceholder = a.getDrawable(R.styleable.AvatarView_avatarViewErrorPlaceholder);
            indicatorEnabled = a.getBoolean(R.styleable.AvatarView_avatarViewIndicatorEnabled, false);
            indicatorPosition = IndicatorPosition.values()[a.getInt(R.styleable.AvatarView_avatarViewIndicatorPosition, 3)];
            indicatorColor = a.getColor(R.styleable.AvatarView_avatarViewIndicatorColor, Color.GREEN);
            indicatorBorderColor = a.getColor(R.styleable.AvatarView_avatarViewIndicatorBorderColor, Color.WHITE);
            indicatorSizeCriteria = a.getFloat(R.styleable.AvatarView_avatarViewIndicatorSizeCriteria, 8f);
            indicatorBorderSizeCriteria = a.getFloat(R.styleable.AvatarView_avatarViewIndicatorBorderSizeCriteria, 10f);
            indicatorDrawable = a.getDrawable(R.styleable.AvatarView_avatarViewIndicatorDrawable);
        } finally {
            a.recycle();
        }
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        path.reset();
        if (shape == AvatarShape.CIRCLE) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(path);
        if (getDrawable() == null && initials != null && !initials.isEmpty()) {
            drawInitials(canvas);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawPath(path, paint);
        }
        if (indicatorEnabled) {
            drawIndicator(canvas);
        }
    }

    private void drawInitials(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(initialsBackgroundColor);
        canvas.drawPath(path, paint);
        paint.setColor(initialsTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, initialsTextStyle));
        paint.setTextSize(initialsTextSize > 0 ? initialsTextSize : Math.min(getWidth(), getHeight()) * initialsTextSizeRatio);
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(initials, getWidth() / 2f, baseline, paint);
    }

    private void drawIndicator(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) / Math.max(indicatorSizeCriteria, 1f);
        boolean left = indicatorPosition == IndicatorPosition.TOP_LEFT || indicatorPosition == IndicatorPosition.BOTTOM_LEFT;
        boolean top = indicatorPosition == IndicatorPosition.TOP_LEFT || indicatorPosition == IndicatorPosition.TOP_RIGHT;
        float l = left ? 0 : getWidth() - size;
        float t = top ? 0 : getHeight() - size;
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(Math.round(l), Math.round(t), Math.round(l + size), Math.round(t + size));
            indicatorDrawable.draw(canvas);
            return;
        }
        float border = size / Math.max(indicatorBorderSizeCriteria, 1f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorBorderColor);
        canvas.drawCircle(l + size / 2, t + size / 2, size / 2, paint);
        paint.setColor(indicatorColor);
        canvas.drawCircle(l + size / 2, t + size / 2, size / 2 - border, paint);
    }

    public String getAvatarInitials() {
        return initials;
    }

    /** Initials show while the view has no image; setting some clears the current image. */
    public void setAvatarInitials(@Nullable String value) {
        initials = value;
        if (value != null && !value.isEmpty()) {
            setImageDrawable(null);
        }
        invalidate();
    }

    public int getAvatarInitialsTextSize() {
        return initialsTextSize;
    }

    public void setAvatarInitialsTextSize(int px) {
        initialsTextSize = px;
        invalidate();
    }

    public float getAvatarInitialsTextSizeRatio() {
        return initialsTextSizeRatio;
    }

    public void setAvatarInitialsTextSizeRatio(float ratio) {
        initialsTextSizeRatio = ratio;
        invalidate();
    }

    public int getAvatarInitialsTextColor() {
        return initialsTextColor;
    }

    public void setAvatarInitialsTextColor(int color) {
        initialsTextColor = color;
        invalidate();
    }

    public int getAvatarInitialsTextStyle() {
        return initialsTextStyle;
    }

    public void setAvatarInitialsTextStyle(int typefaceStyle) {
        initialsTextStyle = typefaceStyle;
        invalidate();
    }

    public int getAvatarInitialsBackgroundColor() {
        return initialsBackgroundColor;
    }

    public void setAvatarInitialsBackgroundColor(int color) {
        initialsBackgroundColor = color;
        invalidate();
    }

    public int getAvatarBorderWidth() {
        return borderWidth;
    }

    public void setAvatarBorderWidth(int px) {
        borderWidth = px;
        invalidate();
    }

    public int getAvatarBorderColor() {
        return borderColor;
    }

    public void setAvatarBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public float getAvatarBorderRadius() {
        return borderRadius;
    }

    public void setAvatarBorderRadius(float px) {
        borderRadius = px;
        invalidate();
    }

    public void setAvatarBorderRadius(int px) {
        setAvatarBorderRadius((float) px);
    }

    public AvatarShape getAvatarShape() {
        return shape;
    }

    public void setAvatarShape(AvatarShape value) {
        shape = value;
        invalidate();
    }

    @Nullable
    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(@Nullable Drawable drawable) {
        placeholder = drawable;
    }

    @Nullable
    public Drawable getErrorPlaceholder() {
        return errorPlaceholder;
    }

    public void setErrorPlaceholder(@Nullable Drawable drawable) {
        errorPlaceholder = drawable;
    }

    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public IndicatorPosition getIndicatorPosition() {
        return indicatorPosition;
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        indicatorPosition = position;
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public int getIndicatorBorderColor() {
        return indicatorBorderColor;
    }

    public void setIndicatorBorderColor(int color) {
        indicatorBorderColor = color;
        invalidate();
    }

    /** The indicator is the smaller side of the view divided by this. */
    public float getIndicatorSizeCriteria() {
        return indicatorSizeCriteria;
    }

    public void setIndicatorSizeCriteria(float criteria) {
        indicatorSizeCriteria = criteria;
        invalidate();
    }

    /** The indicator dot's border is the indicator size divided by this. */
    public float getIndicatorBorderSizeCriteria() {
        return indicatorBorderSizeCriteria;
    }

    public void setIndicatorBorderSizeCriteria(float criteria) {
        indicatorBorderSizeCriteria = criteria;
        invalidate();
    }

    @Nullable
    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(@Nullable Drawable drawable) {
        indicatorDrawable = drawable;
        invalidate();
    }
}
