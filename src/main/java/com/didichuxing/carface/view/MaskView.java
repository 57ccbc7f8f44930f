/*
 * Draws a camera-style frame over its content: bands in backgroundColor around a rectangle, four
 * thick corner marks with a thin border, a sliding gradient mask and a rounded text label. The
 * rectangle's width is the view width minus the side margins, and its height follows the aspect
 * ratio. onMeasure derives the frame size and bottom margin that every draw step reads.
 * showMessage starts a countdown animator and a one-shot scan-progress animator. The countdown's
 * start sets maskShown and the highlight corner colour, and its updates drive the mask slide, the
 * last-two-seconds digit and each redraw; resetState clears text, flags and both animators.
 */
package com.didichuxing.carface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didichuxing.carface.R;

/**
 * 展示文字提示的遮罩View
 */
public class MaskView extends View {

    private Context context;
    /**
     * Shared by the background, corners, mask and text box. Each step sets its own colour, style
     * and stroke width first, because the previous step leaves its settings behind.
     */
    private Paint paint;
    private Path cornerPath;



    /**
     * Current corner colour. A countdown start switches it to highlightAngleColor, and resetState
     * restores defaultAngleColor.
     */
    int angleColor = 0xffff7e33;

    /**
     * Semi-transparent black, used behind the message text and as the mask's paint colour.
     */
    private int maskColor;

    /**
     * Built once by ensureShader from the first non-empty mask rect, then reused for every frame.
     */
    private LinearGradient gradientShader;
    private RectF outerRect;
    private RectF innerRect;



    /**
     * Mask slide progress from 0 to 1, copied from the countdown animator.
     */
    float animFraction;
    private String text;
    /**
     * Seconds left, falling from showSeconds to 0. It is read only inside the maskShown branch of
     * drawText.
     */
    float countdownValue;
    private int maskWidth;
    private int maskHeight;
    private Rect maskRect;
    private int leftMargin;
    private int rightMargin;
    /**
     * Derived in onMeasure as the space left below the frame, not read from attributes.
     */
    private int marginBottom;
    private int cornerStrokeWidth;
    private int borderStrokeWidth;
    private int marginTop;
    private Rect maskDrawRect;
    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;

    /**
     * Set when the countdown starts and cleared only by resetState. It gates the mask and the
     * top-anchored text layout.
     */
    boolean maskShown;





    private ValueAnimator scanAnimator;

    private ValueAnimator showAnimator;



    private int textTopOffset;

    /**
     * 扫描进度
     */
    float scanProgress;


    /**
     * 是否扫描中
     */
    boolean scanning;

    //用于绘制扫描线
    final Path scanPath = new Path();

    final Path scanSegment = new Path();

    final PathMeasure scanMeasure = new PathMeasure();

    /**
     * Set once the scan outline is built, so it is not rebuilt each frame. resetState clears it so
     * the next sweep uses a fresh outline.
     */
    boolean scanPathReady = false;

    private int thinStrokeWidth;

    private int defaultAngleColor = 0xffff7e33;

    private int cornerLength;

    int highlightAngleColor = 0xff558cff;

    private int countdownTextSize;

    /**
     * 宽高比
     */
    private float aspectRatio = 1.36f;


    /**
     * Fill of the bands outside the frame. It is white from init unless XML overrides it.
     */
    private int backgroundColor;

    /**
     * 垂直网格线数
     *
     */
    private int verticalLineCount = 8;

    /**
     * 水平网格线数
     */
    private int horizontalLineCount = 6;

    /**
     * 是否显示网格
     */
    boolean gridVisible = false;

    private int textColor = Color.WHITE;

    /**
     * Reused by every getTextBounds call, so it holds only the most recent measurement.
     */
    private Rect textBounds;


    private RectF textRect;
    /**
     * Shared by the label, the countdown digits and the scan line, so each user resets style,
     * colour and size before drawing.
     */
    private Paint textPaint;


    private int smallTextSize;

