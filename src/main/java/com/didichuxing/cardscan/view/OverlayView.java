/*
 * Draws the scanning overlay above the camera preview. It dims everything outside the card
 * rectangle, marks the card's corners with short guides and draws a full line along each edge the
 * detector reports, and shows tip text. While fewer than three edges are seen it also shows
 * rotated guide text, and when the torch is enabled it draws a torch indicator. attachActivity
 * must run first, because it sets the density, paints and buttons that drawing relies on.
 * setCameraPreviewRect must come before updateCardRect, because the mask path and torch bounds are
 * built only when the preview rect is already known, and onDraw draws nothing until both rects
 * exist. About ten seconds after all four edges are first seen, the bottom button is highlighted
 * once.
 */
package com.didichuxing.cardscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.cardscan.CardScanCallback;
import com.didichuxing.cardscan.CardScanResult;
import com.didichuxing.cardscan.DidiCardScanner;
import com.didichuxing.cardscan.R;
import com.didichuxing.cardscan.util.CardScanUtils;

import io.card.payment.CardDetectionInfo;

import java.lang.ref.WeakReference;

/**
 * the view for drawing overlay above the camera preview.
 */
public class OverlayView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "OverlayView";

    /**
     * Indexed by (rotation / 90) % 4, so 0 picks TOP_BOTTOM, 90 picks LEFT_RIGHT, 180 picks
     * BOTTOM_TOP and 270 picks RIGHT_LEFT; the card shading gradient turns with the device.
     */
    private static final GradientDrawable.Orientation[] gradientOrientations = {
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.RIGHT_LEFT
    };
    private float density;

    private TorchIndicator torchView;
    private Rect torchBounds;
    private int rotation;

    private Paint strokePaint;
    private Paint textPaint;
    private Paint maskPaint;

    private Rect cameraPreviewRect;
    private Rect cardRect;
    private Path maskPath;
    private int guideColor;
    private GradientDrawable shadeDrawable;
    private int rotationSign;
    private boolean torchEnabled;
    private WeakReference<CardScanActivity> activityRef;
    private CardDetectionInfo detectionInfo;
    private TextView bottomButton;
    private long startTime;
    private long highlightStartTime;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns a segment into a filled rectangle widened by half of a 5dp stroke on every side, so
     * drawRect with a FILL paint draws a thick line. For example, with density 2 the stroke is 10
     * and the radius 5, so the segment (100,50)-(140,50) becomes Rect(95,45,145,55). The endpoints
     * may come in either order because of min/max.
     */
    private Rect expandedRect(int x1, int y1, int x2, int y2) {
        final int strokeWidth = (int) (5 * density);
        final int strokeRadius = strokeWidth / 2;

        Rect r = new Rect();
        r.left = Math.min(x1, x2) - strokeRadius;
        r.right = Math.max(x1, x2) + strokeRadius;
        r.top = Math.min(y1, y2) - strokeRadius;
        r.bottom = Math.max(y1, y2) + strokeRadius;
        return r;
    }

    public void attachActivity(CardScanActivity activity) {
        // Start of the session, used for the duration reported when the bottom button is pressed.
        startTime = System.currentTimeMillis();
        findViewById(R.id.left_top_btn).setOnClickListener(this);
        bottomButton = findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);

        bottomButton.setText(DidiCardScanner.getInstance().getButtonText());

        // Held weakly so the view does not keep a finished activity alive.
        activityRef = new WeakReference<>(activity);

        rotationSign = 1;
        density = getResources().getDisplayMetrics().density;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.clearShadowLayer();
        maskPaint.setStyle(Paint.Style.FILL);
        // Semi-transparent black with alpha 0x66 out of 0xFF, used to dim the preview outside the
        // card.
        maskPaint.setColor(0x66000000);
    }

    public void updateCardRect(Rect cardBounds, int rotation) {
        this.rotation = rotation;

        // The caller's Rect is stored as is, so later changes to it show up on the next draw.
        cardRect = cardBounds;

        invalidate();

        // For 90 and 270 the sign is -1, so the guide text and torch turn by -90 or -270 degrees;
        // for 0 and 180 they turn by +0 or +180.
        rotationSign = this.rotation % 180 != 0 ? -1 : 1;

        if (cameraPreviewRect != null) {
            // The torch box is 80×50dp, centred horizontally in the preview and 60dp below the
            // card's bottom edge.
            torchBounds = CardScanUtils.centeredRect(new Point((cameraPreviewRect.left + cameraPreviewRect.right) / 2,
                    (int) (cardRect.bottom + 60 * density)), (int) (80 * density), (int) (50 * density));
            GradientDrawable.Orientation orientation = gradientOrientations[(this.rotation / 90) % 4];

            shadeDrawable = new GradientDrawable(orientation, new int[]{Color.WHITE, Color.BLACK});
            shadeDrawable.setGradientType(GradientDrawable.RECTANGLE);
            shadeDrawable.setBounds(cardRect);
            shadeDrawable.setAlpha(50);

            maskPath = new Path();
            // The two rectangles are wound in opposite directions, so under the path's default
            // nonzero fill rule the card area cancels out and stays undimmed.
            maskPath.addRect(new RectF(cameraPreviewRect), Path.Direction.CW);
            maskPath.addRect(new RectF(cardRect), Path.Direction.CCW);
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom button reports the click and a result with the elapsed time, then clears the
        // callback so no second result follows. The back button only notifies. Both branches
        // finish the activity, even without a callback, while other ids return without finishing.
        int id = v.getId();
        if (id == R.id.bottom_btn) {
            CardScanCallback callback = DidiCardScanner.getInstance().getCallback();
            if (callback != null) {
                callback.onBottomButtonClicked();
                CardScanResult cardScanResult = new CardScanResult();
                cardScanResult.resultCode = 7;
                cardScanResult.requestCode = DidiCardScanner.getInstance().getRequestCode();
                cardScanResult.duration = System.currentTimeMillis() - startTime;
                callback.onResult(cardScanResult);
                DidiCardScanner.getInstance().setCallback(null);
            }
        } else if (id == R.id.left_top_btn) {
            CardScanCallback callback2 = DidiCardScanner.getInstance().getCallback();
            if (callback2 != null) {
                callback2.onBackClicked();
            }
        } else {
            return;
        }
        activityRef.get().finish();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //draw initiating outline
        if (cardRect == null || cameraPreviewRect == null) return;
        canvas.save();

        // Each corner arm is 13.18% of the card's height when rotation is 0 or 180, and of its
        // width otherwise; for a card 400px high at rotation 0 that gives 52px.
        int lineLength = (int) (((rotation == 0 || rotation == 180) ? cardRect.bottom - cardRect.top : cardRect.right - cardRect.left) * 0.1318);
        // On the first frame with all four edges, record the time and schedule a redraw 10.5s
        // later. That redraw falls past the 10s threshold checked at the end, so the highlight
        // happens even if nothing else redraws.
        if (highlightStartTime == 0 && detectionInfo != null && detectionInfo.numVisibleEdges() == 4) {
            highlightStartTime = System.currentTimeMillis();
            postInvalidateDelayed(10500);
        }
        canvas.drawPath(maskPath, maskPaint);

        // Reset on every draw because the guide-text branch below turns this same paint into a
        // text paint.
        strokePaint.clearShadowLayer();
        strokePaint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(guideColor);
        //top-left
        canvas.drawRect(expandedRect(cardRect.left, cardRect.top, cardRect.left + lineLength, cardRect.top), strokePaint);
        canvas.drawRect(expandedRect(cardRect.left, cardRect.top, cardRect.left, cardRect.top + lineLength), strokePaint);

        //top-right
        canvas.drawRect(expandedRect(cardRect.right, cardRect.top, cardRect.right - lineLength, cardRect.top), strokePaint);
        canvas.drawRect(expandedRect(cardRect.right, cardRect.top, cardRect.right, cardRect.top + lineLength), strokePaint);

        //bottom-left
        canvas.drawRect(expandedRect(cardRect.left, cardRect.bottom, cardRect.left + lineLength, cardRect.bottom), strokePaint);
        canvas.drawRect(expandedRect(cardRect.left, cardRect.bottom, cardRect.left, cardRect.bottom - lineLength), strokePaint);

        //bottom-right
        canvas.drawRect(expandedRect(cardRect.right, cardRect.bottom, cardRect.right - lineLength, cardRect.bottom), strokePaint);
        canvas.drawRect(expandedRect(cardRect.right, cardRect.bottom, cardRect.right, cardRect.bottom - lineLength), strokePaint);


        String tips = DidiCardScanner.getInstance().getTips();
        if (!TextUtils.isEmpty(tips)) {
            canvas.drawText(tips, getWidth() / 2, cardRect.bottom + 35 * density, textPaint);
        }

        // Each detected edge is drawn full length over the corner guides in the same colour.
        if (detectionInfo != null) {
            if (detectionInfo.topEdge) {
                canvas.drawRect(expandedRect(cardRect.left, cardRect.top, cardRect.right, cardRect.top), strokePaint);
            }

            if (detectionInfo.bottomEdge) {
                //bottom
                canvas.drawRect(expandedRect(cardRect.left, cardRect.bottom, cardRect.right, cardRect.bottom), strokePaint);
            }

            if (detectionInfo.leftEdge) {
                //left
                canvas.drawRect(expandedRect(cardRect.left, cardRect.top, cardRect.left, cardRect.bottom), strokePaint);
            }

            if (detectionInfo.rightEdge) {
                //right
                canvas.drawRect(expandedRect(cardRect.right, cardRect.top, cardRect.right, cardRect.bottom), strokePaint);
            }

            // With fewer than three edges, guide text is drawn at the card's centre, rotated to
            // match the device.
            if (detectionInfo.numVisibleEdges() < 3) {
                float mLineGap = density * 24;
                float mDefTextSize = density * 16;
                CardScanUtils.setupTextPaint(strokePaint);
                strokePaint.setTextAlign(Paint.Align.CENTER);
                strokePaint.setTextSize(mDefTextSize);
                canvas.translate(cardRect.left + cardRect.width() / 2,
                        cardRect.top + cardRect.height() / 2);
                canvas.rotate(rotationSign * rotation);

                String tt = DidiCardScanner.getInstance().getGuideText();
                if (!TextUtils.isEmpty(tt)) {
                    String[] ts = tt.split("\n");
                    // Centres the lines around the card's middle. For two lines at density 1 (gap
                    // 24, size 16), the offset starts at -(24-16)/2 = -4, so the baselines fall at
                    // -7 and 17 after the -3 shift.
                    float offset = -((ts.length - 1) * mLineGap - mDefTextSize) / 2;
                    for (String s : ts) {
                        canvas.drawText(s, 0, -3f + offset, strokePaint);

                        offset += mLineGap;
                    }
                }
            }
        }
        // Undoes the translate and rotate made for the guide text before the torch is positioned.
        canvas.restore();

        if (torchEnabled) {
            canvas.save();
            canvas.translate(torchBounds.exactCenterX(), torchBounds.exactCenterY());
            canvas.rotate(rotationSign * rotation);
            torchView.draw(canvas);
            canvas.restore();
        }

        // The highlight runs once: -1 fails both this check and the == 0 check above, so it is
        // never armed again.
        if (highlightStartTime > 0 && System.currentTimeMillis() - highlightStartTime > 10000) {
            bottomButton.setTextColor(Color.WHITE);
            bottomButton.setBackgroundResource(R.drawable.cardscan_bottom_btn_bg_highlight);
            highlightStartTime = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Forwards only the initial down of a gesture to the activity. The catch covers a cleared
        // activity reference or a touch before attachActivity. Returning false leaves the gesture
        // unconsumed.
        try {
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                activityRef.get().onOverlayTouched();
            }
        } catch (NullPointerException exc) {
            Log.d(TAG, "NullPointerException caught in onTouchEvent method");
        }

        return false;
    }

    public void setCameraPreviewRect(Rect cameraPreviewRect) {
        this.cameraPreviewRect = cameraPreviewRect;
    }

    public void setDetectionInfo(CardDetectionInfo detectionInfo) {
        // Redraws only when the edges differ from the previous info; the first info after null is
        // stored without forcing a redraw.
        if (this.detectionInfo != null && !this.detectionInfo.sameEdgesAs(detectionInfo)) {
            invalidate();
        }
        this.detectionInfo = detectionInfo;
    }

    public void setGuideColor(int guideColor) {
        this.guideColor = guideColor;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        // The indicator is created lazily at the same 80×50dp as torchBounds and is dropped when
        // the torch is disabled.
        if (torchEnabled && torchView == null) {
            torchView = new TorchIndicator(80 * density, 50 * density);
        } else if (!torchEnabled) {
            torchView = null;
        }
    }

    public void setTorchOn(boolean on) {
        // Ignored while the torch is disabled, since torchView is null then.
        if (torchEnabled) {
            torchView.setOn(on);
            invalidate();
        }
    }
}
