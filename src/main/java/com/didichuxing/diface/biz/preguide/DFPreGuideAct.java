package com.didichuxing.diface.biz.preguide;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.FaceNotifyDialog;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * The face check's pre-guide page. It opens on the guide's answer (extra
 * {@link GuideHelper#GUIDE_RESULT_KEY}), lets the initialiser of the answer's liveness plan check
 * what the plan needs (2 action, 3 silent, 4 colour liveness, else Face++), and then shows the
 * guide, starts the liveness page or tells why the check can't go on.
 */
public class DFPreGuideAct extends DFBaseAct {

    private IPreGuideInit preGuideInit;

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
        GuideResult guideResult = (GuideResult) getIntent().getSerializableExtra(GuideHelper.GUIDE_RESULT_KEY);
        if (guideResult == null || guideResult.data == null || guideResult.data.result == null) {
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
            return;
        }
        preGuideInit = initFor(guideResult.data.result.alivePlan);
        preGuideInit.authorize(guideResult);
    }

    private IPreGuideInit initFor(int alivePlan) {
        switch (alivePlan) {
            case 2:
                return new AlphaPreGuideInit(this);
            case 3:
                return new AlphaLivenessPreGuideInit(this);
            case 4:
                return new AlphaColorfulPreGuideInit(this);
            default:
                return new FppPreGuideInit(this, new GuideHelper(this));
        }
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    /** Shows the guide for the user's face check; starting it opens the liveness page. */
    public void showGuidePage(final GuideResult guideResult) {
        final FaceNotifyDialog dialog = new FaceNotifyDialog(this, R.string.df_pre_guide_title, "preGuide");
        dialog.setMessage(guideResult.data.result.user_name);
        dialog.setMainButton(R.string.df_pre_guide_start, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goBioassay(guideResult);
            }
        });
        dialog.show();
    }

    /** Opens the liveness page of the plan in this page's place. */
    public void goBioassay(GuideResult guideResult) {
        preGuideInit.startBioassay(this, guideResult);
        finish();
    }

    /**
     * Tells why the check can't go on (the highlight keys stand out in the message); closing ends
     * the check with code, and an offline link, when given, is offered on the way out.
     */
    public void showFailPage(final int code, String msg, final String offlineLink, String[] highlightKeys) {
        final FaceNotifyDialog dialog = new FaceNotifyDialog(this, R.string.df_pre_guide_failed_title, "preGuideFail");
        dialog.setMessage(highlight(msg, highlightKeys));
        dialog.setMainButton(R.string.df_I_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishWithResult(new DiFaceResult(resultCodeOf(code)));
            }
        });
        if (!TextUtils.isEmpty(offlineLink)) {
            dialog.setSecondaryButton(R.string.df_pre_guide_offline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    WebviewActUtils.openUrl(DFPreGuideAct.this, offlineLink);
                    finishWithResult(new DiFaceResult(resultCodeOf(code)));
                }
            });
        }
        dialog.show();
    }

    private CharSequence highlight(String msg, String[] keys) {
        if (TextUtils.isEmpty(msg) || keys == null) {
            return msg;
        }
        SpannableString text = new SpannableString(msg);
        int color = ContextCompat.getColor(this, R.color.df_theme_color);
        for (String key : keys) {
            int start = TextUtils.isEmpty(key) ? -1 : msg.indexOf(key);
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    private static DiFaceResult.ResultCode resultCodeOf(int code) {
        for (DiFaceResult.ResultCode resultCode : DiFaceResult.ResultCode.values()) {
            if (resultCode.resultCode == code) {
                return resultCode;
            }
        }
        return DiFaceResult.ResultCode.FAILED_SERVER_ERROR;
    }
}
