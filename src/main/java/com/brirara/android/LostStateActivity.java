/*
 * A base activity whose handleLostState reports a lost state. It sends a local broadcast carrying
 * the transaction id and closes. If no receiver takes the broadcast, it shows a dialog whose only
 * button closes the activity.
 */
package com.brirara.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;

 class LostStateActivity extends AppCompatActivity {
     public static boolean lostStateHandled = false;

     public LostStateActivity() {
     }

     public void handleLostState(String txId) {
         // The flag is static and is set true after the first report, so in this process later
         // calls only finish.
         if (lostStateHandled) {
             finish();
             return;
         }
         Intent intent = new Intent("usdk_lost_state_action");
         if (txId != null) {
             intent.putExtra("three_ds_server_trans_id", txId);
         }
         // sendBroadcast returns false when no registered receiver matches the action; that case
         // falls through to the dialog.
         if (LocalBroadcastManager.getInstance(this).sendBroadcast(intent)) {
             finish();
         } else {
             AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.dialog_msg_app_lost_state, new Object[]{txId}));
             builder.setPositiveButton(getString(R.string.btn_back_to_app), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     LostStateActivity.this.finish();
                 }
             });
             AlertDialog dialog = builder.create();
             dialog.setTitle(getString(R.string.dialog_title_app_lost_state));
             // Back and outside taps cannot dismiss the dialog, so its button is the only way out.
             dialog.setCanceledOnTouchOutside(false);
             dialog.setCancelable(false);
             dialog.show();
         }
         lostStateHandled = true;
     }
 }
