package com.didi.map.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.permission.PermissionAlertDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The map's shared library pages: the permission alert. */
@RunWith(RobolectricTestRunner.class)
public class MapLibTest {

    @Test
    public void thePermissionAlertShowsItsTextsAndHandsTheConfirmOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        PermissionAlertDialogFragment.DialogParams params = new PermissionAlertDialogFragment.DialogParams();
        params.title = "Location";
        params.content = "The map needs your location";
        params.confirmText = "Allow";
        params.confirmListener = (dialog, view) -> clicked.add("confirm");
        PermissionAlertDialogFragment alert = PermissionAlertDialogFragment.createInstance(params);
        alert.show(activity.getSupportFragmentManager(), "permission");
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = alert.getView().findViewById(R.id.title);
        TextView confirm = alert.getView().findViewById(R.id.confirm);
        assertEquals("Location", title.getText().toString());
        assertEquals("Allow", confirm.getText().toString());
        assertTrue(alert.getDialog().isShowing());
        confirm.performClick();
        assertEquals(List.of("confirm"), clicked);
    }

    @Test
    public void aPermissionAlertTheSystemRecreatesWithoutItsParamsClosesInsteadOfCrashing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PermissionAlertDialogFragment.DialogParams params = new PermissionAlertDialogFragment.DialogParams();
        params.title = "Location";
        params.onDismissListener = dialog -> { };
        PermissionAlertDialogFragment.createInstance(params).show(controller.get().getSupportFragmentManager(), "permission");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("permission"));
    }
}
