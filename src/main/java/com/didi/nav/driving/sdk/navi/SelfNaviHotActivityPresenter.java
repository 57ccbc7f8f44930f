package com.didi.nav.driving.sdk.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.IDriverNavigationPresenter;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The operations' activity card of a self navigation: on arrival the driver hears the card's end
 * text and sees the card (its title and text), once a navigation. The card and the pages it is
 * for come from the operations switch {@link #TOGGLE} (a name chosen here) and its parameters
 * "title", "content", "end_tts" and "sources" (the opening pages' numbers, such as "1,3"; every
 * page when empty).
 */
public class SelfNaviHotActivityPresenter {

    public static final String TAG = "SelfNaviHotActivityPresenter";
    public static final String TOGGLE = "map_driver_selfnavi_hot_activity";

    /** How the card went: its button, or closed otherwise (back key, outside, the page leaving). */
    public static final int DISMISS_BY_BUTTON = 1;
    public static final int DISMISS_BY_CLOSE = 2;

    public interface Callback {
        void onAction(int dismissType);
    }

    private final Activity activity;
    private IExperiment experiment;
    private boolean started;
    private boolean shown;
    private Callback callback;
    private AlertDialog dialog;

    public SelfNaviHotActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    public static boolean isFeatureEnabled() {
        IToggle<IExperiment> toggle = Apollo.getToggle(TOGGLE);
        return toggle != null && toggle.allow();
    }

    /** The navigation has started from the given page: the card is for it when the switch names it. */
    public void start(IDriverNavigationPresenter navPresenter, int source) {
        IToggle<IExperiment> toggle = Apollo.getToggle(TOGGLE);
        experiment = toggle != null && toggle.allow() ? toggle.getExperiment() : null;
        started = experiment != null && isForSource(experiment.getStringParam("sources", ""), source);
        MR2Log.d(TAG, "start, source:" + source + ", card:" + started);
    }

    private static boolean isForSource(String sources, int source) {
        if (TextUtils.isEmpty(sources)) {
            return true;
        }
        for (String s : sources.split(",")) {
            if (s.trim().equals(String.valueOf(source))) {
                return true;
            }
        }
        return false;
    }

    /** A card to show: started for this page, with a text, not shown yet, the page still there. */
    public boolean shouldShowCard() {
        return started && !shown && !TextUtils.isEmpty(getContent())
                && activity != null && !activity.isFinishing();
    }

    private String getContent() {
        return experiment == null ? "" : experiment.getStringParam("content", "");
    }

    /** What the driver hears on arrival with the card: its end text, else its text. */
    public String getEndTtsText() {
        String tts = experiment == null ? "" : experiment.getStringParam("end_tts", "");
        return TextUtils.isEmpty(tts) ? getContent() : tts;
    }

    /** Shows the card; the callback hears once how it went. */
    public void show(Callback cb) {
        shown = true;
        callback = cb;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(experiment.getStringParam("title", ""))
                .setMessage(getContent())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish(DISMISS_BY_BUTTON);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        finish(DISMISS_BY_CLOSE);
                    }
                })
                .create();
        dialog.show();
    }

    private void finish(int dismissType) {
        Callback cb = callback;
        callback = null;
        dialog = null;
        if (cb != null) {
            cb.onAction(dismissType);
        }
    }

    /** The page leaves: the card closes and no one is told any more. */
    public void clearCallbacks() {
        callback = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
