package com.didi.security.diface.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.BusUtils;

/**
 * The face check's agreement page, shown while the agreement is unsigned: its title and brief as
 * the agreement query gave them, a link to the whole text, and the user's answer, which goes to
 * the waiting SignAgreementWatcher as a SignFaceAgreementEvent (agree, disagree, or cancel on
 * leaving) with the agreement's docId.
 */
public class SignFaceAgreementAct extends FragmentActivity {
    public static final String EXTRA_RESULT = "agreement_result";
    public static final String EXTRA_REALLY = "agreement_really";

    public AuthResult.Result result;
    public boolean answered;

    public static void startSign(Context context, boolean really, AuthResult.Result result) {
        Intent intent = new Intent(context, SignFaceAgreementAct.class);
        intent.putExtra(EXTRA_RESULT, result);
        intent.putExtra(EXTRA_REALLY, really);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onesdk_df_sign_agreement_layout);
        result = (AuthResult.Result) getIntent().getSerializableExtra(EXTRA_RESULT);
        if (result == null) {
            result = new AuthResult.Result();
        }
        final boolean really = getIntent().getBooleanExtra(EXTRA_REALLY, false);
        ((TextView) findViewById(R.id.df_agreement_title)).setText(result.title);
        ((TextView) findViewById(R.id.df_agreement_brief)).setText(result.content);
        TextView link = findViewById(R.id.df_agreement_link);
        if (!TextUtils.isEmpty(result.linkText)) {
            link.setText(result.linkText);
        }
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignAgreementWatcher.openAgreementPage(SignFaceAgreementAct.this, really);
            }
        });
        findViewById(R.id.df_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(SignFaceAgreementEvent.RESULT_AGREE);
            }
        });
        findViewById(R.id.df_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(SignFaceAgreementEvent.RESULT_DENY);
            }
        });
    }

    @Override
    public void onBackPressed() {
        answer(SignFaceAgreementEvent.RESULT_CANCEL);
    }

    /** One answer per page: it goes on the bus and the page closes. */
    public void answer(int answer) {
        if (answered) {
            return;
        }
        answered = true;
        BusUtils.post(new SignFaceAgreementEvent(answer, result.docId == null ? "" : result.docId));
        finish();
    }
}
