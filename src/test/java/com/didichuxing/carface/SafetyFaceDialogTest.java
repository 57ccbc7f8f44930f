package com.didichuxing.carface;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.carface.dialog.IDialogClickListener;
import com.didichuxing.carface.dialog.InternetErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The car-face dialogs as a page shows them. */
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
}
