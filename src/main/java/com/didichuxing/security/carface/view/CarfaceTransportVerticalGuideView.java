/*
 * Builds the guide screen shown before a vehicle capture and forwards its button taps to the
 * IGuideViewListener given at binding. bindActivity looks up the widgets and registers this view
 * as their click listener, so it must run before the setters that touch the widgets without a null
 * check (setTitleAndSubtitle, applyViewColor). The other setters fill in the page title, hint
 * title, hint text and example image, and show or hide the volume button. When a plate number is
 * flagged, a notice is shown with the plate inserted and tinted in the theme colour taken from the
 * ViewColor stored by applyViewColor.
 */
package com.didichuxing.security.carface.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceTransportVerticalGuideView extends BaseGuideView implements View.OnClickListener {

    /**
     * Stored by applyViewColor and read by fillPlaceholders for the highlight colour, so
     * applyViewColor has to run before a plate notice is built.
     */
    public GuideResponseResult.ViewColor viewColor;
    //ui
    public TextView pageTitleView;
    public TextView infoTitleView;
    public TextView infoContentView;
    public ImageView volumeView;
    public TextView startCaptureView;
    public ImageView guideOutlineView;
    public ImageView closeView;
    public View notificationCheckView;
    public TextView notificationTextView;


    @Override
    public int getLayout() {
        return R.layout.carface_transport_guide_layout;
    }

    @Override
    public void bindActivity(Activity activity, IGuideViewListener listener) {
        // Every widget field is filled here and only three of them (start, close, volume) get this
        // view as click listener; the setters below guard most fields against null, but
        // setTitleAndSubtitle and applyViewColor do not, so they depend on this call having run.
        super.bindActivity(activity, listener);
        notificationCheckView = findView(R.id.check_notification);
        notificationTextView = findView(R.id.notification_text);
        startCaptureView = findView(R.id.start_capture);
        startCaptureView.setOnClickListener(this);
        guideOutlineView = findView(R.id.iv_guide_outline);
        closeView = findView(R.id.carface_guide_close);
        closeView.setOnClickListener(this);
        volumeView = findView(R.id.carface_guide_volume);
        volumeView.setOnClickListener(this);
        pageTitleView = findView(R.id.carface_guide_page_title);
        infoTitleView = findView(R.id.carface_guide_info_title);
        infoContentView = findView(R.id.carface_guide_info_content);
    }

    @Override
    public void setVoiceVisible(boolean visible) {
        // GONE removes the button from layout entirely; isVoiceVisible reads this visibility back,
        // so the two stay in step.
        if (volumeView != null) {
            if (visible) {
                volumeView.setVisibility(View.VISIBLE);
            } else {
                volumeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVoiceOn(boolean on) {
        if (volumeView != null) {
            if (on) {
                volumeView.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
            } else {
                volumeView.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
            }
        }
    }

    @Override
    public void setCardDescription(String text) {
        if (pageTitleView != null) {
            pageTitleView.setText(text);
        }
    }

    @Override
    public void setHintTitle(String text) {
        // A null or empty title is ignored rather than clearing the field, so the text from the
        // layout or an earlier call stays on screen.
        if (!TextUtils.isEmpty(text)) {
            if (infoTitleView != null) {
                infoTitleView.setText(text);
            }
        }
    }

    @Override
    public boolean isVoiceVisible() {
        return volumeView != null && volumeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setHintText(String text) {
        // As with the title, an empty hint keeps whatever text was shown before.
        if (!TextUtils.isEmpty(text)) {
            if (infoContentView != null) {
                infoContentView.setText(text);
            }
        }
    }

    @Override
    public void setExampleUrl(String url) {
        if (guideOutlineView != null) {
            // A null or empty URL skips loading, leaving the previous outline image in place.
            if (!TextUtils.isEmpty(url)) {
                DiSafetyImageLoader.with(activity).load(url).into(guideOutlineView);
            }
        }
    }

    @Override
    public void setTitleAndSubtitle(String plateNo, String plateFlag) {
        // Three outcomes: a missing plate number or flag hides the notice, flag "0" also hides it,
        // and any other flag value shows it with the plate number inserted.
        if (TextUtils.isEmpty(plateNo) || TextUtils.isEmpty(plateFlag)) {
            notificationCheckView.setVisibility(View.GONE);
        } else if (!plateFlag.equals("0")) {
            // The resource string is expected to contain the token {PLATENO}, which
            // fillPlaceholders swaps for the plate number.
            String titleNo = activity.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);

            notificationCheckView.setVisibility(View.VISIBLE);
            notificationTextView.setText(
                    fillPlaceholders(titleNo, new String[]{"{PLATENO}"}, new String[]{plateNo}));
        } else {
            notificationCheckView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_capture) {
            listener.onStartShoot();
        } else if (id == R.id.carface_guide_volume) {
            listener.onVoiceToggle();
        } else if (id == R.id.carface_guide_close) {
            listener.onCloseClick();
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        //渐变
        startCaptureView.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));


    }

    /**
     * Replaces each placeholders[i] with replacements[i] and tints every inserted value in the
     * theme colour; the two arrays are read by the same index, so replacements needs at least as
     * many entries as placeholders.
     */
    public final SpannableStringBuilder fillPlaceholders(String fullText, String[] placeholders, String[] replacements) {
        SpannableStringBuilder msg = new SpannableStringBuilder(fullText);
        for (int i = 0; i < placeholders.length; i++) {
            String placeholder = placeholders[i];
            String value = replacements[i];
            // 确保替换所有出现的占位符
            int indexFirst = -1;
            // The search restarts from the beginning of the current text after each replacement,
            // so every occurrence is replaced; for "Plate {PLATENO}" and "ABC123" the token is
            // found at 6, chars 6 to 15 become "ABC123" and the span covers 6 to 12.
            while ((indexFirst = msg.toString().indexOf(placeholder)) != -1) {
                msg.replace(indexFirst, indexFirst + placeholder.length(), value);
                //记住要重新设置spanFlag
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
                msg.setSpan(colorSpan, indexFirst, indexFirst + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return msg;
    }
}
