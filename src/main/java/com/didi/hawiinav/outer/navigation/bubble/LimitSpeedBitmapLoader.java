/*
 * Renders the speed-limit camera bubble as a Bitmap for the map's bubble layer. loadBitmap reads
 * the LimitSpeedBitmapOpt stored in a bubble's overlay rect and passes its fields to
 * buildBubbleBitmap. That method either builds a fresh view tree on every call or, when
 * useThreadCache is on, reuses one of two per-thread trees: updateCache patches a tree in place
 * and fillCache builds it from scratch. Each tree is a FrameLayout holding a horizontal row
 * (optional left icon, a label on a nine-patch background, optional right tip icon) with a center
 * image laid over the row, and the tree is drawn to a Bitmap. Decoded icons and drawables go
 * through the base class's path-keyed caches, and an asset that fails to load makes the build
 * return null.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

/**
 * Input arrays are read by fixed index. iconPaths needs at least three entries: [0] left icon, [1]
 * label background, [2] right tip icon. paddings and margins need four entries each, in left, top,
 * right, bottom order.
 */
public class LimitSpeedBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "LimitSpeedBitmapLoader";
    /**
     * Measured once in the constructor from the digit "9" at size 18, which is also the size the
     * label text uses.
     */
    public final float[] digitSize;

    /**
     * Read once when the class loads, so it fixes the path for the life of the process. True
     * selects the reusable per-thread views in buildBubbleBitmap; false builds new views on every
     * call.
     */
    public static boolean useThreadCache = ApolloHawaii.isCacheForCameraEnabled();

    /**
     * buildBubbleBitmap creates each thread's pair of caches on first use, so a cached view is
     * only patched by the thread that created it.
     */
    public static ThreadLocal<SpeedCameraCaches> threadCaches = new ThreadLocal<>();

    /**
     * Pairs the two reusable layouts. buildBubbleBitmap picks one of them by whether a left icon
     * is present, so each layout keeps the same left-icon shape across the calls made through that
     * method.
     */
    public static class SpeedCameraCaches {
        public SpeedCameraLayoutCache leftCache;
        public SpeedCameraLayoutCache rightCache;

        private SpeedCameraCaches() {
            this.leftCache = new SpeedCameraLayoutCache("leftCache");
            this.rightCache = new SpeedCameraLayoutCache("rightCache");
        }

        public static SpeedCameraLayoutCache getLeftCache(SpeedCameraCaches caches) {
            return caches.leftCache;
        }

        public static SpeedCameraLayoutCache getRightCache(SpeedCameraCaches caches) {
            return caches.rightCache;
        }
    }

    /**
     * Holds one built view tree plus references to the views that updateCache patches. container
     * stays null until fillCache completes, so null means the tree must be rebuilt. centerPath
     * records the last center image applied.
     */
    public static class SpeedCameraLayoutCache {

        public FrameLayout container;
        public TextView label;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public ImageView centerIcon;
        /**
         * joinWithBar always returns either "null" or a string ending in "|", so this default
         * never equals a real key and the first key comparison always fails.
         */
        public String cacheKey = "unknown";
        public String centerPath = "";
        public String cacheId;

        public SpeedCameraLayoutCache(String cacheId) {
            this.cacheId = cacheId;
        }

        @Override
        public String toString() {
            return "SpeedCameraLayoutCache{" +
                    "cacheId='" + cacheId + '\'' +
                    '}';
        }
    }


    public LimitSpeedBitmapLoader(Context context) {
        super(context);
        digitSize = calculateTextWidthAndHeightNew("9", 18.0F);
    }

    /**
     * Returns the bubble bitmap or null. On the cached path, updateCache can stop early and leave
     * container null, or leave centerPath or cacheKey at their old values; the checks after it
     * detect that mismatch and return null. Example: iconPaths {"", "bg.9.png", ""} routes to the
     * left cache, whose key must become "|bg.9.png||".
     */
    public final Bitmap buildBubbleBitmap(String limitText, int textColor, String[] iconPaths, int[] paddings,
                                            int spacing, String centerPath, int[] margins, int gravity) {
        if (useThreadCache) {
            SpeedCameraCaches cachesHolder = threadCaches.get();
            if (cachesHolder == null) {
                cachesHolder = new SpeedCameraCaches();
                threadCaches.set(cachesHolder);
            }
            String joinWithBar = joinWithBar(iconPaths);
            // An empty left icon routes to leftCache and a present one to rightCache. Because of
            // this, neither cache's left-icon slot changes shape, and updateCache only needs to
            // compare whether the right tip icon is present.
            if (TextUtils.isEmpty(iconPaths[0])) {
                updateCache(SpeedCameraCaches.getLeftCache(cachesHolder), limitText, textColor, iconPaths, paddings, spacing, centerPath, margins, gravity, joinWithBar);
                if (SpeedCameraCaches.getLeftCache(cachesHolder).container == null || !TextUtils.equals(SpeedCameraCaches.getLeftCache(cachesHolder).centerPath, centerPath)
                        || !joinWithBar.equals(SpeedCameraCaches.getLeftCache(cachesHolder).cacheKey)) {
                    return null;
                }
                return BitmapUtil.convertViewToBitmap(SpeedCameraCaches.getLeftCache(cachesHolder).container);
            } else {
                updateCache(SpeedCameraCaches.getRightCache(cachesHolder), limitText, textColor, iconPaths, paddings, spacing, centerPath, margins, gravity, joinWithBar);
                if (SpeedCameraCaches.getRightCache(cachesHolder).container == null || !TextUtils.equals(SpeedCameraCaches.getRightCache(cachesHolder).centerPath, centerPath)
                        || !joinWithBar.equals(SpeedCameraCaches.getRightCache(cachesHolder).cacheKey)) {
                    return null;
                }
                return BitmapUtil.convertViewToBitmap(SpeedCameraCaches.getRightCache(cachesHolder).container);
            }
        } else {
            // Uncached path: a new tree is built for every call, and nothing carries over from one
            // call to the next except the bitmap and drawable caches.
            Context context = this.context;

            FrameLayout root = new FrameLayout(context);
            FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayoutParam.gravity = Gravity.CENTER;
            root.setLayoutParams(rootLayoutParam);

            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsWrap.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParamsWrap);


            // 添加左侧图标
            String leftIconPath = iconPaths[0];
            // The left icon is optional and is added only for a non-empty path.
            if (!TextUtils.isEmpty(leftIconPath)) {
                Bitmap cacheBitmap = getCacheBitmap(leftIconPath);
                if (cacheBitmap == null) {
                    // The scaling runs before the null check, so a missing asset reaches it as
                    // null. A null result is still stored in the cache.
                    cacheBitmap = NaviUtil.scaleBitmapByLargeScale(MapAssets.bitmap(context, leftIconPath));
                    putCacheBitmap(leftIconPath, cacheBitmap);
                }
                if (cacheBitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return null;
                }
                ImageView leftImageView = new ImageView(context);
                LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                leftImageView.setLayoutParams(leftLayoutParam);
                leftImageView.setImageBitmap(cacheBitmap);
                linearLayout.addView(leftImageView);
            }
            // 添加中间文本
            String rightIconPath = iconPaths[1];
            // iconPaths[1] has no emptiness check, because the label always gets a background. If
            // that asset cannot be found, the bubble fails.
            Drawable drawable = getCacheDrawable(rightIconPath);
            if (drawable == null) {
                // Like the icon paths, a background asset that fails to load makes this return
                // null.
                Bitmap bitmap = MapAssets.bitmap(context, rightIconPath);
                if (bitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return null;
                }
                // The asset is marked as 480 dpi and the nine-patch is given the screen's density,
                // so it scales by screen dpi / 480. For example, on a 320 dpi screen it draws at
                // two thirds of its pixel size.
                bitmap.setDensity(480);
                NinePatchDrawable ninePatchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
                drawable = ninePatchDrawable;
                ninePatchDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
                putCacheDrawable(rightIconPath, drawable);
            }


            // The label is 18 dip, fake-bold and vertically centred. Its padding insets the text
            // inside the nine-patch background.
            TextView limitTextView = new TextView(context);
            LinearLayout.LayoutParams labelLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            limitTextView.setText(limitText);
            limitTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            limitTextView.setTextColor(textColor);
            limitTextView.setBackgroundDrawable(drawable);
            limitTextView.setGravity(Gravity.CENTER_VERTICAL);
            limitTextView.getPaint().setFakeBoldText(true);
            limitTextView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            limitTextView.setLayoutParams(labelLayoutParam);
            linearLayout.addView(limitTextView);

            // The right tip icon is optional, like the left icon, and is appended after the label.
            String rightTipIconPath = iconPaths[2];
            if (!TextUtils.isEmpty(rightTipIconPath)) {
                Bitmap cacheBitmap = getCacheBitmap(rightTipIconPath);
                if (cacheBitmap == null) {
                    cacheBitmap = MapAssets.bitmap(context, rightTipIconPath);
                    if (cacheBitmap != null) {
                        cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
                    }
                    putCacheBitmap(rightTipIconPath, cacheBitmap);
                }
                if (cacheBitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return null;
                }
                ImageView rightIcon = new ImageView(context);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);


                rightIcon.setLayoutParams(iconLayoutParams);
                rightIcon.setImageBitmap(cacheBitmap);
                linearLayout.addView(rightIcon);
            }
            // The center image is required; if it fails to load, the whole bubble fails.
            Bitmap cacheBitmap = getCacheBitmap(centerPath);
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, centerPath);
                if (cacheBitmap != null) {
                    cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
                }

                putCacheBitmap(centerPath, cacheBitmap);
            }
            if (cacheBitmap == null) {
                HWLog.log("cameraDistance", "error");
                return null;
            }
            // The center image is a sibling of the row inside the FrameLayout, so it is positioned
            // over the row by gravity and margins instead of taking a slot in the row.
            ImageView centerImageView = new ImageView(context);
            FrameLayout.LayoutParams centerLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            centerLayoutParam.gravity = gravity;
            centerLayoutParam.setMargins(margins[0], margins[1], margins[2], margins[3]);

            centerImageView.setLayoutParams(centerLayoutParam);
            centerImageView.setImageBitmap(cacheBitmap);

            // The row is added first and the center image second, so the FrameLayout draws the
            // center image on top.
            root.addView(linearLayout);
            root.addView(centerImageView);

            return BitmapUtil.convertViewToBitmap(root);
        }
    }

    /**
     * Builds the cache key by appending each entry followed by "|". A null entry appears as
     * "null", a null array gives "null", and an empty array gives "". Example: {"a", "", "b"}
     * gives "a||b|".
     */
    public static String joinWithBar(String[] iconPaths) {
        if (iconPaths == null) {
            return "null";
        }
        StringBuilder build = new StringBuilder();
        for (String s : iconPaths) {
            build.append(s).append("|");
        }
        return build.toString();

    }

    /**
     * Brings a cached tree in line with new inputs. If no tree exists, or the right tip icon
     * appeared or disappeared, it rebuilds the tree through fillCache. Otherwise it always sets
     * the text, swaps the center image only when centerPath changed, and reapplies colour, icons,
     * background and padding only when the icon-path key changed. centerPath and cacheKey are
     * stored only after their part succeeds, so an early return leaves them stale and
     * buildBubbleBitmap returns null.
     */
    public final void updateCache(SpeedCameraLayoutCache cache, String limitText, int textColor, String[] iconPaths, int[] paddings,
                             int spacing, String centerPath, int[] margins, int gravity, String cacheKey) {
        // Example: the tree was built with a tip icon, so rightIcon is set, and the new
        // iconPaths[2] is empty. Then true != false holds and the tree is rebuilt.
        if (cache.container == null || TextUtils.isEmpty(iconPaths[2]) != (cache.rightIcon == null)) {
            // A change in whether the right tip icon is present needs a new view tree.
            cache.container = null;
            // fillCache assigns rightIcon only when a tip path is given, so clearing it here stops
            // an old reference from outliving the old tree.
            cache.rightIcon = null;
            fillCache(cache, limitText, textColor, iconPaths, paddings, spacing, centerPath, margins, gravity);
            return;
        }
        // The text is applied on every call, even when the paths are unchanged.
        cache.label.setText(limitText);
        if (!cache.centerPath.equals(centerPath)) {
            Bitmap cacheBitmap = getCacheBitmap(centerPath);
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, centerPath);
                if (cacheBitmap != null) {
                    cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
                }
                putCacheBitmap(centerPath, cacheBitmap);
            }
            if (cacheBitmap == null) {
                HWLog.log("cameraDistance", "error");
                return;
            }
            // Gravity and margins are applied only together with a new center image; when
            // centerPath is the same, they are left as they were.
            FrameLayout.LayoutParams centerLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            centerLayoutParam.gravity = gravity;
            centerLayoutParam.setMargins(margins[0], margins[1], margins[2], margins[3]);

            cache.centerIcon.setLayoutParams(centerLayoutParam);
            cache.centerIcon.setImageBitmap(cacheBitmap);
            cache.centerPath = centerPath;
        } else {
            // This log line is reached in the ordinary unchanged case, not on a failure.
            HWLog.log("cameraDistance", "error1");
        }
        // The key covers only the icon paths, so this block runs when any of the three paths
        // differs from the ones last applied.
        if (!cache.cacheKey.equals(cacheKey)) {
            cache.label.setTextColor(textColor);
            String leftIconPath = iconPaths[0];
            if (!TextUtils.isEmpty(leftIconPath)) {
                Bitmap cacheBitmap = getCacheBitmap(leftIconPath);
                if (cacheBitmap == null) {
                    cacheBitmap = NaviUtil.scaleBitmapByLargeScale(MapAssets.bitmap(context, leftIconPath));
                    putCacheBitmap(leftIconPath, cacheBitmap);
                }
                if (cacheBitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return;
                }
                // When this is reached through buildBubbleBitmap, leftIcon is set: a non-empty
                // left path routes to rightCache, and that cache's completed fillCache run
                // assigned leftIcon.
                cache.leftIcon.setImageBitmap(cacheBitmap);
            }
            String rightIconPath = iconPaths[1];
            Drawable drawable = getCacheDrawable(rightIconPath);
            if (drawable == null) {
                Bitmap bitmap = MapAssets.bitmap(context, rightIconPath);
                if (bitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return;
                }
                bitmap.setDensity(480);
                NinePatchDrawable ninePatchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
                drawable = ninePatchDrawable;
                ninePatchDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
                putCacheDrawable(rightIconPath, drawable);
            }

            cache.label.setBackgroundDrawable(drawable);
            cache.label.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);

            String rightTipIconPath = iconPaths[2];
            if (!TextUtils.isEmpty(rightTipIconPath)) {
                Bitmap cacheBitmap = getCacheBitmap(rightTipIconPath);
                if (cacheBitmap == null) {
                    cacheBitmap = MapAssets.bitmap(context, rightTipIconPath);
                    if (cacheBitmap != null) {
                        cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
                    }
                    putCacheBitmap(rightTipIconPath, cacheBitmap);
                }
                if (cacheBitmap == null) {
                    HWLog.log("cameraDistance", "error");
                    return;
                }
                // rightIcon is set here because the presence check at the top rebuilt the tree
                // whenever the tip icon's presence changed.
                cache.rightIcon.setImageBitmap(cacheBitmap);
            }
            // The key is stored only after every step above succeeded.
            cache.cacheKey = cacheKey;
        } else {
            HWLog.log("cameraDistance", "error2");
        }
    }


    /**
     * Builds the full tree the same way as the uncached path of buildBubbleBitmap, but keeps the
     * label, icons and container in cache for later patching. container is assigned last, so any
     * early return leaves it null and the next updateCache call rebuilds the tree.
     */
    public final void fillCache(SpeedCameraLayoutCache cache, String limitText, int textColor, String[] iconPaths, int[] paddings, int spacing, String centerPath, int[] margins, int gravity) {
        Context context = this.context;

        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayoutParam.gravity = Gravity.CENTER;
        root.setLayoutParams(rootLayoutParam);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsWrap.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParamsWrap);


        // 添加左侧图标
        String leftIconPath = iconPaths[0];
        if (!TextUtils.isEmpty(leftIconPath)) {
            Bitmap cacheBitmap = getCacheBitmap(leftIconPath);
            if (cacheBitmap == null) {
                cacheBitmap = NaviUtil.scaleBitmapByLargeScale(MapAssets.bitmap(context, leftIconPath));
                putCacheBitmap(leftIconPath, cacheBitmap);
            }
            if (cacheBitmap == null) {
                HWLog.log("cameraDistance", "error");
                return;
            }
            ImageView leftImageView = new ImageView(context);
            LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            leftImageView.setLayoutParams(leftLayoutParam);
            leftImageView.setImageBitmap(cacheBitmap);
            linearLayout.addView(leftImageView);
            // leftIcon is recorded only when a left path is given; otherwise it keeps its prior
            // value.
            cache.leftIcon = leftImageView;
        }
        // 添加中间文本
        String rightIconPath = iconPaths[1];
        Drawable drawable = getCacheDrawable(rightIconPath);
        if (drawable == null) {
            Bitmap bitmap = MapAssets.bitmap(context, rightIconPath);
            if (bitmap == null) {
                HWLog.log("cameraDistance", "error");
                return;
            }
            bitmap.setDensity(480);
            NinePatchDrawable ninePatchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
            drawable = ninePatchDrawable;
            ninePatchDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
            putCacheDrawable(rightIconPath, drawable);
        }


        TextView limitTextView = new TextView(context);
        LinearLayout.LayoutParams labelLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        limitTextView.setText(limitText);
        limitTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        limitTextView.setTextColor(textColor);
        limitTextView.setBackgroundDrawable(drawable);
        limitTextView.setGravity(Gravity.CENTER_VERTICAL);
        limitTextView.getPaint().setFakeBoldText(true);
        limitTextView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        limitTextView.setLayoutParams(labelLayoutParam);
        linearLayout.addView(limitTextView);

        String rightTipIconPath = iconPaths[2];
        if (!TextUtils.isEmpty(rightTipIconPath)) {
            Bitmap cacheBitmap = getCacheBitmap(rightTipIconPath);
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, rightTipIconPath);
                if (cacheBitmap != null) {
                    cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
                }
                putCacheBitmap(rightTipIconPath, cacheBitmap);
            }
            if (cacheBitmap == null) {
                HWLog.log("cameraDistance", "error");
                return;
            }
            ImageView rightIcon = new ImageView(context);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            rightIcon.setLayoutParams(iconLayoutParams);
            rightIcon.setImageBitmap(cacheBitmap);
            linearLayout.addView(rightIcon);
            cache.rightIcon = rightIcon;
        }
        Bitmap cacheBitmap = getCacheBitmap(centerPath);
        if (cacheBitmap == null) {
            cacheBitmap = MapAssets.bitmap(context, centerPath);
            if (cacheBitmap != null) {
                cacheBitmap = NaviUtil.scaleBitmapByLargeScale(cacheBitmap);
            }

            putCacheBitmap(centerPath, cacheBitmap);
        }
        // centerPath is recorded before the load check. If the center image fails, the paths match
        // but container stays null, so buildBubbleBitmap still returns null.
        cache.centerPath = centerPath;
        if (cacheBitmap == null) {
            HWLog.log("cameraDistance", "error");
            return;
        }
        ImageView centerImageView = new ImageView(context);
        FrameLayout.LayoutParams centerLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParam.gravity = gravity;
        centerLayoutParam.setMargins(margins[0], margins[1], margins[2], margins[3]);

        centerImageView.setLayoutParams(centerLayoutParam);
        centerImageView.setImageBitmap(cacheBitmap);
        cache.centerIcon = centerImageView;

        root.addView(linearLayout);
        root.addView(centerImageView);

        // The key is computed here from iconPaths, giving the same joinWithBar string that
        // buildBubbleBitmap compares against.
        cache.cacheKey = joinWithBar(iconPaths);
        cache.label = limitTextView;
        // Assigning container last marks the cache as complete.
        cache.container = root;
    }

    /**
     * Entry point used by the bubble manager. A missing overlay rect at index gives null.
     * Otherwise the rect's resourcePaths must be a LimitSpeedBitmapOpt, or the cast throws
     * ClassCastException.
     */
    @Override
    public Bitmap loadBitmap(Bubble aMapBubble, int index) {
        Bubble.OverlayRect or = aMapBubble.getOverlayRect(index);

        if (or == null) {
            return null;
        }

        LimitSpeedBitmapOpt bitmapOpt = (LimitSpeedBitmapOpt) or.resourcePaths;
        return buildBubbleBitmap(bitmapOpt.getLimitText(), bitmapOpt.getTextColor(), bitmapOpt.getIconPaths(),
                bitmapOpt.getPaddings(), bitmapOpt.getSpacing(), bitmapOpt.getCenterPath(), bitmapOpt.getMargins(), bitmapOpt.getGravity());
    }

    @Override
    public String toString() {
        return TAG;
    }
}
