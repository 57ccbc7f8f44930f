/*
 * Shows one capture-requirement page over the detect screen: an example picture, a title and
 * HTML-formatted detail text, with a close button. newInstance packs the four values into the
 * argument Bundle, and onCreateView reads them back by the same keys. When the host activity
 * implements IDetectionAct, it is told when the page shows (onActivityCreated) and when its view
 * is destroyed (onDestroyView).
 */
package com.didichuxing.security.ocr.shannon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.ui.IDetectionAct;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class ShannonCaptureRequestFragment extends Fragment {
    public IDetectionAct detectionAct;

    /**
     * gif selects the picture source: 0 means load img as a URL; any other value is passed to the
     * loader as a resource id, and img is then ignored.
     */
    public static ShannonCaptureRequestFragment newInstance(String img, String reqTitle, String reqContent, int gif) {
        Bundle args = new Bundle();
        args.putString("img", img);
        args.putString("reqTitle", reqTitle);
        args.putString("reqContent", reqContent);
        args.putInt("gif", gif);
        ShannonCaptureRequestFragment fragment = new ShannonCaptureRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor. The values must travel
     * in the arguments Bundle, not in constructor parameters.
     */
    public ShannonCaptureRequestFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        // detectionAct stays null when the host does not implement IDetectionAct, and
        // onDestroyView then skips the dismiss call.
        if (fragmentActivity instanceof IDetectionAct) {
            detectionAct = (IDetectionAct) fragmentActivity;
            detectionAct.onSubPageShow();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity();

        View view = inflater.inflate(R.layout.onesdk_shannon_capture_require, container, false);
        // The arguments come only from newInstance. A fragment built with the bare constructor has
        // no Bundle, and the getString below would throw.
        Bundle bundle = getArguments();

        ImageView imageView = view.findViewById(R.id.capture_require_image);

        String img = bundle.getString("img");
        int gif = bundle.getInt("gif");

        if (gif == 0) {
            DiSafetyImageLoader.with(getActivity()).load(img).into(imageView);
        } else {
            DiSafetyImageLoader.with(getActivity()).loadResource(gif).into(imageView);
        }

        TextView tvReqTitle = view.findViewById(R.id.shannon_capture_require_info_title);

        String reqTitle = bundle.getString("reqTitle");
        tvReqTitle.setText(reqTitle);

        TextView tvReqContent = view.findViewById(R.id.shannon_capture_require_info_content);

        String reqContent = bundle.getString("reqContent");


        // The content is parsed as HTML, so tags in reqContent become styled text rather than
        // literal characters.
        tvReqContent.setText(HtmlUtils.fromHtml(reqContent));

        view.findViewById(R.id.capture_require_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is the page's exit path, because the key listener below
                // swallows the back key.
                FragmentUtils.closeFragment(ShannonCaptureRequestFragment.this);
            }
        });

        // 防止底层 surfaceView 截获返回事件
        view.requestFocus();
        // Returning true for KEYCODE_BACK consumes both its down and its up event while this view
        // has focus, so back neither reaches the surface below nor pops the page. All other keys
        // pass through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called only when onActivityCreated found an IDetectionAct host, so each onSubPageShow is
        // balanced by one onSubPageDismiss.
        if (detectionAct != null) {
            detectionAct.onSubPageDismiss();
        }
    }
}
