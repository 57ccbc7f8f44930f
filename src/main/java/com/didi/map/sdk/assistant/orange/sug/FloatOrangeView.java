package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;

/**
 * The assistant's entrance that floats above the keyboard on an address page: a mic dot with the
 * text the page hands in ("float_view_text"). A tap wakes the assistant through its presenter;
 * while the microphone is forbidden the entrance is dimmed and takes no tap.
 */
public class FloatOrangeView extends FrameLayout implements IAssistantOrangeView<IOrangeAssistantPresenter> {
    public static final String EXTRA_TEXT = "float_view_text";
    /** The dimming of a forbidden entrance. */
    private static final float FORBIDDEN_ALPHA = 0.4f;

    private IOrangeAssistantPresenter presenter;

    public FloatOrangeView(Context context, Bundle extra) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ddvoice_float_orange_layout, this, true);
        TextView textView = findViewById(R.id.ddvoice_orange_text);
        textView.setText(extra != null ? extra.getString(EXTRA_TEXT) : null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.performOrangeViewClick();
                }
            }
        });
    }

    @Override
    public void setStatus(int status) {
        boolean forbidden = status == OrangeViewState.STATE_FOBIDDEN || status == OrangeViewState.STATE_ON_THE_PHONE;
        setEnabled(!forbidden);
        setAlpha(forbidden ? FORBIDDEN_ALPHA : 1f);
    }

    @Override
    public void bindPresenter(IOrangeAssistantPresenter presenter) {
        this.presenter = presenter;
    }
}
