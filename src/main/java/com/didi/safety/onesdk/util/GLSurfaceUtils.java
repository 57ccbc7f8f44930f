/*
 * Positions a GLSurfaceView relative to a frame view and reports the frame's geometry to a
 * callback as a PhotoFrameConfig. updatePhotoFrame picks a strategy from frameMode. Mode 1
 * translates the surface toward the view. Mode 2 either translates it or shrinks its top margin,
 * depending on which bottom edge is lower. Modes 3 and 4 place a fixed 250 dp frame with two
 * different offsets. Each strategy posts its work to the surface, so it runs later on the UI
 * thread after views have sizes and positions, and calls the callback from there. Any other
 * frameMode does nothing and never calls back.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;

public class GLSurfaceUtils {
    public static void updatePhotoFrame(final GLSurfaceView glSurfaceView, final View view, final double offsetX, final double offsetY, final int i, final int i2, int frameMode, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        if (1 == frameMode) {
            layoutFullFrame(glSurfaceView, view, offsetX, offsetY, photoFrameConfigCallback);
        } else if (2 == frameMode) {
            int[] viewLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            int[] surfaceLocation = new int[2];
            glSurfaceView.getLocationInWindow(surfaceLocation);
            // In window coordinates, when the surface ends above the view's bottom edge the
            // surface is moved by translation; otherwise it is moved through its layout top
            // margin.
            if (surfaceLocation[1] + glSurfaceView.getHeight() < viewLocation[1] + view.getHeight()) {
                layoutByTranslation(glSurfaceView, view, offsetX, offsetY, i, i2, photoFrameConfigCallback);
            } else {
                layoutByTopMargin(glSurfaceView, view, offsetX, offsetY, i, i2, photoFrameConfigCallback);
            }
        } else if (3 == frameMode) {
            // Modes 3 and 4 only need the surface itself; the frame view and offsetX are not used.
            layoutFixedSizeFrame(glSurfaceView, false, offsetY, i, i2, photoFrameConfigCallback);
        } else if (4 == frameMode) {
            layoutFixedSizeFrame(glSurfaceView, true, offsetY, i, i2, photoFrameConfigCallback);
        }
    }

    /**
     * Computes the surface position from fixed dp sizes instead of measuring a frame view; i
     * scales the vertical margins and i2 the horizontal ones.
     */
    public static void layoutFixedSizeFrame(final GLSurfaceView glSurfaceView, final boolean useLargerOffset, final double offsetY, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        glSurfaceView.post(new Runnable() {
            public void run() {
                int frameOffsetDp = useLargerOffset ? 215 : 185;
                int height = glSurfaceView.getHeight();
                // Translating by this amount puts the surface's centre 125 dp plus frameOffsetDp
                // below its laid-out top, less the status bar height.
                int offset = DisplayUtils.dpToPx(glSurfaceView.getContext(), 125)
                        + DisplayUtils.dpToPx(glSurfaceView.getContext(), frameOffsetDp)
                        - DisplayUtils.getStatusBarHeight(glSurfaceView.getContext()) - height / 2;
                int frameSize = DisplayUtils.dpToPx(glSurfaceView.getContext(), 250);
                // Example: a 1000 px surface with a 250 dp frame of 750 px leaves 125 px above and
                // below; offsetY of 0.4 shifts by 50 px.
                int verticalGap = (height - frameSize) / 2;
                // offsetY is a fraction of the gap; since shift is added to the translation,
                // positive values move the surface down and negative values move it up.
                int shift = (int) (verticalGap * offsetY);
                glSurfaceView.setTranslationY((float) (offset + shift));
                int widthPixels = ResUtils.getResources2().getDisplayMetrics().widthPixels;
                PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                // The horizontal gap uses the display width while the ratios below divide by the
                // surface width, so the two agree only when the surface spans the display.
                int horizontalGap = (widthPixels - frameSize) / 2;
                // Margins are pixel gaps divided by the surface size and multiplied by i or i2;
                // with the 1000 px example above and an i of 1280, marginTop is 75/1000*1280 = 96
                // and marginBottom is 175/1000*1280 = 224.
                photoFrameConfig.marginTop = (((float) (verticalGap - shift)) / ((float) glSurfaceView.getHeight())) * ((float) i);
                float gap = horizontalGap;
                photoFrameConfig.marginLeft = (gap / ((float) glSurfaceView.getWidth())) * ((float) i2);
                photoFrameConfig.marginRight = (gap / ((float) glSurfaceView.getWidth())) * ((float) i2);
                photoFrameConfig.marginBottom = (((float) (verticalGap + shift)) / ((float) glSurfaceView.getHeight())) * ((float) i);
                photoFrameConfig.offset = (float) offsetY;
                // true tells the callback that the margin fields are filled.
                photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
            }
        });
    }

    /**
     * Moves the surface by translation only and reports the frame as rectangles in surface pixels,
     * before and after the move, with no margins.
     */
    public static void layoutFullFrame(final GLSurfaceView glSurfaceView, final View view, final double offsetX, final double offsetY, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        glSurfaceView.post(new Runnable() {
            public void run() {
                try {
                    // Clearing earlier translation first makes the measured offsets relative to
                    // the surface's laid-out position, so repeated calls do not add up.
                    glSurfaceView.setTranslationY(0.0f);
                    glSurfaceView.setTranslationX(0.0f);
                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    int[] surfaceLocation = new int[2];
                    glSurfaceView.getLocationInWindow(surfaceLocation);
                    PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                    // initial* holds the view's rectangle relative to the untranslated surface.
                    photoFrameConfig.initialLeft = viewLocation[0] - surfaceLocation[0];
                    photoFrameConfig.initialTop = viewLocation[1] - surfaceLocation[1];
                    photoFrameConfig.initialRight = (viewLocation[0] - surfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.initialBottom = (viewLocation[1] - surfaceLocation[1]) + view.getHeight();
                    int left = viewLocation[0] - surfaceLocation[0];
                    // Distance from the view's bottom edge to the surface's bottom edge; offsetY scales
                    // how much of it is used as vertical translation.
                    int bottomGap = (surfaceLocation[1] + glSurfaceView.getHeight()) - (viewLocation[1] + view.getHeight());
                    // Example: a view 40 px right of the surface's left edge with offsetX 0.5
                    // gives a translationX of 20; a 300 px bottomGap with offsetY 1 gives a
                    // translationY of 300, moving the surface down.
                    float translationX = (float) (((double) left) * offsetX);
                    float translationY = (float) (((double) bottomGap) * offsetY);
                    glSurfaceView.setTranslationY(translationY);
                    glSurfaceView.setTranslationX(translationX);
                    int[] movedViewLocation = new int[2];
                    // getLocationInWindow includes view translation, so these readings give the
                    // frame relative to the moved surface; the view cannot be a child of the
                    // surface, so it stays in place.
                    view.getLocationInWindow(movedViewLocation);
                    photoFrameConfig.surfaceHeight = glSurfaceView.getHeight();
                    photoFrameConfig.surfaceWidth = glSurfaceView.getWidth();
                    int[] movedSurfaceLocation = new int[2];
                    glSurfaceView.getLocationInWindow(movedSurfaceLocation);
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
     * Raises the surface by reducing its top margin by offsetY times the view's offset from the surface
     * top.
     */
    public static void layoutByTopMargin(final GLSurfaceView glSurfaceView, final View view, final double offsetX, final double offsetY, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        glSurfaceView.post(new Runnable() {
            public void run() {
                int[] surfaceLocation = new int[2];
                // Example: a view 300 px below the surface top with offsetY 0.5 gives a shift of
                // 150, so the top margin drops by 150 and the surface rises 150 px, leaving the
                // view 450 px below it.
                glSurfaceView.getLocationOnScreen(surfaceLocation);
                final int[] viewLocation = new int[2];
                // The view and the surface both use screen coordinates, so their difference
                // does not depend on where the window sits.
                view.getLocationOnScreen(viewLocation);
                final int shift = (int) ((viewLocation[1] - surfaceLocation[1]) * offsetY);
                // This cast requires the surface's layout params to be MarginLayoutParams; the
                // margin change builds up over repeated calls, because the previous margin is
                // never restored.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) glSurfaceView.getLayoutParams();
                marginLayoutParams.topMargin -= shift;
                glSurfaceView.setLayoutParams(marginLayoutParams);
                glSurfaceView.requestLayout();
                glSurfaceView.invalidate();
                // The second post runs after the requested layout pass, so it reads the surface's
                // new screen position; viewLocation from before the change is reused, so the view
                // must not move when the surface's margin changes.
                glSurfaceView.post(new Runnable() {
                    public void run() {
                        int[] movedSurfaceLocation = new int[2];
                        glSurfaceView.getLocationOnScreen(movedSurfaceLocation);
                        PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                        int top = viewLocation[1] - movedSurfaceLocation[1];
                        int left = viewLocation[0] - movedSurfaceLocation[0];
                        int right = (movedSurfaceLocation[0] + glSurfaceView.getWidth()) - (viewLocation[0] + view.getWidth());
                        int bottom = (movedSurfaceLocation[1] + glSurfaceView.getHeight()) - (viewLocation[1] + view.getHeight());
                        // Here i2 scales the vertical margins and i the horizontal ones, each
                        // taken as a fraction of the surface size.
                        photoFrameConfig.marginTop = (((float) top) / ((float) glSurfaceView.getHeight())) * ((float) i2);
                        photoFrameConfig.marginLeft = (((float) left) / ((float) glSurfaceView.getWidth())) * ((float) i);
                        photoFrameConfig.marginRight = (((float) right) / ((float) glSurfaceView.getWidth())) * ((float) i);
                        photoFrameConfig.marginBottom = (((float) bottom) / ((float) glSurfaceView.getHeight())) * ((float) i2);
                        // The reported offset is the margin change, negative when the surface
                        // moved up.
                        photoFrameConfig.offset = (float) (-shift);
                        photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
                    }
                });
            }
        });
    }

    /**
     * First aligns the surface top with the view top, then moves it back by half the remaining
     * bottom gap and forward by offsetY of it.
     */
    public static void layoutByTranslation(final GLSurfaceView glSurfaceView, final View view, final double offsetX, final double offsetY, final int i, final int i2, final PhotoFrameConfigCallback photoFrameConfigCallback) {
        glSurfaceView.post(new Runnable() {
            public void run() {
                try {
                    // Translation is reset so that both the first readings and topOffset come from
                    // the laid-out positions.
                    glSurfaceView.setTranslationY(0.0f);
                    glSurfaceView.setTranslationX(0.0f);
                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    int[] surfaceLocation = new int[2];
                    glSurfaceView.getLocationInWindow(surfaceLocation);
                    int topOffset = viewLocation[1] - surfaceLocation[1];
                    // Aligning the tops first lets the gap below the view be measured with the
                    // surface already at the view's top.
                    glSurfaceView.setTranslationY((float) topOffset);
                    int[] shiftedViewLocation = new int[2];
                    view.getLocationInWindow(shiftedViewLocation);
                    int[] shiftedSurfaceLocation = new int[2];
                    glSurfaceView.getLocationInWindow(shiftedSurfaceLocation);
                    // Example: a 400 px gap below the view after aligning gives 200; with offsetY of
                    // 0.5 the surface ends at topOffset minus 100.
                    int halfBottomGap = ((shiftedSurfaceLocation[1] + glSurfaceView.getHeight()) - (shiftedViewLocation[1] + view.getHeight())) / 2;
                    int[] currentSurfaceLocation = new int[2];
                    // This is read after the alignment, so initial* gives the view relative to the
                    // top-aligned surface, before offsetY is applied.
                    glSurfaceView.getLocationInWindow(currentSurfaceLocation);
                    PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
                    photoFrameConfig.initialLeft = viewLocation[0] - currentSurfaceLocation[0];
                    photoFrameConfig.initialTop = viewLocation[1] - currentSurfaceLocation[1];
                    photoFrameConfig.initialRight = (viewLocation[0] - currentSurfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.initialBottom = (viewLocation[1] - currentSurfaceLocation[1]) + view.getHeight();
                    // translationX is the horizontal distance measured after aligning, times
                    // offsetX.
                    float translationX = (float) (((double) (viewLocation[0] - currentSurfaceLocation[0])) * offsetX);
                    // With offsetY 0 the surface rises by halfBottomGap from the aligned position,
                    // which leaves equal gaps above and below the view and centres it vertically;
                    // with offsetY 1 the tops stay aligned.
                    float translationY = (float) ((topOffset - halfBottomGap) + (((double) halfBottomGap) * offsetY));
                    glSurfaceView.setTranslationY(translationY);
                    glSurfaceView.setTranslationX(translationX);
                    // offset reports the final translation in pixels, whereas layoutByTopMargin
                    // reports the margin change.
                    photoFrameConfig.offset = translationY;
                    int[] movedViewLocation = new int[2];
                    view.getLocationInWindow(movedViewLocation);
                    photoFrameConfig.surfaceHeight = glSurfaceView.getHeight();
                    photoFrameConfig.surfaceWidth = glSurfaceView.getWidth();
                    int[] movedSurfaceLocation = new int[2];
                    glSurfaceView.getLocationInWindow(movedSurfaceLocation);
                    photoFrameConfig.frameLeft = movedViewLocation[0] - movedSurfaceLocation[0];
                    photoFrameConfig.frameTop = movedViewLocation[1] - movedSurfaceLocation[1];
                    photoFrameConfig.frameRight = (movedViewLocation[0] - movedSurfaceLocation[0]) + view.getWidth();
                    photoFrameConfig.frameBottom = (movedViewLocation[1] - movedSurfaceLocation[1]) + view.getHeight();
                    int top = movedViewLocation[1] - movedSurfaceLocation[1];
                    int left = movedViewLocation[0] - movedSurfaceLocation[0];
                    // Like the other margins, the right margin is measured from the surface's own
                    // position.
                    int right = (movedSurfaceLocation[0] + glSurfaceView.getWidth()) - (movedViewLocation[0] + view.getWidth());
                    int bottom = (movedSurfaceLocation[1] + glSurfaceView.getHeight()) - (movedViewLocation[1] + view.getHeight());
                    // The frame rectangles and the margins both come from the final positions, so
                    // the callback gets both kinds of data; i2 scales vertical margins and i
                    // horizontal ones.
                    photoFrameConfig.marginTop = (((float) top) / ((float) glSurfaceView.getHeight())) * ((float) i2);
                    photoFrameConfig.marginLeft = (((float) left) / ((float) glSurfaceView.getWidth())) * ((float) i);
                    photoFrameConfig.marginRight = (((float) right) / ((float) glSurfaceView.getWidth())) * ((float) i);
                    photoFrameConfig.marginBottom = (((float) bottom) / ((float) glSurfaceView.getHeight())) * ((float) i2);
                    photoFrameConfigCallback.onFrameConfigured(photoFrameConfig, true);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        });
    }

    /**
     * Receives the computed frame geometry; hasMargins is true when the margin fields were
     * computed and false from layoutFullFrame, which fills only the rectangle and size fields.
     */
    public interface PhotoFrameConfigCallback {
        void onFrameConfigured(PhotoFrameConfig photoFrameConfig, boolean hasMargins);
    }
}
