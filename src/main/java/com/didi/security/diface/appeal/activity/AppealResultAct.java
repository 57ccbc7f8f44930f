package com.didi.security.diface.appeal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.R;

/**
 * The page that ends a face check the server refused before capture: an appeal still under review
 * (TYPE_APPEALING) or a comparison that failed (TYPE_COMPARE_FAILED). It shows the server's
 * message, its key words marked, and the description; closing it ends the check with the matching
 * error.
 */
public class AppealResultAct extends FragmentActivity {
    public static final int TYPE_APPEALING = 2;
    public static final int TYPE_COMPARE_FAILED = 4;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_KEYWORDS = "keywords";
    public static final int KEYWORD_COLOR = 0xFFFF7E33;

    public int type;
    public boolean closed;

    public static void start(Context context, int type, String message, String desc, String[] keywords) {
        Intent intent = new Intent(context, AppealResultAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_KEYWORDS, keywords);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onesdk_df_appeal_result_layout);
        Intent intent = getIntent();
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_COMPARE_FAILED);
        ((TextView) findViewById(R.id.df_appeal_result_message)).setText(
                markKeywords(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringArrayExtra(EXTRA_KEYWORDS)));
        ((TextView) findViewById(R.id.df_appeal_result_desc)).setText(intent.getStringExtra(EXTRA_DESC));
        findViewById(R.id.df_appeal_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /** Colours every occurrence of each key word in the message. */
    public static CharSequence markKeywords(String message, String[] keywords) {
        if (TextUtils.isEmpty(message) || keywords == null) {
            return message;
        }
        SpannableString marked = new SpannableString(message);
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            for (int start = message.indexOf(keyword); start >= 0; start = message.indexOf(keyword, start + keyword.length())) {
                marked.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        finish();
        OneSdkManager.finish(type == TYPE_APPEALING ? OneSdkError.COMPLAINT_PENDING : OneSdkError.FACE_DETECT_FAILED);
    }
}
