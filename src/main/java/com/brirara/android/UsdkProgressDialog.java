/*
 * An indeterminate, non-cancelable progress dialog that can show either a logo bitmap or a logo
 * resource over a white content frame. With no logo it shows a white spinner on a transparent
 * window. showIfVisible records the start time only when the owning activity is shown. dismiss
 * then waits out the rest of the minimum display time before closing the dialog.
 */
package com.brirara.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.didi.payment.mpgs.R;

import java.util.concurrent.TimeUnit;

public class UsdkProgressDialog extends ProgressDialog {
    public static final String TAG = "UsdkProgressDialog";

    /**
     * A non-positive minimumDisplayTimeSeconds disables the wait in dismiss.
     */
    public static UsdkProgressDialog create(Activity activity, int minimumDisplayTimeSeconds) {
        UsdkProgressDialog dialog = new UsdkProgressDialog(activity, minimumDisplayTimeSeconds);
        dialog.setIndeterminate(true);

        dialog.setCancelable(false);
        return dialog;
    }

    public long minimumDurationMillis;
    /**
     * Stays 0 unless showIfVisible actually shows the dialog. With a start time of 0, the
     * minimum-duration check in dismiss is already satisfied, so there is no wait.
     */
    public long startTimeMillis;
    public Activity activity;
    public Bitmap logoBitmap;
    public int logoResourceId;

    public UsdkProgressDialog(Activity activity, int minimumDurationSecond) {
        super(activity);
        this.minimumDurationMillis = TimeUnit.SECONDS.toMillis(minimumDurationSecond);
        this.activity = activity;
    }

    public ProgressBar progressBar;

    public void setLogoBitmap(Bitmap bitmap) {
        this.logoBitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The logo fields are read only here, so setLogoBitmap and setLogoResource must be called
        // before the dialog is first shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three_ds_progress_dialog);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ProgressBar bar = findViewById(R.id.progress);

        // Without a logo the spinner is tinted white
        if (logoBitmap == null && logoResourceId == 0) {
            Drawable drawable = bar.getIndeterminateDrawable();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // A bitmap takes precedence. The resource id is used only when no bitmap is set.
        if (logoBitmap != null) {
            applyLogoBitmap();
        }

        if (logoBitmap == null && logoResourceId != 0) {
            View view = findViewById(R.id.content_frame);
            view.setBackgroundColor(Color.WHITE);
            ImageView image = (ImageView) findViewById(R.id.directory_server_logo);
            image.setImageResource(logoResourceId);
        }
    }

    public final void applyLogoBitmap() {
        View view = findViewById(R.id.content_frame);
        view.setBackgroundColor(Color.WHITE);
        ImageView image = (ImageView) findViewById(R.id.directory_server_logo);
        image.setImageBitmap(logoBitmap);
    }

    public void setLogoResource(int id) {
        this.logoResourceId = id;
    }

    /**
     * If the activity's root view is not shown, nothing happens and startTimeMillis is left
     * unchanged.
     */
    public void showIfVisible() {
        boolean isActivityStillVisible = activity.getWindow().getDecorView().getRootView().isShown();
        if (isActivityStillVisible) {
            startTimeMillis = System.currentTimeMillis();
            show();
        }
    }

    @Override
    public void dismiss() {
        // Dismissal happens while the activity's window is still there, also with the activity in
        // the background. Once the activity is destroyed, its windows are gone and this call does
        // nothing.
        boolean activityAttached = this.activity.getWindow().getDecorView().isAttachedToWindow();
        if (activityAttached) {
            // Keep the dialog up for at least the minimum duration
            if (minimumDurationMillis > 0 && startTimeMillis + minimumDurationMillis > System.currentTimeMillis()
                    ) {
                // Example: with a 3000 ms minimum, a dialog shown at 1000 ms and dismissed at 2500
                // ms waits for 1000 + 3000 - 2500 = 1500 ms.
                long remains = (startTimeMillis + minimumDurationMillis) - System.currentTimeMillis();
                try {
                    // The sleep blocks whichever thread called dismiss. An interrupt ends the wait
                    // early, and the dialog is still dismissed.
                    TimeUnit.MILLISECONDS.sleep(remains);
                } catch (InterruptedException ex) {
                }
            }

            super.dismiss();
        }
    }

}
