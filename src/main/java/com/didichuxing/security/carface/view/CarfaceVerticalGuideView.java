/*
 * Drives the guide screen of a vehicle capture flow, shown before shooting, and forwards every
 * user action to the IGuideViewListener. bindActivity looks up the views in the layout from
 * getLayout and registers this class as their click handler, so onClick can dispatch by view id.
 * The setters fill in the title, hint, example image, voice icon and plate notification, and each
 * one ignores a view that was never bound. applyViewColor stores the theme colours that
 * highlightMatches reads, so it must run before setTitleAndSubtitle or trackEvent colour any text.
 * trackEvent opens a bottom sheet with album tips and example pictures, and reset dismisses it.
 */
package com.didichuxing.security.carface.view;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Map;

public class CarfaceVerticalGuideView extends BaseGuideView implements View.OnClickListener{

    public TextView captureButton;
    public TextView pageTitleView;
    public TextView infoTitleView;
    public TextView infoContentView;
    public ImageView outlineImage;
    public ImageView volumeButton;
    public ImageView closeButton;
    /**
     * Set by applyViewColor and read by highlightMatches for the highlight colour, so it is null
     * until applyViewColor runs.
     */
    public GuideResponseResult.ViewColor viewColor;
    public View notificationView;
    public TextView notificationText;
    /**
     * Time of the last accepted capture tap, used to debounce the capture button. Starting at 0
     * lets the first tap through.
     */
    public long lastClickTime = 0L;
    public View albumEntryView;
    public TextView albumCaptureButton;
    public Button albumUploadButton;
    /**
     * Rebuilt on every trackEvent call and kept here so that reset can dismiss it.
     */
    public BottomSheetDialog albumDialog;

