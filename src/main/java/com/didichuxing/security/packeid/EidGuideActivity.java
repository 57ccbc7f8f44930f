package com.didichuxing.security.packeid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.util.ViewColorUtils;

/**
 * The packed eID flow's guide page, shown when the guide answer asks for it: it asks for the ID
 * card to be ready, in the colours of the flow; its button goes on to the reading page, and
 * leaving it ends the flow as the user's exit.
 */
public class EidGuideActivity extends FragmentActivity {
    public static final String EXTRA_GUIDE_RESULT = "eid_guide_result";

    public EidGuideResult guideResult;

    public static void start(Context context, EidGuideResult guideResult) {
        Intent intent = new Intent(context, EidGuideActivity.class);
        intent.putExtra(EXTRA_GUIDE_RESULT, guideResult);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onesdk_eid_activity_layout);
        guideResult = (EidGuideResult) getIntent().getSerializableExtra(EXTRA_GUIDE_RESULT);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.safety_onesdk_eid_default_page_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.safety_onesdk_eid_please_prepare_idcard);
        View read = findViewById(R.id.tv_read_idcard);
        read.setVisibility(View.VISIBLE);
        applyThemeColor(read);
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EidDetectActivity.start(EidGuideActivity.this, guideResult);
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        deliver(this, OneSdkError.USER_EXIT_ALT, null);
    }

    /** The page's button takes the flow's theme colour (the caller's style or the server's). */
    public static void applyThemeColor(View button) {
        EidGuideResult.ViewColor color = PackEidFacade.getInstance().getViewColor();
        if (color != null && color.themeColor != null) {
            button.setBackgroundColor(ViewColorUtils.parseColor(color.themeColor, ViewColorUtils.DEFAULT_THEME_COLOR));
        }
    }

    /** Ends the flow on this page: the flow's caller gets the result, and the page closes. */
    public static void deliver(Activity page, OneSdkError error, org.json.JSONObject data) {
        PackEidEntrance.PackEidCallback callback = PackEidEntrance.callback;
        if (callback != null) {
            callback.onResult(error, data);
        }
        page.finish();
    }
}
