package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.didichuxing.uicomponent.BaseDialogFragment;
import com.didichuxing.uicomponent.ProgressDialogFragment;
import com.didichuxing.uicomponent.R;
import com.didichuxing.uicomponent.UIUtils;
import com.didichuxing.uicomponent.widget.UnlockBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared UI components: the progress dialog and the slide-to-unlock bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiComponentTest {

    @Test
    public void progressDialogShowsIconAndMessageUntilDismissedByTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogFragment progress = UIUtils.showProgressWithIcon(activity.getFragmentManager(),
                R.drawable.uicomponent_toast_icon_right, "Uploading");
        activity.getFragmentManager().executePendingTransactions();

        assertEquals(View.VISIBLE, progress.iconView.getVisibility());
        assertEquals(View.GONE, progress.spinnerView.getVisibility());
        assertEquals("Uploading", progress.messageView.getText().toString());

        progress.setIconRes(-1);
        assertEquals(View.GONE, progress.iconView.getVisibility());
        assertEquals(View.VISIBLE, progress.spinnerView.getVisibility());

        UIUtils.dismissDialogByTag(activity, BaseDialogFragment.DEFAULT_TAG);
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag(BaseDialogFragment.DEFAULT_TAG));
    }

    @Test
    public void progressSetRightAfterShowingReachesTheBarOnceItIsBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogFragment progress = UIUtils.showProgressWithIcon(activity.getFragmentManager(), -1, "Uploading");
        progress.setProgress(40);
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(40, progress.progressBar.getProgress());
    }

    @Test
    public void unlockBarUnlocksOnlyPastSeventyPercentOfItsTravel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnlockBar bar = new UnlockBar(activity);
        boolean[] unlocked = new boolean[1];
        bar.setOnUnlockListener(() -> unlocked[0] = true);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 150);
        int travel = 1000 - bar.maxSlideDistance;

        drag(bar, 5, 5 + travel / 2);
        assertFalse(unlocked[0]);
        assertEquals(0, bar.slideOffset);

        drag(bar, 5, 5 + travel * 9 / 10);
        assertTrue(unlocked[0]);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theVoiceCollectTaskOpensItsFirstStatementAndTheIgnorePageGoesBackToIt() {
        Activity host = voiceCollectTaskOpened("first line", "second line");

        int text = com.didi.alvilix.driver.R.id.tv_text;
        assertEquals("first line", ((android.widget.TextView) host.findViewById(text)).getText().toString());
        assertEquals(host.getString(com.didi.alvilix.driver.R.string.voice_collect_index_tips, 1, 2),
                ((android.widget.TextView) host.findViewById(com.didi.alvilix.driver.R.id.tv_index_tips)).getText().toString());

        host.findViewById(com.didi.alvilix.driver.R.id.tv_ignore).performClick();
        host.getFragmentManager().executePendingTransactions();
        assertEquals("declared", ((android.widget.TextView) host.findViewById(com.didi.alvilix.driver.R.id.tv_notice)).getText().toString());
        host.findViewById(com.didi.alvilix.driver.R.id.btn_goback).performClick();
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.findViewById(com.didi.alvilix.driver.R.id.tv_notice));
        assertEquals("first line", ((android.widget.TextView) host.findViewById(text)).getText().toString());
    }

    @Test
    public void aCancelledHoldOnTheVoiceIconEndsTheRecordingLikeARelease() {
        Activity host = voiceCollectTaskOpened("first line");

        // the system takes the gesture over while the icon is held
        View icon = host.findViewById(com.didi.zxing.R.id.iv_icon);
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));

        assertEquals(host.getString(com.didi.alvilix.driver.R.string.loc_mod_speak_error_4002),
                ((android.widget.TextView) host.findViewById(com.didi.alvilix.driver.R.id.tv_index_tips)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(com.didi.alvilix.driver.R.id.tv_restart).getVisibility());
    }

    /** Opens the voice collect agreement page and answers its task request with these statements. */
    private static Activity voiceCollectTaskOpened(String... statements) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout box = new android.widget.FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        host.getFragmentManager().beginTransaction()
                .add(box.getId(), new com.didichuxing.voicecollect.ui.AgreementFragment())
                .addToBackStack(com.didichuxing.voicecollect.ui.AgreementFragment.class.getName()).commit();
        host.getFragmentManager().executePendingTransactions();

        com.didichuxing.voicecollect.model.CollectTask task = new com.didichuxing.voicecollect.model.CollectTask();
        task.declaration = "declared";
        task.reminder = "quietly";
        task.statements = statements;
        // the answer to the start button's task request
        com.didi.alvilix.driver.base.eventbus.EventManager.post(task);
        host.getFragmentManager().executePendingTransactions();
        return host;
    }
}
