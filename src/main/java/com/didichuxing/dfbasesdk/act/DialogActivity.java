package com.didichuxing.dfbasesdk.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.dfbasesdk.R;

/**
 * Tells the user, from any context, that the device is short of memory for the face check: a
 * page showing only a dialog with one button, whose press the listener hears before the page
 * closes.
 */
public class DialogActivity extends Activity {

    /** Hears the button. */
    public interface Listener {
        void onClick();
    }

    private static Listener listener;

    public static void show(Context context, Listener listener) {
        DialogActivity.listener = listener;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.df_low_memory_title)
                .setMessage(R.string.df_low_memory_message)
                .setCancelable(false)
                .setPositiveButton(R.string.df_low_memory_confirm, (dialog, which) -> {
                    Listener current = DialogActivity.listener;
                    DialogActivity.listener = null;
                    finish();
                    if (current != null) {
                        current.onClick();
                    }
                })
                .show();
    }
}
