package com.didi.unifylogin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginProgressDialogTest {

    @Test
    public void showDialogShowsItsMessageAndDismissRemovesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LoginProgressDialog.showDialog(activity, "Signing in", false);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager()
                .findFragmentByTag("__didi_ProgressDialogFragment");
        assertNotNull(shown);
        TextView message = shown.requireView().findViewById(R.id.tv_msg);
        assertEquals("Signing in", message.getText().toString());

        LoginProgressDialog.dismissProgressDialogFragmentSafely();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag("__didi_ProgressDialogFragment"));
    }
}
