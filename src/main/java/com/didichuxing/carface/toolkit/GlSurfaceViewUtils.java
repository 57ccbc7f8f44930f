/*
 * Sizes the camera GLSurfaceView to the screen width with the preview's aspect ratio and shifts it
 * vertically relative to the mask rectangle. It then reports the mask area as a detection region
 * in preview pixels. The work is posted to the surface view's queue and posts itself again until
 * the mask is laid out and the preview height is known. The most recent top margin is kept in the
 * static lastTopMargin for other code to read.
 */
package com.didichuxing.carface.toolkit;

import android.app.Activity;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.toolkit.GlSurfaceViewUtils.IDetectRect.DetectRegion;
import com.didichuxing.carface.view.MaskView;
import com.didichuxing.dfbasesdk.camera2.ICamera2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

public class GlSurfaceViewUtils {

    /**
     * Static state shared across calls; it is written on the UI thread by each completed layout
     * pass.
     */
    public static int lastTopMargin = 0;

    public static void postMaskLayout(
            final Activity activity,
            final ICamera2 camera,
            final GLSurfaceView surfaceView,
            final MaskView maskView,
            final GuideResult guideResult,
            final IDetectRect iDetectRect
    ) {
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, the pending layout is dropped and not retried.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    int previewWidth = camera.getPreviewWidth();
                    int previewHeight = camera.getPreviewHeight();
                    Rect maskRect = maskView.getMaskRect();

                    // The mask or the camera may not be measured yet; reposting the same Runnable
                    // retries on a later frame and so avoids dividing by zero.
                    if (maskRect.width() == 0 || previewHeight == 0) {
                        surfaceView.post(this);
                        return;
                    }

                    final int screenWidth = SystemUtils.getScreenWidth(activity);
                    // Height is screenWidth * previewWidth / previewHeight. For example, a 1080
                    // screen width with a 1280x720 preview gives 1920.
                    final int screenHeight = (int) ((float) screenWidth * previewWidth / previewHeight );
                    final int topMargin = computeTopMargin(maskView, screenHeight, guideResult);
                    lastTopMargin = topMargin;

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
                    params.width = screenWidth;
                    params.height = screenHeight;
                    params.topMargin = topMargin;
                    surfaceView.setLayoutParams(params);

                    // x is the horizontal inset of the mask on screen. With a 1080 width and an
                    // 800-wide mask, x = 140 and detectLeft = 140 * 1280 / 1080 = 165.
                    int x = (screenWidth - maskRect.width()) / 2;
                    int detectLeft = x * previewWidth / screenWidth;
                    layoutDetectRegion(detectLeft, topMargin, screenWidth, screenHeight, previewWidth, previewHeight, maskView, iDetectRect);
                } catch (Exception e) {
                    // A failure is logged and the layout is not retried.
                    e.printStackTrace();
                    LogUtils.printException(e);
                }
            }

            private void layoutDetectRegion(int detectLeft, int topMargin, int screenWidth, int screenHeight, int realW, int realH, MaskView maskView, IDetectRect iDetectRect) {
                int detectTop;
                int detectRight;
                int detectBottom;
                Rect maskRect = maskView.getMaskRect();
                // The left inset is already in preview pixels, and it is used as both left and
                // right of the region.
                detectRight = detectLeft;
                // detectTop is the mask top measured from the surface top, and detectBottom is the
                // surface height left below the mask.
                detectTop = maskRect.top - topMargin;
                detectBottom = screenHeight - detectTop - maskRect.height();

                // Both values are scaled from surface rows to preview rows. With mask top 300,
                // topMargin 100, mask height 600, surface height 1920 and realH 720, detectTop is
                // 200 → 75 and detectBottom is 1120 → 420.
                detectTop = (int)(detectTop * 1.0F * (float)realH / (float)screenHeight);
                detectBottom = (int)(detectBottom * 1.0F * (float)realH / (float)screenHeight);
                if (iDetectRect != null) {
                    DetectRegion region = DetectRegion.create(detectRight, detectTop, detectRight, detectBottom);
                    iDetectRect.onDetectRegion(region);
                }
            }

            // Treats guideResult.post.offsetY as a fraction of the surface height, clamped to
            // (height − maskHeight) / height so the mask stays inside the surface. With height
            // 1920, mask height 600 and top 300, offset 0.1 gives 192 and a top margin of 108.
            private int computeTopMargin(final MaskView maskView, final int surfaceViewHeight, final GuideResult guideResult) {
                Rect maskRect = maskView.getMaskRect();
                if (guideResult != null && guideResult.post != null) {
                    float postOffsetY = guideResult.post.offsetY;

                    float maxOffset = (surfaceViewHeight - maskRect.height()) * 1.0f / surfaceViewHeight;
                    if (postOffsetY > maxOffset) {
                        postOffsetY = maxOffset;
                    }

                    // 相机拍摄区域的上边线可用maskRect.top - unVisibleArea 来表示
                    int unVisibleArea = (int) (postOffsetY * surfaceViewHeight);
                    return maskRect.top - unVisibleArea;
                }
                // Without guide data, the surface top lines up with the mask top.
                return maskRect.top;
            }
        });
    }

    public interface IDetectRect {
        void onDetectRegion(@NonNull DetectRegion region);

        class DetectRegion {

            public int left;
            public int right;
            public int top;
            public int bottom;

            public static DetectRegion create(int left, int top, int right, int bottom) {
                DetectRegion region = new DetectRegion();
                region.left = left;
                region.top = top;
                region.right = right;
                region.bottom = bottom;
                return region;
            }

            /**
             * The fields are written in the order top, bottom, left, right, unlike the argument
             * order of create.
             */
            public String toRectString() {
                return top + "," + bottom + "," + left + "," + right;
            }

            @Override
            public String toString() {
                return GsonUtils.toJsonCompat(this);
            }
        }
    }
}
