/*
 * Hummer View component whose layout passes background changes to onSetBackground, so a "offsetX
 * offsetY blur color" shadow can be drawn by an extra ShadowView child kept at index 0 and sized
 * past the parent by the blur and offsets. setShadow and onSetBackground share shadowStr,
 * shadowView and orignalBackground. Once a shadow is set, each new background is stored and the
 * shadow is rebuilt with that background as its top layer. removeAll keeps the shadow child and
 * its Yoga style, and appendChild first detaches a child from whatever parent still holds it.
 * endAnimation only runs its callback.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.pay.R;
import com.didi.payment.base.utils.PayLogUtils;
import com.facebook.yoga.YogaNode;

@Component(value = "View")
public class View extends com.didi.hummer.component.view.View implements BgHookYogaLayout.BackgroundInterceptor {

    /**
     * Module tag passed with every PayLogUtils call from this class.
     */
    public static final String MODULE = "Widget";
    /**
     * Last shadow string given to setShadow; while it is non-empty, onSetBackground rebuilds the
     * shadow around each new background.
     */
    private String shadowStr;

    /**
     * Layout height recorded by beginAnimation and read by doExpandSelfAnimation for its log line.
     */
    private float animBeginHeight = 0f;

    public View(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    @Override
    public HummerLayout createViewInstance(Context context) {
        // Backgrounds set on the layout come to onSetBackground first.
        return new BgHookYogaLayout(context, this);
    }

    /**
     * Script's shadow, "offsetX offsetY blur color" (sizes as script sizes, the color #RRGGBBAA or
     * #RRGGBB): a ShadowView under the content draws the view's background with the shadow around
     * it; while a shadow is set, onSetBackground hands later backgrounds to it.
     */
    public void setShadow(String shadow) {
        shadowStr = shadow;
        // Needs at least four whitespace-separated parts; a shorter string throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = shadow.trim().split("\\s+");
        float dx = HummerStyleUtils.g(parts[0]);
        float dy = HummerStyleUtils.g(parts[1]);
        float blur = HummerStyleUtils.g(parts[2]);
        // Strips the leading '#'. Eight hex digits are read as RRGGBBAA and reordered by
        // rgba2argb; anything else goes to Color.parseColor with the '#' kept.
        String hex = parts[3].substring(1);
        // parseLong is used because eight hex digits can exceed Integer.MAX_VALUE; the int cast
        // keeps the same 32 bits.
        int color = hex.length() == 8 ? rgba2argb((int) Long.parseLong(hex, 16)) : Color.parseColor(parts[3]);

        // Created only once, at child index 0, so it sits under every child added later.
        if (shadowView == null) {
            shadowView = new ShadowView(getContext());
            getView().addView(shadowView, 0);
        }
        // Each side's extra is the blur minus the offset on the near side and the blur plus it on
        // the far side, never below 0 and truncated to int; for example blur 10 and dx 4 give 6 on
        // the left and 14 on the right.
        shadowView.extraWidthLeft = (int) Math.max(0, blur - dx);
        shadowView.extraWidthRight = (int) Math.max(0, blur + dx);
        shadowView.extraHeightTop = (int) Math.max(0, blur - dy);
        shadowView.extraHeightBottom = (int) Math.max(0, blur + dy);
        // Shifts the ShadowView up and left by the near-side extras, so the inset area inside it
        // lines up with where the view itself sits.
        shadowView.setTranslationX(-shadowView.extraWidthLeft);
        shadowView.setTranslationY(-shadowView.extraHeightTop);

        ShapeDrawable shade = new ShapeDrawable(new RectShape());
        shade.getPaint().setColor(color);
        shade.getPaint().setShadowLayer(blur, dx, dy, color);
        // Any stored background is layered above the shade, so it covers the fill and leaves only
        // the shadow around it.
        Drawable[] layers = orignalBackground == null ? new Drawable[]{shade} : new Drawable[]{shade, orignalBackground};
        LayerDrawable drawable = new LayerDrawable(layers);
        // Both layers get the same insets, which keeps them inside the view's own area and leaves
        // the extras for the blur.
        for (int i = 0; i < layers.length; i++) {
            drawable.setLayerInset(i, shadowView.extraWidthLeft, shadowView.extraHeightTop,
                    shadowView.extraWidthRight, shadowView.extraHeightBottom);
        }
        // Paint.setShadowLayer on shapes is not drawn with hardware acceleration on older Android
        // versions, so this view uses a software layer.
        shadowView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        shadowView.setBackground(drawable);
        // Lets the oversized, shifted ShadowView draw outside this view's bounds.
        getView().setClipChildren(false);
        // Remeasures the view so onMeasure picks up the new extras.
        shadowView.requestLayout();
    }

    @Override
    public boolean onSetBackground(Drawable background) {
        // Kept even when no shadow is set, so a later setShadow can layer the background.
        orignalBackground = background;

        if (!TextUtils.isEmpty(shadowStr)) {
            setShadow(shadowStr);
            // Returns true once the shadow has taken in the background, and false when no shadow
            // string is set.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Once the base component is destroyed, clears all children, ShadowView included; skipped
        // when there is no view.
        if (getView() != null) {
            getView().removeAllViews();
        }

    }

    @JsMethod("addClick")
    public void addClick(JSCallback callback) {
        // The script's addClick registers the callback for the "tap" event.
        addEventListener("tap", callback);
    }

    @JsMethod("beginAnimation")
    public void beginAnimation() {

        // Records the current Yoga layout height as the starting height.
        animBeginHeight = getYogaNode().getLayoutHeight();
    }

    @JsMethod("endAnimation")
    public void endAnimation(int animType, JSCallback callback) {
        // Runs the callback right away, whatever animType is, and starts no animation.
        if (callback != null) {
            callback.call();
        }
    }

    private void doExpandSelfAnimation(JSCallback callback) {
        // Reads the height after the change and logs it with the height from beginAnimation, then
        // runs the callback.
        float to = getYogaNode().getLayoutHeight();

        PayLogUtils.debug("HummerPay", MODULE,
                "doExpandSelfAnimation from: " + animBeginHeight + ", to: " + to);


        if (callback != null) {
            callback.call();
        }
    }

    private void doBottomUpShowAnimation(final JSCallback callback) {
        // Loads the bottom_in2 animation. Clearing first removes any earlier animation from the
        // view before this one is attached.
        Animation anim = AnimationUtils.loadAnimation(getContext(),  R.anim.bottom_in2);

        getView().clearAnimation();
        getView().setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs when the animation ends, not when it starts.
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim.start();
    }

    private void doTopDownHideAnimation(final JSCallback callback) {
        // Same steps as doBottomUpShowAnimation, using the bottom_out2 animation.
        Animation anim = AnimationUtils.loadAnimation(getContext(),  R.anim.bottom_out2);

        getView().clearAnimation();
        getView().setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim.start();
    }

    @Override
    @JsMethod("removeAll")
    public void removeAll() {
        if (shadowView != null) {
            // keep the shadow view as the first child, with its previous style
            YogaNode sYgNode = getView().getYogaNodeForView(shadowView);

            // The old Yoga node is captured before removal. After re-adding, the style is copied
            // onto the node found for the view, so the shadow's Yoga style carries over.
            getView().removeAllViews();
            getView().addView(shadowView, 0);

            YogaNode dYgNode = getView().getYogaNodeForView(shadowView);
            dYgNode.copyStyle(sYgNode);
        }
        else{
            getView().removeAllViews();
        }

    }

    @Override
    @JsMethod("appendChild")
    public void appendChild(HMBase child) {

        try {
            // An Android view can have only one parent, so a child still attached anywhere is
            // detached first; otherwise addView would throw IllegalStateException.
            if (child.getView() != null && child.getView().getParent() != null) {
                PayLogUtils.warn("HummerPay", MODULE, "remove view before add: " + child);
                // When the parent is this view, removeChild detaches it; for any other parent the
                // ViewGroup removeView call is used.
                if (child.getView().getParent() == getView()) {
                    removeChild(child);
                }
                else {
                    PayLogUtils.warn("HummerPay", MODULE, "remove view from other parent before add: " + child);
                    ((ViewGroup)child.getView().getParent()).removeView(child.getView());
                }
            }
        } catch (Exception e) {
            // A failure while detaching is only logged, and super.appendChild still runs
            // afterwards.
            PayLogUtils.warn("HummerPay", MODULE, "remove view before add error.");
        }
        super.appendChild(child);


    }

    @JsMethod("zPosition")
    public void setZPosition(float zPos) {
        // Raises the view by translationZ. With a null outline provider the system draws no
        // elevation shadow for it.
        getView().setTranslationZ(zPos);
        getView().setOutlineProvider(null);
    }

    /**
     * Created by setShadow and kept at child index 0 from then on, through removeAll too.
     */
    private ShadowView shadowView;
    /**
     * Latest background passed to onSetBackground; it is drawn above the shade.
     */
    private Drawable orignalBackground;

    /**
     * Child view measured larger than its parent by four extras; it carries the shade and
     * background drawable.
     */
    public class ShadowView extends android.view.View {
        /**
         * Pixels added on each side; setShadow sets them before calling requestLayout.
         */
        public int extraWidthLeft;
        public int extraWidthRight;
        public int extraHeightTop;
        public int extraHeightBottom;

        public ShadowView(Context context) {
            super(context);
        }

        // the parent's size plus the extra space on each side
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the measure specs and uses the parent's last laid-out size; for example a
            // parent 100 wide with extras 6 and 14 measures 120.
            setMeasuredDimension(((ViewGroup)getParent()).getWidth() + extraWidthRight + extraWidthLeft,
                    ((ViewGroup)getParent()).getHeight() + extraHeightTop + extraHeightBottom);
        }
    }

    /**
     * Moves the low alpha byte to the top: 0xFF000080 becomes 0x80FF0000. The mask removes the
     * sign-extension bits left by the signed shift.
     */
    private static int rgba2argb(int rgba) {
        return (rgba << 24) | ((rgba >> 8) & 0x00FFFFFF);
    }
}
