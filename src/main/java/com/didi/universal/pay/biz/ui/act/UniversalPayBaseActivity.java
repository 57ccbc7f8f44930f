/*
 * Base activity for a payment screen shown as a bottom panel over a background. It reads payment
 * parameters from the launching intent, lets subclasses build the root view, the panel container
 * and the pay view, and plays enter and exit animations. onCreate calls createRootView, then
 * createPanelView, then createPayView, and makes the pay view's view the panel's only child.
 * finishWithCode1 and finishWithCode2 set an OK result carrying code 1 or 2 and close through
 * exitWithAnimation, which finishes the activity when the panel's exit animation ends.
 */
package com.didi.universal.pay.biz.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;

import java.io.Serializable;

public abstract class UniversalPayBaseActivity extends FragmentActivity {

    /**
     * Set in onCreate; exitWithAnimation checks it for null to choose between an animated close
     * and an immediate finish.
     */
    public ViewGroup panelContainer;
    public ViewGroup rootView;
    public IUniversalPayView payView;
    public UniversalPayParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.init(this);
        StatusBarLightingCompat.setStatusBarLighting(this, true, 0);

        Bundle bundle = getIntent().getExtras();
        ensureNotNull(bundle);
        Serializable serializable = null;
        // Reading a Serializable extra can throw while unmarshalling, so a failure is caught here
        // and leaves serializable null.
        try {
            serializable = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ensureNotNull(serializable);

        // Params may arrive as a JSON string; convert and store them back as an object
        if (serializable instanceof String) {
            String json = (String) serializable;
            if (TextUtils.isEmpty(json)) {
                finish();
            }
            params = JsonUtil.objectFromJson(json, UniversalPayParams.class);
            // Writing the parsed object back replaces the JSON string in the intent, so later
            // reads of this extra get a UniversalPayParams directly.
            getIntent().putExtra("universal_pay_params", params);
        } else if (serializable instanceof UniversalPayParams) {
            params = (UniversalPayParams) serializable;
        }

        // Catches a JSON string that parsed to null and an extra of any other type, since both
        // leave params null.
        ensureNotNull(params);

        rootView = createRootView();
        // The root becomes the content view before createPanelView runs, so a subclass can look
        // the panel up inside it.
        setContentView(rootView);
        panelContainer = createPanelView();
        payView = createPayView();
        // Clearing first keeps the pay view as the panel's only child.
        panelContainer.removeAllViews();
        panelContainer.addView(payView.getView());

        Animation background = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.background_in_2);
        // setAnimation starts the animation when the view is next drawn, so the background and
        // panel enter together once the layout first appears.
        rootView.setAnimation(background);
        Animation bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in_2);
        panelContainer.setAnimation(bottom);
    }

    /**
     * Calls finish() when o is null but then returns normally, so the caller's code keeps running
     * after this check.
     */
    public final void ensureNotNull(Object o) {
        if (o == null) {
            finish();
        }
    }

    public abstract ViewGroup createPanelView();

    public abstract IUniversalPayView createPayView();

    public abstract ViewGroup createRootView();

    /**
     * The activity result is RESULT_OK for both finish methods, so callers tell the outcomes apart
     * by the "code" extra, 1 here and 2 below.
     */
    public void finishWithCode1() {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        setResult(RESULT_OK, intent);
        exitWithAnimation();
    }

    public void finishWithCode2() {
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        setResult(RESULT_OK, intent);
        exitWithAnimation();
    }

    public void exitWithAnimation() {
        if (panelContainer != null) {
            Animation pbAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out_2);
            pbAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the panel's exit animation ends the activity; the background animation
                    // just hides the root view.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            panelContainer.clearAnimation();
            panelContainer.setAnimation(pbAnimation);
            rootView.clearAnimation();
            Animation rbAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.background_out_2);
            rootView.setAnimation(rbAnimation);
            rbAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the root view when the background exit animation ends, whether or not
                    // finish() has run by then.
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
        } else {
            // With no panel there is nothing to animate out, so the activity closes at once.
            finish();
        }
    }

    public UniversalPayParams getPayParams() {
        return params;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
