package com.iap.basic.alipay.view;

import sdk.shared.ui.widget.drawable.RoundedDrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.iap.alipayplusclient.R;

/**
 * An ImageView that can display normal, rounded or oval images with an optional border.
 */
public class RoundRectImageView extends AppCompatImageView {

    /**
     * The possble ScaleType values supported by this view.
     */
    public static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[] {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * The current drawable.
     */
    public Drawable drawable;

    /**
     * The current background.
     */
    public Drawable backgroundDrawable;

    /**
     * The current ScaleType.
     */
    public ScaleType scaleType;

    /**
     * Sizes are in pixels; the constructor clamps missing or negative attribute values to 0.
     */
    public float mCornerRadius = 0;
    public float mBorderWidth = 0;
    /**
     * Defaults are opaque black for the border and fully transparent for the mask and letter
     * border.
     */
    public ColorStateList mBorderColor = ColorStateList.valueOf(0xFF000000);
    public ColorStateList mMaskOverColor = ColorStateList.valueOf(0x00000000);
    public boolean mOval = false;
    public boolean mMutateBackground = false;
    public float mLetterBorderWidth = 0;
    public ColorStateList mLetterBorderColor = ColorStateList.valueOf(0x00000000);
    /**
     * Alpha is kept on the 0 to 255 scale used by Drawable.setAlpha.
     */
    public int mDrawableAlpha = 255;
    private static final boolean assertionsOff;
    /**
     * The resource id of the current image.
     */
    public int resid;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyle, 0);

        // The XML index is used directly as a position in scaleTypes, so that array must keep the
        // order of the enum values for android:scaleType.
        int index = a.getInt(R.styleable.RoundRectImageView_android_scaleType, -1);
        if (index >= 0) {
            // An index of 8 or more would throw ArrayIndexOutOfBoundsException.
            setScaleType(scaleTypes[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // A default of -1 marks the attribute as absent; it is then clamped to 0 below.
        mCornerRadius = a.getDimensionPixelSize(R.styleable.RoundRectImageView_radius, -1);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundRectImageView_RoundRectWidth, -1);
        mLetterBorderWidth = a.getDimensionPixelSize(R.styleable.RoundRectImageView_letter_bord_width, -1);

        if (mCornerRadius < 0) {
            mCornerRadius = 0;
        }

        if (mBorderWidth < 0) {
            mBorderWidth = 0;
        }

        if (mLetterBorderWidth < 0) {
            mLetterBorderWidth = 0;
        }

        // getColorStateList returns null when the attribute is unset, hence the fallbacks that
        // follow.
        mBorderColor = a.getColorStateList(R.styleable.RoundRectImageView_RoundRectColor);

        if(mBorderColor == null) {
            mBorderColor = ColorStateList.valueOf(0xFF000000);
        }

        mMaskOverColor = a.getColorStateList(R.styleable.RoundRectImageView_mask_over_color);

        if(mMaskOverColor == null) {
            mMaskOverColor = ColorStateList.valueOf(0x00000000);
        }

        mLetterBorderColor = a.getColorStateList(R.styleable.RoundRectImageView_letter_bord_color);

        if(mLetterBorderColor == null) {
            mLetterBorderColor = ColorStateList.valueOf(0x00000000);
        }

        mMutateBackground = a.getBoolean(R.styleable.RoundRectImageView_riv_mutate_background, false);
        mOval = a.getBoolean(R.styleable.RoundRectImageView_riv_oval, false);

        // These defaults have no alpha byte, so they would be fully transparent colours.
        final int letterBackgroundColor = a.getColor(R.styleable.RoundRectImageView_letter_background, 0xcccccc);
        final int letterTextColor = a.getColor(R.styleable.RoundRectImageView_letter_color, 0xffffff);
        if (a.hasValue(R.styleable.RoundRectImageView_letter_background)) {

        }

        // At this point drawable is still null unless super set an image, which goes through the
        // overridden setters.
        updateDrawable();

        // The background is wrapped only when mutation is requested; otherwise it is left as
        // given.
        if(mMutateBackground) {
            updateBackground(true);
            super.setBackgroundDrawable(backgroundDrawable);
        }

        // The TypedArray must be recycled after its last read and not used afterwards.
        a.recycle();
    }

    /**
     * Updates the current drawable's style using the current properties.
     */
    public final void updateDrawable() {
        applyStyle(drawable);
    }

    /**
     * Updates the given drawable with the current style properties.  If the
     * Drawable is a LayerDrawable, then all layers will be updated.
     *
     * @param d the drawable to update
     */
    public final void applyStyle(Drawable d) {

        if (d == null) {
            return;
        }

        // Only RoundedDrawable instances are styled; other drawable types are left unchanged.
        if (d instanceof RoundedDrawable) {
            RoundedDrawable rd = (RoundedDrawable) d;

            // a missing scale type falls back to FIT_CENTER
            ImageView.ScaleType type = scaleType;
            if (type == null) {
                type = ImageView.ScaleType.FIT_CENTER;
            }
            // The scale type is reapplied only on change, which avoids recomputing the drawable's
            // matrix each time.
            if (rd.scaleType != type) {
                rd.scaleType = type;
                rd.applyScaleType();
            }

            rd.cornerRadius = mCornerRadius;
            rd.borderWidth = mBorderWidth;
            rd.borderPaint.setStrokeWidth(mBorderWidth);

            ColorStateList borderColors = mBorderColor;
            if (borderColors == null) {
                borderColors = ColorStateList.valueOf(0);
            }
            rd.borderColors = borderColors;
            // The paint takes the colour for the drawable's current state, with opaque black when
            // no entry matches.
            rd.borderPaint.setColor(borderColors.getColorForState(rd.getState(), 0xFF000000));

            ColorStateList maskOverColors = mMaskOverColor;
            if (maskOverColors == null) {
                maskOverColors = ColorStateList.valueOf(0);
            }
            rd.maskOverColors = maskOverColors;
            rd.maskPaint.setColor(maskOverColors.getColorForState(rd.getState(), 0));

            rd.oval = mOval;
            // Example: a 200x120 bitmap becomes a 120x120 square before being drawn as a circle.
            if (mOval) {
                // an oval uses a square of the smaller bitmap side
                int min = Math.min(rd.bitmapWidth, rd.bitmapHeight);
                rd.bitmapHeight = min;
                rd.bitmapWidth = min;
                RectF rect = rd.bitmapRect;
                float size = min;
                rect.set(0, 0, size, size);
            }

            rd.setAlpha(mDrawableAlpha);
        } else if (d instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) d;
            int count = layerDrawable.getNumberOfLayers();
            for(int i = 0; i < count; i++) {
                applyStyle(layerDrawable.getDrawable(i));
            }
        }
    }

