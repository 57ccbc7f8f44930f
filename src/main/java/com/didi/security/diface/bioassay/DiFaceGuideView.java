/*
 * Shows the guide screen that comes before face capture. bindActivity finds the views and wires
 * the start and close buttons to the listener. setGuideData fills the user name and warning from a
 * map, and takes the two notes from the business strategy's guide result. Start clicks are
 * throttled to one per three seconds. applyViewColor themes the texts, the start button's gradient
 * and the style-specific warning icon.
 */
package com.didi.security.diface.bioassay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;

import java.util.HashMap;

public class DiFaceGuideView extends BaseGuideView implements View.OnClickListener {

    public TextView userNameView;
    public TextView warnView;
    public TextView noteView1;
    public TextView noteView2;
    public ImageView closeButton;
    public Button startButton;
    /**
     * Starts at 0, so the first start click always passes the three-second check.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayout() {
        return R.layout.onesdk_face_guide_layout;
    }

    @Override
    public void bindActivity(Activity activity, IGuideViewListener listener) {
        super.bindActivity(activity, listener);
        userNameView = (TextView) findView(R.id.tv_user_name);
        noteView1 = (TextView) findView(R.id.guide_act_note1);
        noteView2 = (TextView) findView(R.id.guide_act_note2);
        warnView = (TextView) findView(R.id.guide_act_warn_tv);
        startButton = (Button) findView(R.id.start_capture);
        startButton.setOnClickListener(this);
        closeButton = (ImageView) findView(R.id.diface_guide_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Reads the keys "userName" and "warn" from the map. A note keeps its layout text when the
     * guide result's matching note is empty.
     */
    public void setGuideData(HashMap<String, String> data) {
        userNameView.setText(data.get("userName"));
        if (!TextUtils.isEmpty(OneSdkManager.getBusinessStrategy().getGuideResult().guideNote1)) {
            noteView1.setText(OneSdkManager.getBusinessStrategy().getGuideResult().guideNote1);
        }
        if (!TextUtils.isEmpty(OneSdkManager.getBusinessStrategy().getGuideResult().guideNote2)) {
            noteView2.setText(OneSdkManager.getBusinessStrategy().getGuideResult().guideNote2);
        }
        warnView.setText(data.get("warn"));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.start_capture) {
            long curClickTime = System.currentTimeMillis();
            long period = curClickTime - lastClickTime;
            // Example: clicks at t and t+2000 trigger only once. Ignored clicks do not move
            // lastClickTime, so a click at t+3001 starts shooting again, while one at exactly
            // t+3000 does not.
            if (period > 3000) {
                lastClickTime = curClickTime;
                listener.onStartShoot();
            }
        } else if (viewId == R.id.diface_guide_close) {
            listener.onCloseClick();
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // One parsed colour, with a fallback, is shared by the warning and user name texts.
        int color = ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33);
        warnView.setTextColor(color);
        userNameView.setTextColor(color);

        startButton.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));

        int style = OneSdkManager.getParamOrNull().style;
        Drawable mDrawableLeft1;
        if (style == 1) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_hxz);
        } else if (style == 2) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_pink);
        } else if (style == 3) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_blue);
        } else {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0);
        }
        // Bounds are required by setCompoundDrawables. The icon is drawn at its minimum size.
        mDrawableLeft1.setBounds(0, 0, mDrawableLeft1.getMinimumWidth(), mDrawableLeft1.getMinimumHeight());
        warnView.setCompoundDrawables(mDrawableLeft1, null, null, null);
    }
}