    private int textSize;
    private int padding;
    private int smallPadding;


    /**
     * Without attributes, the defaults set in init stay in place.
     */
    public MaskView(Context context) {
        super(context);
        init(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first because readAttributes falls back to the values init has just set.
        init(context);
        readAttributes(attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(attrs);
    }

    /**
     * Xml中设置的参数读取
     *
     * @param attrs 属性集合
     */
    private void readAttributes(AttributeSet attrs) {
        try {
            // Each read falls back to the current field value, so a missing attribute keeps its
            // default. A failure is printed, and fields not yet read keep their defaults.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaskView);
            this.aspectRatio = array.getFloat(R.styleable.MaskView_mask_view_aspect_ratio, this.aspectRatio);
            this.leftMargin = array.getDimensionPixelSize(R.styleable.MaskView_mask_view_left_margin, this.leftMargin);
            this.rightMargin = array.getDimensionPixelSize(R.styleable.MaskView_mask_view_right_margin, this.rightMargin);
            this.marginTop = array.getDimensionPixelSize(R.styleable.MaskView_mast_view_top_margin, this.marginTop);
            // resetState later restores defaultAngleColor, not this attribute value.
            this.angleColor = array.getColor(R.styleable.MaskView_mask_view_angle_color, this.angleColor);
            this.backgroundColor = array.getColor(R.styleable.MaskView_mask_view_background_color, this.backgroundColor);
            array.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        this.context = context;
        // Sizes are converted once with the current density; for example, 17 dp at density 3
        // becomes 51 px.
        thinStrokeWidth = dip2px(1);
        cornerRadius = dip2px(4f);
        smallPadding = dip2px(10);
        padding = dip2px(13.0f);
        smallTextSize = dip2px(15.0f);
        textSize = dip2px(20.0f);
        cornerLength = dip2px(25.0f);
        textTopOffset = dip2px(30.0f);
        countdownTextSize = dip2px(80.0f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(angleColor);
        paint.setStrokeWidth(dip2px(5.0f));
        paint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textBounds = new Rect();
        textRect = new RectF();

        this.cornerPath = new Path();
        this.maskDrawRect = new Rect();
        this.backgroundPath = new Path();
        this.outerRect = new RectF();
        this.innerRect = new RectF();
        this.maskColor = 0xcc000000;
        this.backgroundColor = Color.WHITE;
        this.text = "";

        this.leftMargin = dip2px(17);
        this.rightMargin = dip2px(17);
        this.marginTop = dip2px(155);


        this.cornerStrokeWidth = dip2px(5);
        this.borderStrokeWidth = dip2px(1);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order sets the layering: bands first, then corners and border, then the mask over the
        // frame, then the label on top.
        drawBackground(canvas);
        drawCorners(canvas);
        drawMask(canvas);
        drawText(canvas);
    }

    private void drawMask(Canvas canvas) {
        if (maskShown) {
            Rect maskRect = getMaskRect();
            ensureShader(maskRect);
            // Offset shrinks as animFraction grows. With height 719 and fraction 0.25, the offset
            // is (int)(719 * 0.75) = 539, so the rect starts 539 px above the frame.
            int rectOffsetY = (int) (maskRect.height() * (1 - animFraction));


            paint.setColor(maskColor);
            paint.setStyle(Paint.Style.FILL);
            // The gradient supplies the fill. It is cleared after drawing so later steps paint
            // plain colours.
            paint.setShader(gradientShader);

            // At fraction 0 the rect sits fully above the frame, and at 1 it lines up with it, so
            // the mask slides down. The shader stays anchored to the frame, not to the moving
            // rect.
            maskDrawRect.set(maskRect.left, maskRect.top - rectOffsetY, maskRect.right, maskRect.bottom - rectOffsetY);

            canvas.drawRect(maskDrawRect, paint);

            paint.setShader(null);
        }
    }

    private void ensureShader(Rect maskRect) {
        // Before the first measure the rect is empty, so creation waits until it has a size.
        if (gradientShader == null && !maskRect.isEmpty()) {
            // Vertical gradient from transparent at the frame top to a fixed colour at its
            // midpoint; CLAMP keeps the lower half at the end colour.
            gradientShader = new LinearGradient(
                    maskRect.left,
                    maskRect.top,
                    maskRect.left,
                    maskRect.bottom - maskRect.height() / 2,
                    0x00000000,
                    Color.parseColor("#E67BA6FF"),
                    Shader.TileMode.CLAMP);
        }

    }

    private void drawScanLine(Canvas canvas, RectF rectF) {
        // Traces the rounded outline from its start up to scanProgress of its length. For example,
        // a 1000 px outline at progress 0.3 draws the first 300 px.
        if (scanning && innerRect != null && rectF != null) {
            // 如果绘制路径还未准备好，先准备
            if (!scanPathReady) {
                scanPathReady = true;
                scanPath.reset();
                // The outline is built from the first rectF seen and reused until scanPathReady is
                // cleared.
                scanPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
                scanMeasure.setPath(scanPath, true);
            }

            // Leaves textPaint in stroke mode, which is why drawText resets style and colour
            // before use.
            textPaint.setStrokeWidth(thinStrokeWidth);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);

            // 绘制扫描线
            float length = scanMeasure.getLength() * scanProgress;
            scanSegment.reset();
            scanMeasure.getSegment(0, length, scanSegment, true);
            canvas.drawPath(scanSegment, textPaint);
        }
    }

    /**
     * Two layouts: with the mask shown, the label sits near the frame top with a countdown digit
     * below it; otherwise it is centred in the frame.
     */
    private void drawText(Canvas canvas) {

        if (maskShown && !TextUtils.isEmpty(text)) {
            textPaint.setStrokeJoin(Paint.Join.BEVEL);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // Box centred on the frame with padding on each side. With maskWidth 978, text width
            // 300 and padding 39, left is 51 + 339 - 39 = 351 and right is 51 + 639 + 39 = 729.
            textRect.set(
                    leftMargin + (maskWidth - textBounds.width()) / 2 - padding,
                    marginTop + textTopOffset,
                    leftMargin + (maskWidth + textBounds.width()) / 2 + padding,
                    marginTop + textBounds.height() + textTopOffset + padding * 2);

            // If the padded box is wider than the frame, the text is measured again at the smaller
            // size.
            if (textRect.width() > maskWidth) {
                textPaint.setTextSize(smallTextSize);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Horizontal padding drops to smallPadding, while the vertical size still uses
                // padding * 2.
                textRect.set(leftMargin + (maskWidth - textBounds.width()) / 2 - smallPadding,
                        marginTop + textTopOffset,
                        leftMargin + (maskWidth + textBounds.width()) / 2 + smallPadding,
                        marginTop + textBounds.height() + textTopOffset + padding * 2);
            }

            paint.setColor(maskColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(textRect, 20, 20, paint);
            // With CENTER alignment, x is the text centre; the baseline sits one padding plus the
            // text height below the box top.
            canvas.drawText(text, leftMargin + maskWidth / 2, marginTop + textTopOffset + padding + textBounds.height(), textPaint);


            // The digit appears only in the last two seconds, while 0 < countdownValue < 2.
            if (Float.compare(countdownValue, 0f) == 1 && Float.compare(countdownValue, 2f) == -1) {
                textPaint.setStrokeWidth(thinStrokeWidth);
                textPaint.setTextSize(countdownTextSize);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(Color.WHITE);
                textPaint.setStrokeJoin(Paint.Join.ROUND);

                // Fades within each second: 1.25 gives (int)(255 * 0.75) = 191.
                int alpha = (int) (255f * (1f - (countdownValue % 1f)));
                textPaint.setAlpha(alpha);

                // Rounds up to the whole second: 1.25 shows "2" and 0.4 shows "1".
                String showText = String.valueOf((int)(countdownValue + 1));
                textPaint.getTextBounds(showText, 0, showText.length(), textBounds);
                // A white outline is drawn first; the filled digit is then drawn at the same spot
                // over it.
                canvas.drawText(showText, leftMargin + maskWidth / 2, textRect.bottom + padding + textBounds.height(), textPaint);

                textPaint.setTextSize(countdownTextSize);
                textPaint.setColor(0xff2f5498);
                // setColor also resets alpha, so the fade must be applied again after it.
                textPaint.setAlpha(alpha);
                textPaint.setStrokeJoin(Paint.Join.BEVEL);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.getTextBounds(showText, 0, showText.length(), textBounds);
                canvas.drawText(showText, leftMargin + maskWidth / 2, textRect.bottom + padding + textBounds.height(), textPaint);
            }

        } else if (!TextUtils.isEmpty(text)) {
            textPaint.setStrokeJoin(Paint.Join.BEVEL);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // Box centred both ways inside the frame, padded by padding on all sides.
            textRect.set(
                    leftMargin + (maskWidth - textBounds.width()) / 2 - padding,
                    marginTop + (maskHeight - textBounds.height()) / 2 - padding,
                    leftMargin + (maskWidth + textBounds.width()) / 2 + padding,
                    marginTop + (maskHeight + textBounds.height()) / 2 + padding);

            paint.setColor(maskColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(textRect, 20, 20, paint);
            canvas.drawText(text, leftMargin + maskWidth / 2, marginTop + maskHeight / 2 + textBounds.height() / 2, textPaint);

        }




    }


    /**
     * Cancelling a started showAnimator also notifies the listener passed to showMessage.
     * countdownValue and animFraction are left as they are, but only maskShown branches read them.
     */
    public void resetState() {
        this.text = "";
        angleColor = defaultAngleColor;
        maskShown = false;
        scanPathReady = false;
        scanning = false;
        gridVisible = false;
        cancelAnimators();
        // postInvalidate queues a redraw and may be called off the UI thread.
        postInvalidate();

    }


    private void cancelAnimators() {
        cancelAnimator(showAnimator);
        cancelAnimator(scanAnimator);

    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }

    }


    /**
     * The layout used depends on whether the mask is currently shown.
     */
    public void setMessage(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * Copies the coordinates into this view's own rects and does not trigger a redraw.
     */
    public void setRects(RectF innerRect, RectF outerRect) {
        this.outerRect.set(outerRect);
        this.innerRect.set(innerRect);
    }


    /**
     * 展示文字
     *
     * @param text            提示文字
     * @param showSeconds     展示时长 秒
     * @param animatorListenerAdapter 动画回调
     */
    public void showMessage(String text, int showSeconds, AnimatorListenerAdapter animatorListenerAdapter) {
        // No invalidate here; the countdown's update listener redraws on each frame.
        this.text = text;
        startCountdown(showSeconds, animatorListenerAdapter);
        startScanAnimation();

    }

    /**
     * 启动扫描动画，扫描线动画
     */
    private void startScanAnimation() {
        if (scanAnimator == null) {
            scanAnimator = new ValueAnimator();
        }
        // Cancelling first runs the old listener's onAnimationCancel, which clears scanning,
        // before the listeners are removed.
        if (scanAnimator.isRunning() || scanAnimator.isStarted()) {
            scanAnimator.cancel();
        }

        // 500 ms linear sweep. With the default repeat count, it plays once per call.
        scanAnimator.setDuration(500).setFloatValues(0, 1.0f);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Clearing the listeners keeps them from piling up when showMessage is called again.
        scanAnimator.removeAllUpdateListeners();
        scanAnimator.removeAllListeners();

        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                scanning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                scanning = true;
            }
        });

        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No redraw here; frames come from the countdown animator's postInvalidate.
                scanProgress = (float) animation.getAnimatedValue();
            }
        });

