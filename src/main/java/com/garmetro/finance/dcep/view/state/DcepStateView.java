package com.garmetro.finance.dcep.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

/**
 * The pay page's full-area state: loading, paid, or failed with one button. The state codes are
 * the ones the pay page passes: 16 loading, 17 paid, 18 failed and may be retried, 19 network
 * error (retry), 20 failed for good (the button only acknowledges).
 */
public class DcepStateView extends FrameLayout {

    public interface IOnClickListener {
        void onClick(View view);
    }

    public static final byte STATE_LOADING = 16;
    public static final byte STATE_SUCCESS = 17;
    public static final byte STATE_RETRY = 18;
    public static final byte STATE_NETWORK_ERROR = 19;
    public static final byte STATE_FAILURE = 20;

    private DidipayLoadingBar loadingBar;
    private ImageView failIcon;
    private TextView textView;
    private TextView button;

    public DcepStateView(Context context) {
        this(context, null);
    }

    public DcepStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.dcep_state_view, this);
        loadingBar = view.findViewById(R.id.dcep_state_loading_bar);
        failIcon = view.findViewById(R.id.dcep_state_fail_icon);
        textView = view.findViewById(R.id.dcep_state_text);
        button = view.findViewById(R.id.dcep_state_button);
    }

    /**
     * Shows the state with its text; an empty text shows the state's own wording. The listener
     * answers the button of the failure states; loading and paid show no button.
     */
    public void showState(byte state, String desc, final IOnClickListener listener) {
        boolean failed = state == STATE_RETRY || state == STATE_NETWORK_ERROR || state == STATE_FAILURE;
        loadingBar.setVisibility(failed ? GONE : VISIBLE);
        failIcon.setVisibility(failed ? VISIBLE : GONE);
        if (state == STATE_SUCCESS) {
            loadingBar.showSuccess();
        } else if (!failed) {
            loadingBar.showLoading();
        }
        String text = desc;
        if (TextUtils.isEmpty(text)) {
            if (state == STATE_SUCCESS) {
                text = getResources().getString(R.string.dcep_pay_success);
            } else if (state == STATE_NETWORK_ERROR) {
                text = getResources().getString(R.string.dcep_network_error);
            }
        }
        textView.setText(text);
        if (failed) {
            button.setVisibility(VISIBLE);
            button.setText(state == STATE_FAILURE ? R.string.dcep_known : R.string.dcep_retry);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
        }
    }
}
