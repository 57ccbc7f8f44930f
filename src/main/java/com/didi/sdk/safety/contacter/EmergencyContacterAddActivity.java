package com.didi.sdk.safety.contacter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import sdk.didi.com.safety.R;

/**
 * Adds an emergency contact picked from the phone's contacts. Opened for a result (the trip
 * sharing page does, with the "contact" to replace), it drops that contact and hands the pick back
 * to its caller, which adds it; opened plainly, it adds the pick itself and saves the list to the
 * server (the pick is taken back if that fails).
 */
public class EmergencyContacterAddActivity extends Activity {
    static final int PICK_CONTACT_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    PICK_CONTACT_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            final AutoShareTravelManager manager = AutoShareTravelManager.getInstance(this);
            if (getCallingActivity() != null) {
                manager.delete((EmergencyContacter) getIntent().getSerializableExtra("contact"));
                setResult(RESULT_OK, new Intent().setData(data.getData()));
            } else {
                add(manager, ContacteFetcher.getContacter(this, data));
            }
        }
        finish();
    }

    private void add(final AutoShareTravelManager manager, final EmergencyContacter contacter) {
        int state = manager.add(contacter);
        if (state == AutoShareTravelManager.ADDSTATE.SUCESS) {
            manager.syncToServer(new RpcService.Callback<Object>() {
                @Override
                public void onSuccess(Object value) {
                    // saved locally by the manager
                }

                @Override
                public void onFailure(IOException e) {
                    manager.delete(contacter);
                }
            });
            return;
        }
        int message = state == AutoShareTravelManager.ADDSTATE.EXIST_CONTACTER ? R.string.contacter_exist
                : state == AutoShareTravelManager.ADDSTATE.INVAILD_CONTACTER ? R.string.contacter_invaild
                : R.string.contacter_add_faild;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
