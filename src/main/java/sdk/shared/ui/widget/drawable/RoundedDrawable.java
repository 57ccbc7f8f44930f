package sdk.shared.ui.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap with rounded corners (or as an oval), an optional border and a colour mask over
 * it, scaled into its bounds by an ImageView scale type. The view that shows it sets the style
 * fields and calls {@link #applyScaleType()} when the scale type changes.
 */
public class RoundedDrawable extends Drawable {

    public final RectF bounds = new RectF();
    public final RectF drawableRect = new RectF();
    public final RectF bitmapRect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix shaderMatrix = new Matrix();
    public final BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float cornerRadius;
    public float borderWidth;
    public boolean oval;
    public ColorStateList borderColors = ColorStateList.valueOf(0xFF000000);
    public ColorStateList maskOverColors = ColorStateList.valueOf(0);
    public ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskOverColors.getDefaultColor());
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * A bitmap (or any drawable that has a size) becomes a rounded drawable; each layer of a layer
     * drawable is converted in place; a drawable without a size is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
            }
            return layers;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    /** Places the bitmap in the bounds by the scale type (the border inside the bounds). */
    public void applyScaleType() {
        RectF target = new RectF(bounds);
        target.inset(borderWidth / 2, borderWidth / 2);
        shaderMatrix.reset();
        float dx = (target.width() - bitmapRect.width()) / 2;
        float dy = (target.height() - bitmapRect.height()) / 2;
        switch (scaleType) {
            case CENTER:
                shaderMatrix.setTranslate(target.left + dx, target.top + dy);
                break;
            case CENTER_CROP: {
                float scale = Math.max(target.width() / bitmapRect.width(), target.height() / bitmapRect.height());
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(target.left + (target.width() - bitmapRect.width() * scale) / 2,
                        target.top + (target.height() - bitmapRect.height() * scale) / 2);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(target.width() / bitmapRect.width(), target.height() / bitmapRect.height()));
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(target.left + (target.width() - bitmapRect.width() * scale) / 2,
                        target.top + (target.height() - bitmapRect.height() * scale) / 2);
                break;
            }
            case FIT_START:
                shaderMatrix.setRectToRect(bitmapRect, target, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                shaderMatrix.setRectToRect(bitmapRect, target, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                shaderMatrix.setRectToRect(bitmapRect, target, Matrix.ScaleToFit.FILL);
                break;
            case MATRIX:
                shaderMatrix.setTranslate(target.left, target.top);
                break;
            default:
                shaderMatrix.setRectToRect(bitmapRect, target, Matrix.ScaleToFit.CENTER);
                break;
        }
        shaderMatrix.mapRect(drawableRect, bitmapRect);
        drawableRect.intersect(target);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);
        bounds.set(newBounds);
        applyScaleType();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            canvas.drawOval(drawableRect, maskPaint);
            if (borderWidth > 0) {
                canvas.drawOval(drawableRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, maskPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        return borderColors.isStateful() || maskOverColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int border = borderColors.getColorForState(state, 0xFF000000);
        int mask = maskOverColors.getColorForState(state, 0);
        boolean changed = border != borderPaint.getColor() || mask != maskPaint.getColor();
        borderPaint.setColor(border);
        maskPaint.setColor(mask);
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
