package com.didi.safety.onesdk.business.detect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.IDetectionAct;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;

/**
 * The capture page of a card: the running business strategy gives its detect strategy, and may
 * give its own presenter and view; otherwise the OneSDK's presenter runs with the portrait or
 * landscape view that the card's typesetting asks for.
 */
public class DetectActivity extends FragmentActivity implements IDetectionAct {
    public static final String EXTRA_PAGE_PARAMS = "onesdk_detect_page_params";

    public BaseDetectPresenter presenter;
    public BaseDetectView detectView;
    public DetectStrategy detectStrategy;

    public static void launch(Context context, PageParams pageParams) {
        Intent intent = new Intent(context, DetectActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAMS, GsonUtils.toJsonCompat(pageParams));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BusinessStrategy strategy = OneSdkManager.getBusinessStrategy();
        PageParams pageParams = GsonUtils.fromJson(getIntent().getStringExtra(EXTRA_PAGE_PARAMS), PageParams.class);
        detectView = strategy == null || pageParams == null ? null : strategy.createDetectView(pageParams.stage);
        if (detectView == null && pageParams != null && pageParams.card != null) {
            detectView = pageParams.card.isVertical() ? new VerticalDetectViewImpl() : new HorizontalDetectViewImpl();
        }
        if (detectView != null && detectView.getTheme() != 0) {
            setTheme(detectView.getTheme());
        }
        super.onCreate(savedInstanceState);
        // Without a running business (the process ended while this page was away) there is
        // nothing to capture for.
        if (strategy == null || detectView == null) {
            finish();
            return;
        }
        detectStrategy = strategy.getDetectStrategy();
        presenter = strategy.createDetectPresenter(this, pageParams, detectStrategy);
        if (presenter == null) {
            presenter = new DetectPresenterImpl(this, pageParams, detectStrategy, strategy);
        }
        if (detectStrategy != null) {
            detectStrategy.setController(presenter.getDetectController());
        }
        setContentView(detectView.getLayout());
        detectView.bind(this, presenter);
        presenter.attachView(detectView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OneSdkBusiness looks this page up by its class name.
        ProcessStatus.getInstance().markActive(getClass().getName());
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProcessStatus.getInstance().markInactiveDelayed(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /** The presenter decides whether and how the page may be left. */
    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detectView != null) {
            detectView.onConfigurationChanged(newConfig);
        }
    }

    /** A sub page (the capture requirements) covers the preview: detection pauses under it. */
    @Override
    public void onSubPageShow() {
        if (detectStrategy != null) {
            detectStrategy.stopDetect();
        }
    }

    @Override
    public void onSubPageDismiss() {
        if (detectStrategy != null) {
            detectStrategy.startDetect();
        }
    }
}
