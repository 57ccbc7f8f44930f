/*
 * Shows one line of text in a FrameLayout that a subclass-supplied animation expands or collapses.
 * Construction starts inflating the subclass layout on a worker thread. When the main thread
 * attaches it, the text view is looked up, padding is applied and any text stored earlier by
 * setText is shown. expand and collapse flip mIsExpand before animating. The animation end
 * listener then sets visibility, which writes mIsExpand again through the overridden
 * setVisibility. Subclasses provide the layout, the text view id, the padding and both animations.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;

public abstract class BaseExpandTextView extends FrameLayout{
    /**
     * Starts as the all-spaces placeholder that isBlank tests for. setText stores the same
     * placeholder for null or empty text, so a view with no real text cannot expand.
     */
    String mText = "            ";
    private boolean mIsExpand = false;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;

    protected TextView mTextView;
    /**
     * Set only on the main thread once the inflated layout is attached; until then expand and
     * collapse do nothing, and setText only stores the text.
     */
    boolean mIsInit = false;
    /**
     * The layout id is read on the worker thread during inflation. The text view id and setPadding
     * are used on the main thread after the view is attached.
     */
    public abstract int getLayoutResourceId();
    public abstract int getTextViewResourceId();
    public abstract void setPadding();
    /**
     * Each animation hook is called only on the first expand or collapse. The returned object is
     * cached, gets a listener, and is reused for every later run.
     */
    public abstract Animation getExpandAnimation();
    public abstract Animation getCollapseAnimation();

    public BaseExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path reaches this call, since the one- and two-argument forms delegate
        // here.
        this.inflateLayout();
    }

    public BaseExpandTextView(Context context) {
        this(context, null);
    }

    public BaseExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Inflates the layout on a background thread and attaches it on the main thread.
    private void inflateLayout() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // With a null parent, the layout root's own layout attributes are not applied, and
                // addView then gives it the default layout params of this FrameLayout.
                final View view = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addView(view);
                        mTextView = (TextView) view.findViewById(getTextViewResourceId());
                        setPadding();
                        // mIsInit turns true before the stored text is applied. From here on,
                        // setText writes straight to mTextView, and mText covers any call made
                        // while inflation ran.
                        mIsInit = true;
                        if (mTextView != null){
                            mTextView.setText(mText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, GONE included, counts as collapsed. The animation end
        // listeners also come through here, keeping mIsExpand true after an expand and false after
        // a collapse.
        if (visibility == VISIBLE) {
            mIsExpand = true;
        } else {
            mIsExpand = false;
        }
        super.setVisibility(visibility);
    }

    public void collapse() {
        if (!mIsInit) {
            return;
        }
        // The flag is cleared before the animation starts. A second collapse during the animation
        // is then ignored, while an expand can start at once, and clearAnimation drops whichever
        // animation is running.
        if (mIsExpand) {
            mIsExpand = false;
            clearAnimation();
            startCollapseAnimation();
        }
    }

    public void expand() {
        if (!mIsInit) {
            return;
        }
        // Placeholder text blocks expansion, but collapse has no such check.
        if (isBlank()) {
            return;
        }
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            startExpandAnimation();
        }
    }

    private void startCollapseAnimation() {
        if (mCollapseAnimation == null) {
            mCollapseAnimation = getCollapseAnimation();
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The scale animation is not kept after it ends, so without this the view
                    // would reappear at full width. INVISIBLE keeps the view's space in the
                    // layout.
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(mCollapseAnimation);
    }

    private void startExpandAnimation() {
        if (mExpandAnimation == null) {
            mExpandAnimation = getExpandAnimation();
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Sets VISIBLE at the end of the expand, which through setVisibility also sets
                    // mIsExpand true.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(mExpandAnimation);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * Status picks the text color. "yellow" and "blue" both give the dark color, "red" gives the
     * red one, and any other value, null included, leaves the color as it is. Before init only
     * mText is stored, so no status color is applied then.
     */
    public void setText(String text, String status){
        if (TextUtils.isEmpty(text)){
            text = "            ";
        }
        mText = text;
        // Calls made before inflation finishes only store mText, which the attach step shows.
        if (!mIsInit || mTextView == null){
            return;
        }
        mTextView.setText(text);
        if ("yellow".equals(status)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        } else if ("red".equals(status)){
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textred_color));
        }else if ("blue".equals(status)){
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        }
    }

    public boolean isBlank(){
        // True only for the exact placeholder, so other blank text, such as a single space, counts
        // as not blank.
        return "            ".equals(mText);
    }

    public String getText(){
        return mText;
    }
}
