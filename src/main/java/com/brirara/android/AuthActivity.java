package com.brirara.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.payment.mpgs.R;

import java.util.List;

import org.garmeza.threeds.core.DirectoryServer;

/**
 * The screen that ThreeDS2Service.authenticate opens: it shows a progress bar while the flow asks
 * the 3DS server for the card's versions and authenticates, lets the cardholder pick a directory
 * server where the card has several, and hosts the challenge that may follow. The flow reports to
 * the service's callback registry and finishes this screen.
 */
public class AuthActivity extends AppCompatActivity {

    public AuthFlowHandler flowHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_ds_auth);
        UsdkThreeDS2ServiceImpl service = UsdkThreeDS2ServiceImpl.instance;
        if (savedInstanceState != null || service == null) {
            // the flow of a screen brought back after its process ended cannot go on
            finish();
            return;
        }
        flowHandler = new AuthFlowHandler(this, service);
        flowHandler.setAuthData((ChallengeConfig) getIntent().getSerializableExtra("authData"));
        try {
            flowHandler.requestSupportedVersions(UsdkThreeDS2ServiceImpl.authCallbackRegistry);
        } catch (Exception e) {
            flowHandler.handleError(e, UsdkThreeDS2ServiceImpl.authCallbackRegistry);
        }
    }

    /**
     * Offers the directory servers by their providers' names; a choice goes on with that server,
     * backing out cancels the authentication.
     */
    public void showDirectoryServerDialog(Activity activity, final List<DirectoryServerItem> items,
                                          final AuthFlowHandler.FlowListener listener) {
        UsdkThreeDS2ServiceImpl service = UsdkThreeDS2ServiceImpl.instance;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            DirectoryServer server = service.directoryServers.get(items.get(i).getDsIdentifier());
            names[i] = server != null && server.getProviderName() != null
                    ? server.getProviderName() : items.get(i).getDsIdentifier();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onServerSelected(items.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