    @Override
    public void bindActivity(Activity atv, IGuideViewListener listener) {
        super.bindActivity(atv,listener);
        notificationView=findView(R.id.check_notification);
        notificationText=(TextView) findView(R.id.notification_text);
        captureButton = (TextView) findView(R.id.start_capture);
        // Every clickable view is registered with this instance, and onClick tells them apart by
        // view id.
        captureButton.setOnClickListener(this);
        albumEntryView=findView(R.id.carface_album_entry);
        albumCaptureButton=(TextView) findView(R.id.start_album_capture);
        albumCaptureButton.setOnClickListener(this);
        outlineImage = (ImageView) findView(R.id.iv_guide_outline);
        closeButton = (ImageView) findView(R.id.carface_guide_close);
        closeButton.setOnClickListener(this);
        volumeButton = (ImageView) findView(R.id.carface_guide_volume);
        volumeButton.setOnClickListener(this);
        pageTitleView = (TextView) findView(R.id.carface_guide_page_title);
        infoTitleView = (TextView) findView(R.id.carface_guide_info_title);
        infoContentView = (TextView) findView(R.id.carface_guide_info_content);
        // Lets long hint content scroll inside its own TextView instead of being cut off.
        infoContentView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void setHintTitle(String hintTitle) {
        // An empty title is ignored, so the text already shown stays in place.
        if (TextUtils.isEmpty(hintTitle)) return;
        if(infoTitleView!=null)
            infoTitleView.setText(hintTitle);
    }

    @Override
    public int getLayout() {
        return R.layout.carface_guide_layout;
    }

    @Override
    public void setExampleUrl(String url) {
        if(outlineImage==null||TextUtils.isEmpty(url)) return;
        DiSafetyImageLoader.with(activity).load(url).into(outlineImage);
    }

    @Override
    public void setVoiceOn(boolean on) {
        if(volumeButton==null) return;
        if(on){
            volumeButton.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
        }else{
            volumeButton.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
        }
    }

    @Override
    public void setHintText(String hintText) {
        if (TextUtils.isEmpty(hintText)) return;
        if(infoContentView!=null)
            infoContentView.setText(HtmlUtils.fromHtml(hintText));

    }

    @Override
    public void setCardDescription(String cardDescription) {
        // There is no emptiness check here, unlike the other setters, so an empty description
        // clears the page title.
        if(pageTitleView!=null)
            pageTitleView.setText(cardDescription);
    }

    @Override
    public void setVoiceVisible(boolean isVisible){
        if(volumeButton==null) return;
        if(isVisible){
            volumeButton.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the button from the layout, and isVoiceVisible then reports false.
            volumeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 语音朗读按钮 状态
     */
    @Override
    public boolean isVoiceVisible() {
        // A view that was never bound counts as hidden.
        return volumeButton!=null&&volumeButton.getVisibility()==View.VISIBLE;
    }

    @Override
    public void setTitleAndSubtitle(String title, String subtitle) {
        // The notification is shown only when both strings are non-empty and the subtitle is not
        // "0". For example, title "X" with subtitle "1" shows it, while subtitle "0" or an empty
        // title hides it. The title is substituted for any {PLATENO} in the resource string.
        if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(subtitle)){
            if(!subtitle.equals("0")){
                String notificationContent = activity.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);
                notificationView.setVisibility(View.VISIBLE);

                String[] keys = new String[]{"{PLATENO}"};
                String[] values = new String[]{title};
                notificationText.setText(highlightMatches(notificationContent, keys, values));
            }else{
                notificationView.setVisibility(View.GONE);
            }
        }else{
            notificationView.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces every occurrence of each key with the value at the same index and colours the
     * inserted text. Each pass searches the current text from its start again. For example,
     * "{PLATENO}完整" with the value "车牌" replaces indexes 0 to 9 and colours 0 to 2. viewColor must
     * already be set.
     */
    private SpannableStringBuilder highlightMatches(String raw, String[] keys, String[] values) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(raw);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = values[i];

            int startIndex;
            while ((startIndex = spannableString.toString().indexOf(key)) != -1) {
                spannableString.replace(startIndex, startIndex + key.length(), value);
                // The end is taken from the value's length because the replacement changes the
                // text length.
                int endIndex = startIndex + value.length();

                // 0xFFFF7E33 is the default passed to parseColor when the theme colour cannot be
                // used.
                int color = ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33);
                // With exclusive edges, text inserted later at either end of the span is not
                // coloured.
                spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_capture) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within 3000 ms of the last accepted one are dropped. For example, taps at 1000
            // and 3500 give a gap of 2500, which is not above 3000, so the second tap is ignored.
            if (currentTimeMillis - lastClickTime > 3000L) {
                lastClickTime = currentTimeMillis;
                listener.onStartShoot();
            }
        } else if (id == R.id.carface_guide_volume) {
            listener.onVoiceToggle();
        } else if (id == R.id.carface_guide_close) {
            listener.onCloseClick();
        } else if (id == R.id.start_album_capture) {
            // The album capture entry leaves the guide through onExit.
            listener.onExit();
        } else if (id == R.id.start_album_upload) {
            // This button exists only in the album popup, and it is registered in trackEvent.
            listener.openAlbum(activity);
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Needs captureButton, so it must be called after bindActivity.
        captureButton.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
    }

    @Override
    public void setAlbumVisible(boolean visible) {
        if(visible){
            albumEntryView.setVisibility(View.VISIBLE);
        }else{
            albumEntryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void trackEvent(String plateno, Map<String, String> albumExamplePics) {
        // A new dialog is built on every call, and its reference replaces the previous one.
        albumDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View popView = LayoutInflater.from(activity).inflate(R.layout.carface_album_popup_layout, null);


        TextView tip1View = popView.findViewById(R.id.album_tip1);

        // Each tip highlights a single substituted word: the first uses the plate number, and the
        // other two use fixed text.
        String pattern1 = "拍摄" + "{PLATENO}";
        String[] keys1 = new String[]{"{PLATENO}"};
        String[] values1 = new String[]{plateno};
        tip1View.setText(highlightMatches(pattern1, keys1, values1));


        TextView tip2View = popView.findViewById(R.id.album_tip2);
        String pattern2 = "{PLATENO}完整";
        String[] keys2 = new String[]{"{PLATENO}"};
        String[] values2 = new String[]{"车牌"};
        tip2View.setText(highlightMatches(pattern2, keys2, values2));



        TextView tip3View = popView.findViewById(R.id.album_tip3);
        String pattern3 = "{PLATENO}清晰";
        String[] keys3 = new String[]{"{PLATENO}"};
        String[] values3 = new String[]{"车牌车标"};
        tip3View.setText(highlightMatches(pattern3, keys3, values3));

        ImageView correctImageView = popView.findViewById(R.id.album_correct_example);
        ImageView incompleteImageView = popView.findViewById(R.id.album_incomplete_example);
        ImageView indistinctImageView = popView.findViewById(R.id.album_indistinct_example);
        ImageView shelterImageView = popView.findViewById(R.id.album_shelter_example);

        // Routed through onClick to openAlbum.
        albumUploadButton=popView.findViewById(R.id.start_album_upload);
        albumUploadButton.setOnClickListener(this);

        albumDialog.setContentView(popView);
        // The dialog is shown before the example pictures load, and the images appear once the
        // loader delivers them.
        albumDialog.show();

        // Reads the keys correctUrl, incompleteUrl, indistinctUrl and coverUrl. coverUrl goes to
        // the shelter view, and an empty or missing entry leaves its image unchanged.
        if(albumExamplePics!=null){
            if(!TextUtils.isEmpty(albumExamplePics.get("correctUrl"))){
                DiSafetyImageLoader.with(activity).load(albumExamplePics.get("correctUrl")).into(correctImageView);
            }
            if(!TextUtils.isEmpty(albumExamplePics.get("incompleteUrl"))){
                DiSafetyImageLoader.with(activity).load(albumExamplePics.get("incompleteUrl")).into(incompleteImageView);
            }
            if(!TextUtils.isEmpty(albumExamplePics.get("indistinctUrl"))){
                DiSafetyImageLoader.with(activity).load(albumExamplePics.get("indistinctUrl")).into(indistinctImageView);
            }
            if(!TextUtils.isEmpty(albumExamplePics.get("coverUrl"))){
                DiSafetyImageLoader.with(activity).load(albumExamplePics.get("coverUrl")).into(shelterImageView);
            }
        }


    }

    @Override
    public void reset() {
        // Does nothing if trackEvent never created a dialog.
        AppCompatDialog dialog = albumDialog;
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void onImageResult(Uri imageUri, int type) {
        // Passes the album result to the listener unchanged.
        listener.onAlbumResult(imageUri,type);
    }
}
