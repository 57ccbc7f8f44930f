package com.didi.safety.onesdk.business.guide;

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
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;

/**
 * The guide page of a card, shown before its capture when the card asks for it: the running
 * business strategy may give its own presenter and view; otherwise the OneSDK's presenter runs
 * with the portrait or landscape view that the card's typesetting asks for.
 */
public class GuideActivity extends FragmentActivity {
    public static final String EXTRA_PAGE_PARAMS = "onesdk_guide_page_params";

    public BaseGuidePresenter presenter;
    public BaseGuideView guideView;

    public static void launch(Context context, PageParams pageParams) {
        Intent intent = new Intent(context, GuideActivity.class);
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
        guideView = strategy == null || pageParams == null ? null : strategy.createGuideView(pageParams.stage);
        if (guideView == null && pageParams != null && pageParams.card != null) {
            guideView = pageParams.card.isVertical() ? new VerticalGuideViewImpl() : new HorizontalGuideViewImpl();
        }
        if (guideView != null && guideView.getTheme() != 0) {
            setTheme(guideView.getTheme());
        }
        super.onCreate(savedInstanceState);
        if (strategy == null || guideView == null) {
            finish();
            return;
        }
        presenter = strategy.createGuidePresenter(this, pageParams);
        if (presenter == null) {
            presenter = new GuidePresenterImpl(this, pageParams);
        }
        setContentView(guideView.getLayout());
        guideView.bindActivity(this, presenter);
        presenter.attachView(guideView);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (guideView != null) {
            guideView.onConfigurationChanged(newConfig);
        }
    }
}
