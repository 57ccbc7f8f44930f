package com.didichuxing.security.packeid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The packed eID flow's reading page: the ID card placed on the phone's back is read over NFC by
 * the eID reader; the read's request id goes back to the flow's caller. A failed read asks for
 * the card again, a device without NFC or a reader that can't start ends the flow.
 */
public class EidDetectActivity extends FragmentActivity {
    /** The reader's codes of a read that timed out; the other failures ask to place the card again. */
    public static final int CODE_READ_TIMEOUT = -93002;

    public EidGuideResult guideResult;
    public NfcAdapter nfcAdapter;
    public boolean readerReady;
    public boolean resumed;
    public TextView content;

    public static void start(Context context, EidGuideResult guideResult) {
        Intent intent = new Intent(context, EidDetectActivity.class);
        intent.putExtra(EidGuideActivity.EXTRA_GUIDE_RESULT, guideResult);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onesdk_eid_activity_layout);
        guideResult = (EidGuideResult) getIntent().getSerializableExtra(EidGuideActivity.EXTRA_GUIDE_RESULT);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.safety_onesdk_eid_default_page_title);
        content = findViewById(R.id.tv_content);
        content.setText(R.string.safety_onesdk_eid_place_idcard_in_phone_back);
        findViewById(R.id.iv_phone).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View openNfc = findViewById(R.id.tv_read_idcard);
        EidGuideActivity.applyThemeColor(openNfc);
        openNfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            }
        });
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            EidGuideActivity.deliver(this, OneSdkError.NFC_NOT_SUPPORTED, null);
            return;
        }
        ReadCardManager.init(getApplicationContext(), new OnEidInitListener() {
            @Override
            public void onSuccess() {
                readerReady = true;
                enableReader();
            }

            @Override
            public void onFailed(int code) {
                EidGuideActivity.deliver(EidDetectActivity.this,
                        new OneSdkError(OneSdkError.READ_FAILED.code, OneSdkError.READ_FAILED.message + ", " + code), null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        enableReader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReadCardManager.release();
    }

    @Override
    public void onBackPressed() {
        EidGuideActivity.deliver(this, OneSdkError.USER_EXIT_ALT, null);
    }

    /** Listens for a card while the page is in front and the reader is ready; NFC off shows how to turn it on. */
    public void enableReader() {
        if (nfcAdapter == null || !resumed || !readerReady || isFinishing()) {
            return;
        }
        boolean enabled = nfcAdapter.isEnabled();
        findViewById(R.id.ly_permission).setVisibility(enabled ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_read_idcard).setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
            return;
        }
        nfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(final Tag tag) {
                DiSafetyThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        readTag(tag);
                    }
                });
            }
        }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B, null);
    }

    public void readTag(Tag tag) {
        VelteFenSE reader = ReadCardManager.reader;
        if (reader != null && !isFinishing()) {
            reader.readIDCard(tag, resultListener);
        }
    }

    public final OnGetResultListener resultListener = new OnGetResultListener() {
        @Override
        public void b(int errorCode, String errMsg) {
            content.setText(errorCode == CODE_READ_TIMEOUT
                    ? R.string.safety_onesdk_eid_timeout_retry : R.string.safety_onesdk_eid_msg_reread);
        }

        @Override
        public void c() {
            super.c();
            content.setText(R.string.safety_onesdk_eid_reading);
        }

        @Override
        public void d(VeltefenResult result) {
            if (result == null || TextUtils.isEmpty(result.reqId)) {
                content.setText(R.string.safety_onesdk_eid_msg_reread);
                return;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("reqId", result.reqId);
            } catch (JSONException ignored) {
                // a string value always goes in
            }
            EidGuideActivity.deliver(EidDetectActivity.this, OneSdkError.SUCCESS, data);
        }
    };
}
