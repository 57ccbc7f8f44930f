package com.didichuxing.cardscan.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.didichuxing.cardscan.R;

import java.io.IOException;

/**
 * The card scan's page: the back camera's picture under {@link OverlayView}, which frames the
 * card (85.6 x 54 mm, 85% of the page's width, centred) and holds the back and bottom buttons. A
 * touch on the overlay focuses the camera again. Reading the card is card.io's native scanner,
 * which can't be had here, so the frame's edges are never detected.
 */
public class CardScanActivity extends Activity implements SurfaceHolder.Callback {

    private static final float CARD_HEIGHT_TO_WIDTH = 54f / 85.6f;

    private OverlayView overlay;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardscan_activity);
        overlay = findViewById(R.id.cardscan_overlay);
        overlay.attachActivity(this);
        overlay.setGuideColor(Color.GREEN);
        overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                frameCard(right - left, bottom - top);
            }
        });
        ((SurfaceView) findViewById(R.id.cardscan_preview)).getHolder().addCallback(this);
    }

    private void frameCard(int width, int height) {
        int cardWidth = width * 85 / 100;
        int cardHeight = (int) (cardWidth * CARD_HEIGHT_TO_WIDTH);
        int left = (width - cardWidth) / 2;
        int top = (height - cardHeight) / 2;
        overlay.setCameraPreviewRect(new Rect(0, 0, width, height));
        overlay.updateCardRect(new Rect(left, top, left + cardWidth, top + cardHeight), 0);
    }

    /** Focuses the camera again on a touch of the overlay. */
    public void onOverlayTouched() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // the camera can't focus now; the next touch tries again
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
