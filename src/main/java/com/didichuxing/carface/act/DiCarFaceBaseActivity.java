package com.didichuxing.carface.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.R;
import com.didichuxing.dfbasesdk.utils.DfLoading;

/**
 * A page of the car face check: a title bar with a back button over the page's own content. On
 * creation it reads its intent, prepares the page and asks for the check's guide; the page ends
 * the check with a result, and leaving it is the user's quit (102).
 */
public abstract class DiCarFaceBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        if (getTitleRes() != 0) {
            ((TextView) findViewById(R.id.carface_base_title)).setText(getTitleRes());
        }
        if (getContentLayout() != 0) {
            getLayoutInflater().inflate(getContentLayout(), (ViewGroup) findViewById(R.id.carface_base_content), true);
        }
        readParameters(getIntent());
        onPrepare();
        requestGuide();
    }

    protected int getLayoutRes() {
        return R.layout.carface_base_activity;
    }

    protected abstract int getTitleRes();

    protected abstract int getContentLayout();

    protected abstract void readParameters(Intent data);

    /** Sets up the page before the guide is asked for: the back button quits. */
    protected void onPrepare() {
        findViewById(R.id.carface_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected abstract void requestGuide();

    protected void showProgress() {
        DfLoading.show(this);
    }

    protected void hideProgress() {
        DfLoading.dismiss();
    }

    /** Ends the check with the result and closes the page. */
    protected void deliverResult(DiCarFaceResult result) {
        DiCarFaceManage.getInstance().finishWithResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        deliverResult(DiCarFaceResult.fromCode(102));
    }
}
