/*
 * Shows a capture-requirement page with an illustration, a title, HTML body text, an optional
 * notice with the plate number highlighted, and a close button. newInstance puts the display data
 * into the arguments bundle, while the listener and theme pass only through the constructor. If
 * the framework recreates the fragment with the no-arg constructor, the listener and theme are
 * therefore null, and each listener call is guarded against that. Closing the page or pressing any
 * key reports to the listener.
 */
package com.didichuxing.security.carface.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.ui.IDetectionAct;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceCaptureRequestFragment extends Fragment {

    /**
     * May be null, because the no-arg constructor leaves it unset; every call site checks it
     * first.
     */
    public IDetectViewListener listener;
    public IDetectionAct detectionAct;
    /**
     * Theme key that ViewColorUtils.parseColor uses to pick the highlight color, with a fixed
     * fallback color.
     */
    public String themeName;

    /**
     * Fragments need a public no-arg constructor so the framework can re-create them; fields set
     * through the other constructor stay null on that path.
     */
    public CarfaceCaptureRequestFragment() {
    }

    public CarfaceCaptureRequestFragment(IDetectViewListener listener, String themeName) {
        this.listener = listener;
        this.themeName = themeName;
    }

    /**
     * gifResource selects the picture: 0 means imgName is loaded instead, and any other value is
     * loaded as a resource.
     */
    public static CarfaceCaptureRequestFragment newInstance(String imgName, String reqTitle,
            String reqContent, int gifResource,
            String plateNo, boolean showPlateNo,  IDetectViewListener listener, String themeName) {

        Bundle params = new Bundle();
        params.putString("img", imgName);
        params.putString("reqTitle", reqTitle);
        params.putString("reqContent", reqContent);
        params.putInt("gif", gifResource);
        params.putString("plateNo", plateNo);
        params.putBoolean("showPlateNo", showPlateNo);

        CarfaceCaptureRequestFragment fragment = new CarfaceCaptureRequestFragment(listener, themeName);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * 高亮车牌
     */
    public final SpannableStringBuilder highlightPlateNo(String sourceString, String[] replaceStr,
            String[] replaceTo) {

        // replaceTo must be at least as long as replaceStr, since entries are paired by index.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(sourceString);
        for (int i = 0; i < replaceStr.length; i++) {
            String target = replaceStr[i];
            String destination = replaceTo[i];
            // Each search starts from the beginning of the current text. Example: "Plate
            // {PLATENO}" with "A123" finds 6, replaces positions 6 to 15 with "A123", and colors 6
            // to 10.
            int start = spanBuilder.toString().indexOf(target);
            while (start != -1) {
                spanBuilder.replace(start, start + target.length(), destination);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        ViewColorUtils.parseColor(themeName, 0xFFFF7E33));
                // Exclusive-exclusive bounds keep text later inserted at the span's edges
                // uncolored; earlier spans shift with the text as replacements change its length.
                spanBuilder.setSpan(colorSpan, start, start + destination.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Repeats until no occurrence is left, so every instance of the placeholder is
                // replaced and colored, not just the first.
                start = spanBuilder.toString().indexOf(target);
            }
        }

        return spanBuilder;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only hosts that implement IDetectionAct are notified; onDestroyView calls onSubPageDismiss
        // on the same reference to pair with this onSubPageShow.
        if (activity instanceof IDetectionAct) {
            detectionAct = (IDetectionAct) activity;
            detectionAct.onSubPageShow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The host activity supplies the resources for the plate-number template below.
        final Context context = getActivity();
        View view = inflater.inflate(R.layout.carface_capture_require, container, false);

        // Expects the bundle written by newInstance; each key read below comes from there.
        final Bundle bundle = getArguments();
        ImageView captureRequireImage =
                (ImageView) view.findViewById(R.id.capture_require_image);

        final String img = bundle.getString("img");
        final int gif = bundle.getInt("gif");
        // A gif value of 0, which is also what getInt returns when the key is absent, falls back
        // to loading the img value.
        if (0 == gif) {
            DiSafetyImageLoader.with(getActivity())
                    .load(img)
                    .into(captureRequireImage);
        } else {
            DiSafetyImageLoader.with(getActivity())
                    .loadResource(gif)
                    .into(captureRequireImage);
        }

        //标题
        TextView titleTxt = view.findViewById(R.id.shannon_capture_require_info_title);
        String reqTitle = bundle.getString("reqTitle");
        titleTxt.setText(reqTitle);
        //内容
        TextView contentTxt = view.findViewById(R.id.shannon_capture_require_info_content);
        String reqContent = bundle.getString("reqContent");
        // The content is parsed as HTML, so any markup in reqContent is rendered rather than shown
        // as text.
        contentTxt.setText(Html.fromHtml(reqContent));
        boolean showPlateNo = bundle.getBoolean("showPlateNo");
        String plateNo = bundle.getString("plateNo");
        //车牌 底部
        View plateNoNotifyView = view.findViewById(R.id.check_notification);
        // The notice appears only when a plate number is present and showPlateNo is true;
        // otherwise it is removed from the layout entirely.
        if (!TextUtils.isEmpty(plateNo) && showPlateNo) {
            // Every {PLATENO} in this resource template is swapped for the plate number and
            // colored in the theme color.
            String detailTxt = context.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);
            plateNoNotifyView.setVisibility(View.VISIBLE);
            String[] replaceStr = new String[]{"{PLATENO}"};
            String[] replaceTo = new String[]{plateNo};
            TextView notificationTextView = (TextView) view
                    .findViewById(R.id.notification_text);
            notificationTextView.setText(highlightPlateNo(detailTxt, replaceStr, replaceTo));
            plateNoNotifyView.setVisibility(View.VISIBLE);
        }else {
            plateNoNotifyView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.capture_require_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCaptureRequireCloseClick();
                        }
                        // The listener is told before the fragment is closed, so it runs while the
                        // page is still attached.
                        FragmentUtils.closeFragment(
                                CarfaceCaptureRequestFragment.this);
                    }
                });
        //任意按键都通知监听者，返回键被消费
        view.requestFocus();
        // A view's key listener only receives events while the view holds focus, which is why
        // focus is requested just above.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so the listener runs for every key event, down
                // and up alike.
                if (listener != null) {
                    listener.onCaptureRequireCloseClick();
                }
                // Consuming back keeps the host's own back handling from running while this view
                // has focus. Other keys return false and keep propagating.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detectionAct stays null when the host does not implement IDetectionAct, so
        // onSubPageDismiss is skipped.
        if (detectionAct != null) {
            detectionAct.onSubPageDismiss();
        }
    }
}
