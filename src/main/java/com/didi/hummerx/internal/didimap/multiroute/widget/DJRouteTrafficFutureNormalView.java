/*
 * Shows a single line of future-traffic text over a caller-chosen background drawable. All
 * constructors inflate the layout and look up the text view through `init` before
 * `addRouteDescription` can fill it.
 */
package com.didi.hummerx.internal.didimap.multiroute.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummerx.internal.didimap.R;

public class DJRouteTrafficFutureNormalView extends FrameLayout {


    private TextView mTrafficFutureText;
    public DJRouteTrafficFutureNormalView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DJRouteTrafficFutureNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DJRouteTrafficFutureNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dj_route_traffic_future_normal, this);
        mTrafficFutureText = findViewById(R.id.traffic_future_description_text);
    }

    /**
     * The background is always applied. A null `detail` returns before the text is touched, so the
     * view keeps whatever text it showed before.
     */
    public void addRouteDescription(@DrawableRes int description, String detail){
        setBackgroundResource(description);
        if (detail == null) {
            return;
        }
        StringBuffer str = new StringBuffer(detail);
        // This guards against the inflated layout not containing the text view id, in which case
        // only the background changes.
        if (mTrafficFutureText != null) {
            mTrafficFutureText.setText(str);
        }
    }

}
