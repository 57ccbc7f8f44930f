package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;

public class GLSurfaceUtils {
    /**
     * Mode 1 lays out a full frame, 2 picks translation or top margin by fit, 3 and 4 use a fixed
     * 250 dp frame; other modes do nothing.
     */
    public static void updatePhotoFrame(final GLSurfaceView glSurfaceView, final View view, final double d, final double d2, final int i, final int i2, int i3, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        if (1 == i3) {
            layoutFullFrame(glSurfaceView, view, d, d2, photoFrameConfigCallback);
        } else if (2 == i3) {
            int[] viewLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            int[] surfaceLocation = new int[2];
            glSurfaceView.getLocationInWindow(surfaceLocation);
            // Translation is used when the surface's bottom edge is above the view's bottom edge,
            // that is when the view does not fit inside the surface.
            if (surfaceLocation[1] + glSurfaceView.getHeight() < viewLocation[1] + view.getHeight()) {
                layoutByTranslation(glSurfaceView, view, d, d2, i, i2, photoFrameConfigCallback);
            } else {
                layoutByTopMargin(glSurfaceView, view, d, d2, i, i2, photoFrameConfigCallback);
            }
        } else if (3 == i3) {
            layoutFixedSizeFrame(glSurfaceView, false, d2, i, i2, photoFrameConfigCallback);
        } else if (4 == i3) {
            layoutFixedSizeFrame(glSurfaceView, true, d2, i, i2, photoFrameConfigCallback);
        }
    }

    /**
     * Runs after the next layout pass via post, so the surface height is known when it is read.
     */
    public static void layoutFixedSizeFrame(final GLSurfaceView gLSurfaceView, final boolean z, final double d, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        gLSurfaceView.post(new Runnable() {
            public void run() {
                // The boolean only picks the extra offset, 215 dp when true and 185 dp otherwise.
                int frameOffsetDp = z ? 215 : 185;
                int height = gLSurfaceView.getHeight();
                int offset = DisplayUtils.dpToPx(gLSurfaceView.getContext(), 125)
                        + DisplayUtils.dpToPx(gLSurfaceView.getContext(), frameOffsetDp)
                        - DisplayUtils.getStatusBarHeight(gLSurfaceView.getContext()) - height / 2;
                int frameSize = DisplayUtils.dpToPx(gLSurfaceView.getContext(), 250);
                // Example: a 1000 px surface with a 250 dp frame of 750 px leaves 125 px above and
                // below; d of 0.4 shifts by 50 px.
                int verticalGap = (height - frameSize) / 2;
                int shift = (int) (verticalGap * d);
                gLSurfaceView.setTranslationY((float) (offset + shift));
                int widthPixels = ResUtils.getResources2().getDisplayMetrics().widthPixels;
                PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                int horizontalGap = (widthPixels - frameSize) / 2;
                // Margins are turned from surface pixels into the callback's units by scaling with
                // i over the surface height, and i2 over its width.
                photoFrameConfig.marginTop = (((float) (verticalGap - shift)) / ((float) gLSurfaceView.getHeight())) * ((float) i);
                float gap = horizontalGap;
                photoFrameConfig.marginLeft = (gap / ((float) gLSurfaceView.getWidth())) * ((float) i2);
                photoFrameConfig.marginRight = (gap / ((float) gLSurfaceView.getWidth())) * ((float) i2);
                // The shift moves the frame down, so top margin shrinks and bottom margin grows by
                // the same amount.
                photoFrameConfig.marginBottom = (((float) (verticalGap + shift)) / ((float) gLSurfaceView.getHeight())) * ((float) i);
                photoFrameConfig.offset = (float) d;
                photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
            }
        });
    }

