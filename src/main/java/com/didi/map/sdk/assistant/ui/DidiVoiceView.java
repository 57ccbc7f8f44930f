package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

/**
 * The voice assistant's panel on a page: the hint of what may be said, what was heard (or is
 * said back), a bar that follows the voice's volume, the listening countdown and a close button.
 * It makes its own presenter; a page turned to the other orientation binds the one it had.
 */
public class DidiVoiceView extends FrameLayout implements IDidiVoiceView {
    /** The volume a full bar stands for. */
    private static final float FULL_WAVE_VAL = 100f;
    private static final float MIN_WAVE_SCALE = 0.1f;

    private final boolean isAddLoading;
    private final TextView tipsView;
    private final TextView contentView;
    private final View waveView;
    private final TextView countDownView;
    private DidiVoiceViewPresenter presenter;
    private float waveVal;

    public DidiVoiceView(Activity activity, boolean isClickOrLongClick, boolean isFullScreen, boolean isAddLoading,
                         String from, WakeScene wakeScene, boolean overtodriver) {
        super(activity);
        this.isAddLoading = isAddLoading;
        LayoutInflater.from(activity).inflate(R.layout.ddvoice_view_layout, this, true);
        tipsView = findViewById(R.id.ddvoice_tips);
        contentView = findViewById(R.id.ddvoice_content);
        waveView = findViewById(R.id.ddvoice_wave);
        countDownView = findViewById(R.id.ddvoice_countdown);
        findViewById(R.id.ddvoice_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.removeDidiVoiceView(DidiVoiceViewPresenter.CLOSE_TYPE_CLICK);
                }
            }
        });
        // The panel takes the touches on it, so the page below is not clicked through it.
        setClickable(true);
        presenter = DidiVoiceViewPresenter.newInstance(activity, this, from, wakeScene);
        showWave(false);
    }

    @Override
    public void bindPresenter(DidiVoiceViewPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    @Override
    public DidiVoiceViewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void countDownTick(int remainSec) {
        if (remainSec > 0) {
            countDownView.setText(getContext().getString(R.string.ddvoice_countdown, remainSec));
            countDownView.setVisibility(VISIBLE);
        } else {
            countDownView.setVisibility(GONE);
        }
    }

    @Override
    public void updateWaveVal(float val) {
        waveVal = val;
        updateWave();
    }

    @Override
    public void updateWave() {
        float scale = Math.max(MIN_WAVE_SCALE, Math.min(1f, waveVal / FULL_WAVE_VAL));
        waveView.setScaleY(scale);
    }

    @Override
    public void showListeningView() {
        showWave(true);
        detachLoading();
    }

    @Override
    public void showSpeakingView() {
        showWave(false);
        countDownView.setVisibility(GONE);
        detachLoading();
    }

    @Override
    public void showSpeakingViewNetException(String content) {
        showSpeakingView();
        contentView.setText(content);
    }

    @Override
    public void showThinkingView(String result) {
        showWave(false);
        countDownView.setVisibility(GONE);
        contentView.setText(result);
        if (isAddLoading) {
            LoadingViewAttachHelper.attachFullLoadingView(getVoiceViewParent());
        }
    }

    @Override
    public void updateListeningContent(String content) {
        contentView.setText(content);
    }

    @Override
    public void updateListeningContentForMultiTurn(String content, boolean listen) {
        contentView.setText(content);
        showWave(listen);
    }

    @Override
    public void updateListeningTipsContent(String content) {
        tipsView.setText(content);
    }

    @Override
    public ViewGroup getVoiceViewParent() {
        ViewParent parent = getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    private void showWave(boolean show) {
        waveView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    private void detachLoading() {
        if (isAddLoading) {
            LoadingViewAttachHelper.detachattachFullLoadingView(getVoiceViewParent());
        }
    }
}
