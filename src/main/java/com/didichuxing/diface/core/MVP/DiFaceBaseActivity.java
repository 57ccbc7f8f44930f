package com.didichuxing.diface.core.MVP;

import android.content.Intent;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * Base of the face check's liveness pages: each opens on the guide's answer (extra
 * {@link GuideHelper#GUIDE_RESULT_KEY}), with the page base's loading indicator.
 */
public abstract class DiFaceBaseActivity extends DFBaseAct {

    protected GuideResult guideResult;

    /** Opens the liveness page on the guide's answer. */
    protected static void start(DFBaseAct act, GuideResult guideResult, Class<? extends DiFaceBaseActivity> page) {
        Intent intent = new Intent(act, page);
        intent.putExtra(GuideHelper.GUIDE_RESULT_KEY, guideResult);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void onInit() {
        guideResult = (GuideResult) getIntent().getSerializableExtra(GuideHelper.GUIDE_RESULT_KEY);
    }
}