        scanAnimator.start();
    }

    /**
     * 遮罩倒数
     *
     * @param countdownSeconds 倒数秒
     * @param animatorListenerAdapter 动画回调
     */
    private void startCountdown(final int countdownSeconds, AnimatorListenerAdapter animatorListenerAdapter) {

        if (showAnimator == null) {
            showAnimator = new ValueAnimator();
        }
        if (showAnimator.isRunning() || showAnimator.isStarted()) {
            showAnimator.cancel();
        }
        // Duration is in whole seconds times 1000, so 3 becomes 3000 ms.
        showAnimator.setDuration(countdownSeconds * 1000).setFloatValues(0, 1.0f);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.removeAllUpdateListeners();
        showAnimator.removeAllListeners();

        // The caller's listener is registered ahead of the internal one and also hears the cancel
        // sent by resetState.
        if (animatorListenerAdapter != null) {
            showAnimator.addListener(animatorListenerAdapter);
        }


        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskShown = true;
                gridVisible = true;
                angleColor = highlightAngleColor;
            }

            // Nothing is cleared at the end, so the mask, grid flag and highlight colour stay
            // until resetState.
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // With 3 seconds at animated value 0.5, countdownValue is 1.5 and the label shows
                // "2".
                countdownValue = (1.0f - animatedValue) * 1.0f * countdownSeconds;
                animFraction = animatedValue;
                postInvalidate();
            }
        });
        showAnimator.start();
    }

    /**
     * 绘制网格
     *
     * @param canvas canvas
     */
    private void drawGrid(Canvas canvas) {
        if (gridVisible) {
            // Splits the frame into count + 1 columns. For example, 978 / 9 = 108, so eight lines
            // are drawn at 108 px steps from the left edge.
            int verticalSpacing = maskWidth / (verticalLineCount + 1);
            int leftStart = leftMargin + verticalSpacing;
            for (int i = 0; i < verticalLineCount; i++) {
                canvas.drawLine(leftStart + i * verticalSpacing, marginTop, leftStart + i * verticalSpacing, marginTop + maskHeight, paint);
            }

            // Rows are split the same way: 719 / 7 = 102, giving six lines.
            int horizontalSpacing = maskHeight / (horizontalLineCount + 1);
            int topStart = marginTop + horizontalSpacing;
            for (int i = 0; i < horizontalLineCount; i++) {
                canvas.drawLine(leftMargin, topStart + i * horizontalSpacing, leftMargin + maskWidth, topStart + i * horizontalSpacing, paint);
            }

        }
    }

    private Path backgroundPath;

    /**
     * Four bands (top, left, right, bottom) that overlap at the view corners and leave the frame
     * area unpainted.
     */
    private void drawBackground(Canvas canvas) {
        paint.setColor(this.backgroundColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        backgroundPath.moveTo(0, 0);
        backgroundPath.lineTo(viewWidth, 0);
        backgroundPath.lineTo(viewWidth, marginTop);
        backgroundPath.lineTo(0, marginTop);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, paint);
        // Resetting after each fill keeps the next band from adding to the previous path.
        backgroundPath.reset();

        backgroundPath.moveTo(0, 0);
        backgroundPath.lineTo(leftMargin, 0);
        backgroundPath.lineTo(leftMargin, viewHeight);
        backgroundPath.lineTo(0, viewHeight);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, paint);
        backgroundPath.reset();

        backgroundPath.moveTo(viewWidth - rightMargin, 0);
        backgroundPath.lineTo(viewWidth, 0);
        backgroundPath.lineTo(viewWidth, viewHeight);
        backgroundPath.lineTo(viewWidth - rightMargin, viewHeight);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, paint);
        backgroundPath.reset();

        // The bottom band uses marginBottom from onMeasure, so its height follows the frame's
        // aspect ratio.
        backgroundPath.moveTo(0, viewHeight - marginBottom);
        backgroundPath.lineTo(viewWidth, viewHeight - marginBottom);
        backgroundPath.lineTo(viewWidth, viewHeight);
        backgroundPath.lineTo(0, viewHeight);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, paint);
        backgroundPath.reset();
    }

    /**
     * 绘制四角标识
     *
     * @param canvas Canvas
     */
    private void drawCorners(Canvas canvas) {
        canvas.save();
        paint.setColor(angleColor);
        paint.setStyle(Paint.Style.STROKE);
        drawCornerPaths(canvas);
        canvas.restore();
    }

    /**
     * 绘制四角及边框
     *
     * @param canvas Canvas
     */

    private void drawCornerPaths(Canvas canvas) {

        paint.setStrokeWidth(cornerStrokeWidth);

        // Resetting here also clears the border outline left from the previous frame, since the
        // last path is drawn but not reset.
        cornerPath.reset();
        cornerPath.moveTo(leftMargin, marginTop + cornerLength);
        cornerPath.lineTo(leftMargin, marginTop);
        cornerPath.lineTo(leftMargin + cornerLength, marginTop);
        canvas.drawPath(cornerPath, paint);
        cornerPath.reset();

        cornerPath.moveTo(viewWidth - rightMargin, marginTop + cornerLength);
        cornerPath.lineTo(viewWidth - rightMargin, marginTop);
        cornerPath.lineTo(viewWidth - rightMargin - cornerLength, marginTop);
        canvas.drawPath(cornerPath, paint);
        cornerPath.reset();

        // Bottom corners sit at viewHeight - marginBottom, which equals the frame bottom.
        cornerPath.moveTo(leftMargin + cornerLength, viewHeight - marginBottom);
        cornerPath.lineTo(leftMargin, viewHeight - marginBottom);
        cornerPath.lineTo(leftMargin, viewHeight - marginBottom - cornerLength);
        canvas.drawPath(cornerPath, paint);
        cornerPath.reset();

        cornerPath.moveTo(viewWidth - rightMargin - cornerLength, viewHeight - marginBottom);
        cornerPath.lineTo(viewWidth - rightMargin, viewHeight - marginBottom);
        cornerPath.lineTo(viewWidth - rightMargin, viewHeight - marginBottom - cornerLength);
        canvas.drawPath(cornerPath, paint);
        cornerPath.reset();

        // The closing border uses the thinner stroke over the full frame rectangle.
        paint.setStrokeWidth(borderStrokeWidth);
        cornerPath.moveTo(leftMargin, marginTop);
        cornerPath.lineTo(viewWidth - rightMargin, marginTop);
        cornerPath.lineTo(viewWidth - rightMargin, viewHeight - marginBottom);
        cornerPath.lineTo(leftMargin, viewHeight - marginBottom);
        cornerPath.close();
        canvas.drawPath(cornerPath, paint);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();


        // For example, 1080 - 51 - 51 = 978.
        maskWidth = viewWidth - leftMargin - rightMargin;
        // Cast truncates: 978 / 1.36 = 719.1, giving 719.
        maskHeight = (int) (maskWidth / aspectRatio);
        // With viewHeight 2000 and marginTop 465, this is 2000 - 465 - 719 = 816. It goes negative
        // if the view is shorter than the frame's bottom.
        marginBottom = viewHeight - marginTop - maskHeight;

    }

    public int dip2px(float dipValue) {
        final float scale;
        try {
            scale = getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Adding 0.5 rounds to the nearest pixel. If the density cannot be read, the method
        // returns 0.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取遮罩显示范围
     *
     * @return 遮罩显示范围Rect
     */
    public Rect getMaskRect() {
        // An empty rect from before measure is rebuilt on each call. Once a non-empty rect is
        // cached, it is returned as is, even if the size or margins later change.
        if (maskRect != null && !maskRect.isEmpty()) {
            return maskRect;
        }
        maskRect = new Rect(leftMargin, marginTop, maskWidth + leftMargin, maskHeight + marginTop);
        return maskRect;
    }

    public int getMaskBottomToTopMargin() {
        // Distance from the view top to the frame bottom; it is meaningful only after onMeasure.
        return marginTop + maskHeight;
    }
}
