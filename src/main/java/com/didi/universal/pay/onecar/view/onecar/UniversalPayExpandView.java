/*
 * A tappable row of text and an icon, inflated from a layout and set up from XML attributes or in
 * code. initViews must run before applyAttributes, because the latter writes to the views it looks
 * up. A tap hides the row and then notifies the OnClickMoreListener, if one is set.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.didi.universal.pay.onecar.R;

/**
 * 更多||收起
 */
public class UniversalPayExpandView extends LinearLayout {
    /**
     * 展开内容
     */
    private TextView titleView;
    /**
     * 展开图标
     */
    private ImageView imageView;

    /**
     * Optional; when it is null, a tap only hides the row.
     */
    private OnClickMoreListener clickMoreListener;

    public UniversalPayExpandView(Context context) {
        this(context, null);
    }

    public UniversalPayExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    /**
     * 获取属性
     * @param attrs 通过布局传进来的参数
     */
    private void applyAttributes(@Nullable AttributeSet attrs) {
        // With a null AttributeSet, as from the one-argument constructor, each lookup returns its
        // default: a null name, color 0 and image 0, so nothing is applied.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UniversalPayExpandView);
        String name = typedArray.getString(R.styleable.UniversalPayExpandView_name);
        int color = typedArray.getColor(R.styleable.UniversalPayExpandView_color, 0);
        int image = typedArray.getResourceId(R.styleable.UniversalPayExpandView_image, 0);
        // Every value is read out before recycle, because the TypedArray must not be used after it
        // is recycled.
        typedArray.recycle();

        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }

        // A color of 0 means unset. Colors with the alpha high bit set are negative ints, so the
        // check compares against 0 rather than testing for a positive value.
        if (color != 0) {
            titleView.setTextColor(color);
        }

        // 0 is the default for a missing resource id, so only a real id changes the icon.
        if (image > 0) {
            imageView.setImageResource(image);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_expand_view, this);
        titleView = (TextView) findViewById(R.id.pay_expand_view_content);
        imageView = (ImageView) findViewById(R.id.pay_expand_view_image);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding comes before the callback, so a listener that adds rows sees this row
                // already gone.
                setVisibility(GONE);

                if (clickMoreListener != null) {
                    clickMoreListener.onMoreClick();
                }
            }
        });
    }

    public void setContentAndColor(String name, int color) {
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }

        // Here color is treated as a color resource id and resolved through Resources; 0 or any
        // negative value leaves the text color unchanged.
        if (color > 0) {
            Resources resources = getContext().getResources();
            titleView.setTextColor(resources.getColor(color));
        }
    }


    public void setClickMoreListener(OnClickMoreListener listener) {
        this.clickMoreListener = listener;
    }


    public void setContent(String content) {
        // Passing 0 makes setContentAndColor skip its color branch, so only non-empty text is
        // applied.
        setContentAndColor(content, 0);
    }

    public void setImage(@DrawableRes int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public interface OnClickMoreListener {
        void onMoreClick();
    }
}
