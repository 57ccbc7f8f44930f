package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.ui.widget.SwitchView;
import com.didi.alvilix.driver.base.ui.widget.dialog.ProgressDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.DropDownInfoView;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Content;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Info;
import com.didi.alvilix.driver.ui.widget.RemindTipView;
import com.didi.alvilix.driver.ui.dialog.AbbreviationGridMenuDialog;
import com.didi.alvilix.driver.ui.dialog.AbnormalDrivingRecordDialog;
import com.didi.alvilix.driver.ui.dialog.AgreeTermsDialog;
import com.didi.alvilix.driver.ui.dialog.CountDownDialogFragment;
import com.didi.daijia.driver.hummer.export.HMRollOrderView;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.alvilix.hummer.component.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's dialogs: the terms, the plate-abbreviation grid, the recording reminder and the common dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theTermsDialogShowsWhatWasSetAndReportsTheChoice() {
        AgreeTermsDialog dialog = new AgreeTermsDialog();
        dialog.setTitleText("Terms");
        dialog.setLinkContent(new SpannableStringBuilder("Read the terms"), "https://h5.example/terms", true, false);
        List<String> choices = new ArrayList<>();
        dialog.setConfirmClickListener(new AgreeTermsDialog.ConfirmClickListener() {
            @Override
            public void onClickAgree() {
                choices.add("agree");
            }

            @Override
            public void onClickDisAgree() {
                choices.add("disagree");
            }
        });
        dialog.show(activity.getFragmentManager(), "terms");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("Terms", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Read the terms", ((TextView) root.findViewById(R.id.tv_link)).getText().toString());
        // No detail text: the detail and its container are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tv_detail_text_container).getVisibility());
        dialog.setDetailText("Details");
        assertEquals("Details", ((TextView) root.findViewById(R.id.tv_detail_text)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_detail_text_container).getVisibility());
        root.findViewById(R.id.tv_sure).performClick();
        root.findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("agree", "disagree"), choices);
    }

    @Test
    public void theAbbreviationGridReportsTheTappedPlatePrefix() {
        new BaseApplication().onCreate(RuntimeEnvironment.getApplication());
        AbbreviationGridMenuDialog dialog = new AbbreviationGridMenuDialog();
        List<String> picked = new ArrayList<>();
        dialog.setOnValueClickListener(picked::add);
        dialog.show(activity.getFragmentManager(), "abbreviation");
        activity.getFragmentManager().executePendingTransactions();
        GridView grid = dialog.gridView;
        assertEquals(31, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        cell.performClick();
        assertEquals(List.of("沪"), picked);
    }

    @Test
    public void theRecordingReminderClosesAndReportsConfirm() {
        AbnormalDrivingRecordDialog dialog = new AbnormalDrivingRecordDialog();
        List<String> clicks = new ArrayList<>();
        dialog.setConfirmClickListener(new AbnormalDrivingRecordDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                clicks.add("confirm");
            }

            @Override
            public void onCancelClick() {
                clicks.add("cancel");
            }
        });
        dialog.show(activity.getFragmentManager());
        activity.getFragmentManager().executePendingTransactions();
        TextView first = dialog.getView().findViewById(R.id.tv_tips_first);
        assertTrue(first.getText().length() > 0);
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(List.of("confirm"), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theCommonDialogShowsOnlyTheButtonsThatHaveText() {
        CommonDialog dialog = new CommonDialog(activity).setDialogTitle("Title").setMessage("<b>Body</b>").setConfirmText("OK");
        dialog.show();
        assertEquals("Body", dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.dividerLine.getVisibility());
        assertEquals(View.GONE, dialog.linkTextView.getVisibility());
        // Without a positive listener, confirm closes the dialog.
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theProgressDialogTurnsItsMarkUntilAnIconIsSet() {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage("Uploading");
        dialog.show(activity.getFragmentManager(), "progress");
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, dialog.progressView.getVisibility());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(dialog.progressView.getRotation() > 0);
        dialog.setIconResId(com.didi.alvilix.driver.base.R.drawable.fs_progress_success);
        assertEquals(View.GONE, dialog.progressView.getVisibility());
        assertEquals(View.VISIBLE, dialog.iconView.getVisibility());
        float stoppedAt = dialog.progressView.getRotation();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(stoppedAt, dialog.progressView.getRotation(), 0f);
    }

    @Test
    public void theDropDownNoticeShowsTheFirstAndOffersTheNext() {
        Info first = new Info();
        first.id = "1";
        first.content = new Content();
        first.content.title = "New order";
        first.content.summary = "Pick up at the gate";
        Info second = new Info();
        second.id = "2";
        DropDownInfoView view = new DropDownInfoView(activity, List.of(first, second));
        View shown = view.getContentView().findViewById("1".hashCode());
        assertEquals("New order", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void aSwitchStaysOffWhenItsGestureIsCancelled() {
        SwitchView switchView = new SwitchView(activity);
        switchView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        switchView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(SwitchView.STATE_CLOSED, switchView.getState());
    }

    @Test
    public void theRemindTipHidesWhenClosed() {
        RemindTipView tip = new RemindTipView(activity, null);
        tip.setMsg("Turn on location");
        tip.findViewById(R.id.img_remind_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void theRollOrderCountDownEndsAndTellsThePage() {
        List<String> heard = new ArrayList<>();
        HMRollOrderView.setRollTime(3, new JSCallback() {
            @Override
            public Object call(Object... params) {
                heard.add("dismissed");
                return null;
            }

            @Override
            public long getIdentify() {
                return 0;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void release() {
            }
        });
        HMRollOrderView.setJoinedCount(activity, 4);
        HMRollOrderView.show(activity);
        activity.getFragmentManager().executePendingTransactions();
        CountDownDialogFragment dialog = (CountDownDialogFragment) activity.getFragmentManager()
                .getFragments().get(0);
        assertEquals(BaseApplication.getApplication().getString(R.string.order_dialog_highlight_tip, 4),
                dialog.highlightTipView.getText().toString());
        // the count-down's first frame shows its whole seconds
        assertEquals("3", dialog.counterView.getText().toString());
        assertTrue(heard.isEmpty());
        // when the count-down has run out the dialog closes and the page hears of it
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, heard.size());
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }
}
