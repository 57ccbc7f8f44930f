package com.didichuxing.carface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.carface.dialog.IDialogClickListener;
import com.didichuxing.carface.dialog.InternetErrorDialog;
import com.didichuxing.diface.biz.bioassay.FaceNotifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The car-face dialogs, and the face check's notice sheet, as a page shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyFaceDialogTest {

    @Test
    public void internetErrorDialogHandsItsButtonToTheListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final DialogFragment[] clicked = new DialogFragment[1];
        InternetErrorDialog dialog = new InternetErrorDialog();
        dialog.setClickListener(new IDialogClickListener.IDialogClickListenerAdapter() {
            @Override
            public void onPositiveClick(DialogFragment d) {
                clicked[0] = d;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "internet_error");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View button = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.btn_i_know);
        assertNotNull(button);
        button.performClick();
        assertSame(dialog, clicked[0]);
    }

    @Test
    public void faceNoticeShowsOnlyTheMessageAndButtonsItIsGiven() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final int[] clicks = new int[1];
        new FaceNotifyDialog(activity, com.didichuxing.diface.R.string.safety_face_internet_error_title, "page")
                .setMessage("")
                .setMainButton(com.didichuxing.diface.R.string.safety_face_i_know, v -> clicks[0]++)
                .show();
        Dialog sheet = ShadowDialog.getLatestDialog();

        assertEquals(activity.getString(com.didichuxing.diface.R.string.safety_face_internet_error_title),
                ((TextView) sheet.findViewById(com.didichuxing.diface.R.id.dialog_title)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(com.didichuxing.diface.R.id.dialog_msg).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(com.didichuxing.diface.R.id.secondary_btn).getVisibility());
        sheet.findViewById(com.didichuxing.diface.R.id.main_btn).performClick();
        assertEquals(1, clicks[0]);

        new FaceNotifyDialog(activity, com.didichuxing.diface.R.string.safety_face_internet_error_title, "page")
                .setMessage("again?")
                .setSecondaryButton(com.didichuxing.diface.R.string.safety_face_i_know, v -> { })
                .show();
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(com.didichuxing.diface.R.id.dialog_msg).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(com.didichuxing.diface.R.id.secondary_btn).getVisibility());
    }
}