    /**
     * Resets translation first so the initial rectangle is measured from the untranslated surface.
     */
    public static void layoutFullFrame(final GLSurfaceView gLSurfaceView, final View view, final double d, final double d2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        gLSurfaceView.post(new Runnable() {
            public void run() {
                try {
                    gLSurfaceView.setTranslationY(0.0f);
                    gLSurfaceView.setTranslationX(0.0f);
                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    int[] surfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(surfaceLocation);
                    PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                    photoFrameConfig.initialLeft = viewLocation[0] - surfaceLocation[0];
                    photoFrameConfig.initialTop = viewLocation[1] - surfaceLocation[1];
                    photoFrameConfig.initialRight = (viewLocation[0] - surfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.initialBottom = (viewLocation[1] - surfaceLocation[1]) + view.getHeight();
                    int left = viewLocation[0] - surfaceLocation[0];
                    // Distance from the view's bottom edge to the surface's bottom edge; d2 scales
                    // how much of it is used as vertical translation.
                    int bottomGap = (surfaceLocation[1] + gLSurfaceView.getHeight()) - (viewLocation[1] + view.getHeight());
                    float translationX = (float) (((double) left) * d);
                    float translationY = (float) (((double) bottomGap) * d2);
                    gLSurfaceView.setTranslationY(translationY);
                    gLSurfaceView.setTranslationX(translationX);
                    // Locations are read again after translating, so the frame rectangle reflects
                    // the moved surface.
                    int[] movedViewLocation = new int[2];
                    view.getLocationInWindow(movedViewLocation);
                    photoFrameConfig.surfaceHeight = gLSurfaceView.getHeight();
                    photoFrameConfig.surfaceWidth = gLSurfaceView.getWidth();
                    int[] movedSurfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(movedSurfaceLocation);
                    photoFrameConfig.frameLeft = movedViewLocation[0] - movedSurfaceLocation[0];
                    photoFrameConfig.frameTop = movedViewLocation[1] - movedSurfaceLocation[1];
                    photoFrameConfig.frameRight = (movedViewLocation[0] - movedSurfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.frameBottom = (movedViewLocation[1] - movedSurfaceLocation[1]) + view.getHeight();
                    photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, false);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        });
    }

    /**
     * Raises the surface by reducing its top margin by d2 times the view's offset from the surface
     * top.
     */
    public static void layoutByTopMargin(final GLSurfaceView gLSurfaceView, final View view, final double d, final double d2, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        gLSurfaceView.post(new Runnable() {
            public void run() {
                int[] surfaceLocation = new int[2];
                gLSurfaceView.getLocationOnScreen(surfaceLocation);
                final int[] viewLocation = new int[2];
                // The view and the surface both use screen coordinates, so their difference
                // does not depend on where the window sits.
                view.getLocationOnScreen(viewLocation);
                final int shift = (int) ((viewLocation[1] - surfaceLocation[1]) * d2);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) gLSurfaceView.getLayoutParams();
                marginLayoutParams.topMargin -= shift;
                gLSurfaceView.setLayoutParams(marginLayoutParams);
                gLSurfaceView.requestLayout();
                gLSurfaceView.invalidate();
                // A second post waits for the relayout triggered by the new margin before
                // measuring the moved surface.
                gLSurfaceView.post(new Runnable() {
                    public void run() {
                        int[] movedSurfaceLocation = new int[2];
                        gLSurfaceView.getLocationOnScreen(movedSurfaceLocation);
                        PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                        int top = viewLocation[1] - movedSurfaceLocation[1];
                        int left = viewLocation[0] - movedSurfaceLocation[0];
                        int right = (movedSurfaceLocation[0] + gLSurfaceView.getWidth()) - (viewLocation[0] + view.getWidth());
                        int bottom = (movedSurfaceLocation[1] + gLSurfaceView.getHeight()) - (viewLocation[1] + view.getHeight());
                        photoFrameConfig.marginTop = (((float) top) / ((float) gLSurfaceView.getHeight())) * ((float) i2);
                        photoFrameConfig.marginLeft = (((float) left) / ((float) gLSurfaceView.getWidth())) * ((float) i);
                        photoFrameConfig.marginRight = (((float) right) / ((float) gLSurfaceView.getWidth())) * ((float) i);
                        photoFrameConfig.marginBottom = (((float) bottom) / ((float) gLSurfaceView.getHeight())) * ((float) i2);
                        // The offset is reported as the negated margin change, so upward movement
                        // gives a positive value.
                        photoFrameConfig.offset = (float) (-shift);
                        photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
                    }
                });
            }
        });
    }

    /**
     * First aligns the surface top with the view top, then moves it back by half the remaining
     * bottom gap and forward by d2 of it.
     */
    public static void layoutByTranslation(final GLSurfaceView gLSurfaceView, final View view, final double d, final double d2, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        gLSurfaceView.post(new Runnable() {
            public void run() {
                try {
                    gLSurfaceView.setTranslationY(0.0f);
                    gLSurfaceView.setTranslationX(0.0f);
                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    int[] surfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(surfaceLocation);
                    int topOffset = viewLocation[1] - surfaceLocation[1];
                    gLSurfaceView.setTranslationY((float) topOffset);
                    int[] shiftedViewLocation = new int[2];
                    view.getLocationInWindow(shiftedViewLocation);
                    int[] shiftedSurfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(shiftedSurfaceLocation);
                    // Example: a 400 px gap below the view after aligning gives 200; with d2 of
                    // 0.5 the surface ends at topOffset minus 100.
                    int halfBottomGap = ((shiftedSurfaceLocation[1] + gLSurfaceView.getHeight()) - (shiftedViewLocation[1] + view.getHeight())) / 2;
                    int[] currentSurfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(currentSurfaceLocation);
                    PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                    photoFrameConfig.initialLeft = viewLocation[0] - currentSurfaceLocation[0];
                    photoFrameConfig.initialTop = viewLocation[1] - currentSurfaceLocation[1];
                    photoFrameConfig.initialRight = (viewLocation[0] - currentSurfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.initialBottom = (viewLocation[1] - currentSurfaceLocation[1]) + view.getHeight();
                    float translationX = (float) (((double) (viewLocation[0] - currentSurfaceLocation[0])) * d);
                    float translationY = (float) ((topOffset - halfBottomGap) + (((double) halfBottomGap) * d2));
                    gLSurfaceView.setTranslationY(translationY);
                    gLSurfaceView.setTranslationX(translationX);
                    photoFrameConfig.offset = translationY;
                    int[] movedViewLocation = new int[2];
                    view.getLocationInWindow(movedViewLocation);
                    photoFrameConfig.surfaceHeight = gLSurfaceView.getHeight();
                    photoFrameConfig.surfaceWidth = gLSurfaceView.getWidth();
                    int[] movedSurfaceLocation = new int[2];
                    gLSurfaceView.getLocationInWindow(movedSurfaceLocation);
                    photoFrameConfig.frameLeft = movedViewLocation[0] - movedSurfaceLocation[0];
                    photoFrameConfig.frameTop = movedViewLocation[1] - movedSurfaceLocation[1];
                    photoFrameConfig.frameRight = (movedViewLocation[0] - movedSurfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.frameBottom = (movedViewLocation[1] - movedSurfaceLocation[1]) + view.getHeight();
                    int top = movedViewLocation[1] - movedSurfaceLocation[1];
                    int left = movedViewLocation[0] - movedSurfaceLocation[0];
                    // Like the other margins, the right margin is measured from the surface's own
                    // position.
                    int right = (movedSurfaceLocation[0] + gLSurfaceView.getWidth()) - (movedViewLocation[0] + view.getWidth());
                    int bottom = (movedSurfaceLocation[1] + gLSurfaceView.getHeight()) - (movedViewLocation[1] + view.getHeight());
                    photoFrameConfig.marginTop = (((float) top) / ((float) gLSurfaceView.getHeight())) * ((float) i2);
                    photoFrameConfig.marginLeft = (((float) left) / ((float) gLSurfaceView.getWidth())) * ((float) i);
                    photoFrameConfig.marginRight = (((float) right) / ((float) gLSurfaceView.getWidth())) * ((float) i);
                    photoFrameConfig.marginBottom = (((float) bottom) / ((float) gLSurfaceView.getHeight())) * ((float) i2);
                    photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        });
    }

    /**
     * hasMargins is false only for the full-frame layout, which fills the frame fields instead of
     * margins.
     */
    public interface PhotoFrameConfigCallback {
        void onFrameConfigured(PhotoFrameConfig photoFrameConfig, boolean hasMargins);
    }
}
