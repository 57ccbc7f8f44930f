package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.fastframe.ProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The address pages' shared pieces as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressPagesTest {

    @Test
    public void loadingDialogShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setContent("Loading cities", true);

        dialog.show(activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.tv_msg);
        assertEquals("Loading cities", message.getText().toString());
    }
}
