/*
 * Title-bar button for a web page that shows an optional icon decoded from Base64 and an optional
 * text label. Construction inflates a layout into the view and looks up both children, so the
 * setters only work after a constructor has run. Empty input hides the matching child instead of
 * leaving stale content.
 */
package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.sdk.util.Base64;

public class RightButton extends RelativeLayout {

    public RightButton(Context context) {
        this(context, null);
    }

    public RightButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the icon and text fields are set before any
        // setter runs.
        initViews();
    }

    public ImageView icon;
    public TextView text;

    public final void initViews() {
        // Width wraps the content while height fills the parent bar.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Passing this as root attaches the inflated children directly to this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_webview_right, this);
        icon = findViewById(R.id.didipay_webview_right_icon);
        text = findViewById(R.id.didipay_webview_right_text);
    }

    public void setIconAndText(String iconData, String textStr) {
        if (TextUtils.isEmpty(iconData)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Strip the "data:...;base64," prefix of a data URI
            String iconCode = iconData;
            // For a value like "data:image/png;base64,AAAA" only the part after the first comma is
            // decoded; a plain Base64 string is decoded as is.
            if (iconData.startsWith("data:")) {
                iconCode = iconData.split(",")[1];
            }
            // A decoding error is only logged, and the icon stays visible.
            try {
                byte[] buffer = Base64.decode(iconCode);
                Bitmap result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                icon.setImageBitmap(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(textStr)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(textStr);
        }

    }

    public void setTextColor(String color) {
        // An empty colour keeps the current one; a string that parseColor rejects, such as an
        // unknown name, is logged and ignored.
        if (!TextUtils.isEmpty(color)) {
            try {
                text.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
