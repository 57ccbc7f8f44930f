/*
 * Shrinks the text size after each draw so the whole text fits the padded width on one line, and
 * restores the original size once it fits again. It records the size it applied itself, which
 * tells its own changes apart from sizes set by callers. An optional ComputeListener is notified
 * after each calculation.
 */
package com.iap.basic.alipay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ZoomTextView extends AppCompatTextView {
    public Paint paint;
    public float zoomedTextSize;
    private float originalTextSize;
    private float appliedTextSize = -1;
    public ComputeListener computeListener;

    public ZoomTextView(@NonNull Context context) {
        super(context);
    }

    public ZoomTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        int viewWidth = getWidth();
        if(text != null && viewWidth > 0){
            paint = new Paint();
            paint.set(this.getPaint());
            float currentTextSize = getTextSize();
            // A size other than the one last applied came from outside, so it becomes the new
            // baseline; for example, a caller's 40 px replaces an earlier 30 px zoom.
            if (currentTextSize != appliedTextSize) {
                originalTextSize = currentTextSize;
            }
            paint.setTextSize(originalTextSize);
            //获取文本框可用宽度
            int lineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // 获取文字宽度
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int textWidth = rect.width();
            float textSize = originalTextSize;
            // 根据字体缩小原来的占比计算出新占比
            double zoomRatio = textWidth * 1.0 / lineWidth;
            zoomedTextSize = (float) (textSize / zoomRatio);
            paint.setTextSize(zoomedTextSize);
            // 如果超出边界，就缩小文字，否则使用原来大小
            if (zoomRatio > 1) {
                appliedTextSize = zoomedTextSize;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, zoomedTextSize);
            } else if (currentTextSize != originalTextSize) {
                // The text fits but a zoomed size is still shown, so the baseline is restored and
                // recorded.
                appliedTextSize = originalTextSize;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
            if (computeListener != null) {
                computeListener.onCompute();
            }
        }
    }

    public interface ComputeListener {
        void onCompute();
    }

    public void setComputeListener(ComputeListener computeListener) {
        this.computeListener = computeListener;
    }
}