    /**
     * The flag wraps the background in a RoundedDrawable; false only restyles the existing one.
     */
    public final void updateBackground(boolean flag) {
        try {
            if(mMutateBackground) {
                if(flag) {
                    backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
                }

                applyStyle(backgroundDrawable);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Gets the current border color as a single color value.
     * @return border color
     */
    public int getBorderColor() {
        // Returns the default colour only and ignores state-specific entries.
        return mBorderColor.getDefaultColor();
    }

    /**
     * Gets the current border color as a ColorStateList.
     * @return border color
     */
    public ColorStateList getBorderColors() {
        return mBorderColor;
    }

    /**
     * Gets the current border width.
     * @return border width
     */
    public float getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * Gets the current corner radius.
     * @return corner radius
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Return the current scale type in use by this ImageView.
     */
    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * A convenience method for {@link #setBackgroundDrawable(Drawable)}
     */
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    /**
     * If the background is a {@link RoundedDrawable}, then updates it with a proper matrix and
     * invalidates it.  Otherwise, no action is taken.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = background;
        updateBackground(true);
        // The view's background is set to the wrapped drawable, not necessarily the object passed
        // in.
        super.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * @see #setBorderColor(int)
     */
    public void setBorderColor(ColorStateList val) {
        // Skips the update when the list is unchanged; a null argument falls through and becomes
        // opaque black.
        if(mBorderColor.equals(val)) {
            return;
        }

        mBorderColor = val == null ? ColorStateList.valueOf(0xFF000000):val;

        applyStyle(drawable);
        updateBackground(false);

        // A redraw is only needed when a border is actually drawn.
        if(mBorderWidth > 0){
            invalidate();
        }
    }

    /**
     * Sets the border color to the given color.
     * @param color the color to use
     */
    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    /**
     * Sets the width of the border.  A width of 0 means that a border should not be drawn.
     * @param widthInPx the width of the border in pixels
     */
    public void setBorderWidth(float widthInPx) {
        // Exact float equality means tiny rounding differences still trigger a restyle.
        if(mBorderWidth == widthInPx) {
            return;
        }
        mBorderWidth = widthInPx;
        applyStyle(drawable);
        updateBackground(false);
        invalidate();
    }

    /**
     * Sets the width of the border to the given resource id.  A width of 0 means that a border
     * should not be drawn.
     * @param widthResId the resource id for the width of the border
     */
    public void setBorderWidth(int widthResId) {
        // getDimension returns a float, so the float overload is chosen and there is no recursion.
        setBorderWidth(getResources().getDimension(widthResId));
    }

    /**
     * Sets the radius of the corner in pixels for images displayed by this view.
     * @param cornerRadius the corner radius to use, or 0 to display normal rectangles.
     */
    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        applyStyle(drawable);
        updateBackground(false);
        invalidate();
    }

    /**
     * Sets the corner radius to the given resource id.  If the radius is 0, normal rectangles
     * will be drawn instead.
     * @param cornerRadiusResId the resource id for the corner radius
     */
    public void setCornerRadius(int cornerRadiusResId) {
        setCornerRadius(getResources().getDimension(cornerRadiusResId));
    }

    /**
     * Sets the alpha of the drawable
     *
     * @param alpha the alpha to set this to, in the [0, 1] range.
     */
    public void setDrawableAlpha(float alpha) {
        // Example: 0.5 becomes 127 because of truncation; values outside [0, 1] are not clamped.
        // The drawable picks it up only at the next applyStyle.
        this.mDrawableAlpha = (int) (alpha * 255);
    }

    /**
     * Sets this view to display the given Bitmap, converting to a Drawable if necessary.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Reset the resource id so a later setImageResource call loads it again.
        resid = 0;
        // The bitmap is wrapped before styling so corners and border can be applied.
        drawable = RoundedDrawable.fromBitmap(bitmap);
        applyStyle(drawable);
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            // Reset the resource id so a later setImageResource call loads it again.
            resid = 0;
            // Wraps any drawable into a RoundedDrawable where possible so applyStyle can act on
            // it.
            this.drawable = RoundedDrawable.fromDrawable(drawable);
            applyStyle(this.drawable);
            super.setImageDrawable(this.drawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The resource id has changed.  Update the corresponding drawable.
        if (resid != resId) {
            try {
                resid = resId;
                Resources resources = getResources();
                Drawable d = null;

                if(resources != null) {
                    if(resid != 0) {
                        try {
                            // A load failure resets resid to 0, so the same id can be retried
                            // later.
                            d = resources.getDrawable(resid);
                        } catch (Exception e) {
                            resid = 0;
                        } catch (OutOfMemoryError e) {
                            resid = 0;
                        }
                    }

                    // Runs even when d is null, so a failed load or id 0 clears the image.
                    d = RoundedDrawable.fromDrawable(d);
                }

                drawable = d;
                applyStyle(drawable);
                super.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The image loaded by the superclass is read back and wrapped so that the rounding style
        // applies.
        setImageDrawable(getDrawable());
    }

    /**
     * Sets a boolean indicating if this view should be displayed as an oval/circle.  If true, the smaller of the
     * dimensions will be used as the diameter of a circle, clipping the ImageView around that.
     * @param oval true if this view should display as a circle/oval, false if it should display normally
     */
    public void setOval(boolean oval) {
        this.mOval = oval;
        applyStyle(drawable);
        updateBackground(false);
        invalidate();
    }

    /**
     * Controls how the image should be resized or moved to match the size of the ImageView. Any
     * scaling or panning will happen within the view's bounds.
     * <p>Valid arguments are
     * <ul>
     *   <li>{@link ImageView.ScaleType#MATRIX}</li>
     *   <li>{@link ImageView.ScaleType#FIT_XY}</li>
     *   <li>{@link ImageView.ScaleType#FIT_START}</li>
     *   <li>{@link ImageView.ScaleType#FIT_CENTER}</li>
     *   <li>{@link ImageView.ScaleType#FIT_END}</li>
     *   <li>{@link ImageView.ScaleType#CENTER}</li>
     *   <li>{@link ImageView.ScaleType#CENTER_CROP}</li>
     *   <li>{@link ImageView.ScaleType#CENTER_INSIDE}</li>
     * </ul>
     * </p>
     * @param scaleType the desired scale type; must not be null.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // sanity checks
        if(!assertionsOff && scaleType == null) {
            throw new AssertionError();
        }

        // finish if scale type hasn't changed
        if(this.scaleType == scaleType) {
            return;
        }

        // store the current ScaleType
        this.scaleType = scaleType;

        // Set the ScaleType of this view based on the given ScaleType.
        switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                // The view itself uses FIT_XY for these types because the RoundedDrawable does the
                // real scaling from the stored scaleType.
                super.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            default:
                // MATRIX is passed through unchanged.
                super.setScaleType(scaleType);
                break;
        }

        // Refresh the view
        applyStyle(drawable);
        updateBackground(false);
        invalidate();
    }

    static {
        assertionsOff = true;
    }
}
