package com.didichuxing.cardscan.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The torch button the overlay draws under the card: a rounded box, centred on the canvas's
 * origin, with a bolt that is lit (yellow) while the torch is on and white while it is off.
 */
public class TorchIndicator {

    private final float width;
    private final float height;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;

    public TorchIndicator(float width, float height) {
        this.width = width;
        this.height = height;
        boxPaint.setColor(Color.argb(120, 0, 0, 0));
        boltPaint.setStyle(Paint.Style.FILL);
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void draw(Canvas canvas) {
        RectF box = new RectF(-width / 2, -height / 2, width / 2, height / 2);
        float radius = Math.min(width, height) / 4;
        canvas.drawRoundRect(box, radius, radius, boxPaint);

        float h = height * 0.6f;
        float w = h * 0.5f;
        Path bolt = new Path();
        bolt.moveTo(w * 0.2f, -h / 2);
        bolt.lineTo(-w / 2, h * 0.08f);
        bolt.lineTo(0, h * 0.08f);
        bolt.lineTo(-w * 0.2f, h / 2);
        bolt.lineTo(w / 2, -h * 0.08f);
        bolt.lineTo(0, -h * 0.08f);
        bolt.close();
        boltPaint.setColor(on ? Color.YELLOW : Color.WHITE);
        canvas.drawPath(bolt, boltPaint);
    }
}
