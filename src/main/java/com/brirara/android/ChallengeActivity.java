/*
 * Hosts the challenge screen for one card transaction. onCreate restores a ChallengeSessionState
 * from the launch intent or the saved bundle under the key "transactionContext", styles the action
 * bar and window from it, and hands it to a ChallengeSession presenter. The presenter then drives
 * the screen through showProgressBar, hideProgressBarDelayed and openFragment, while back presses
 * and the menu cancel button go to its cancelByCardholder. Touches pass through the
 * ContentViewTracker before normal dispatch, and lifecycle callbacks are forwarded to both
 * trackers. The state is saved back under the same key, so a recreated activity continues the same
 * transaction.
 */
package com.brirara.android;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.payment.mpgs.R;
import com.brirara.ActivityLifecycleTracker;
import com.brirara.ContentViewInitializer;
import com.brirara.ContentViewTracker;

import java.util.concurrent.TimeUnit;

import org.garmeza.threeds.core.ui.ButtonType;

public class ChallengeActivity extends LostStateActivity implements ContentViewInitializer {
    public static final String TAG = "ChallengeActivity";

    /**
     * Minimum time the progress bar stays visible; hideProgressBarDelayed waits out whatever part
     * of this one second has not yet passed since showProgressBar.
     */
    public static final long PROGRESS_HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);

    public Button cancelButton;
    public ChallengeSession presenter;

    public final ActivityLifecycleTracker lifecycleDelegate = new ActivityLifecycleTracker(this);

    public ProgressBar progressBar;

    public ContentViewTracker viewManager;

    public ContentViewTracker getViewManager() {
        return viewManager;
    }

    /**
     * Computes the remaining wait as shown-at time plus one second minus now, clamped to zero.
     * Shown at 10,000 ms with now at 10,300 gives a 700 ms delay; now at 11,500 gives -500, so no
     * delay. Posting to the main looper lets this be called from any thread.
     */
    public void hideProgressBarDelayed() {
        long alreadyTimedOutMillis =
            presenter.getProgressBarShownAt() + PROGRESS_HIDE_DELAY_MILLIS - System.currentTimeMillis();
        if (alreadyTimedOutMillis < 0) {
            alreadyTimedOutMillis = 0;
        }

        Handler mainHandler = new Handler(this.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
                // Clearing the flag undoes the one set in showProgressBar, so the window takes
                // touches again.
                ChallengeActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }, alreadyTimedOutMillis);
    }

    /**
     * Shows the bar on the UI thread and blocks all touches on the window while it is visible. It
     * records the time on the presenter, and hideProgressBarDelayed measures against that time.
     */
    public void showProgressBar() {
        runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                    ChallengeActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    presenter.setProgressBarShownAt(System.currentTimeMillis());
                }
            });
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_three_ds_challenge);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before the normal dispatch, so the tracker sees every touch, including ones a
        // child view later consumes.
        viewManager.registerTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back does not finish the activity; it is handled as a
        // cardholder cancellation instead.
        presenter.cancelByCardholder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracker wraps the window's root content view. It is created first in onCreate, so it
        // exists before touch dispatch, onPause and onResume can reach it.
        viewManager =
            new ContentViewTracker(
                getApplicationContext(),
                (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content),
                true);

        getSupportActionBar().setTitle(R.string.app_name);

        // A fresh launch reads the state from the intent extras, and a recreation reads the copy
        // stored by onSaveInstanceState. Either way the state must be present, because it is
        // dereferenced right after.
        ChallengeSessionState challengeState;
        if (savedInstanceState == null) {
            challengeState =
                (ChallengeSessionState) getIntent().getExtras().get("transactionContext");
        } else {
            challengeState = (ChallengeSessionState) savedInstanceState.get("transactionContext");
        }

        // Both colors are optional; when they are null, the action bar and status bar keep their
        // theme defaults.
        if (challengeState.getPrimaryColor() != null) {
            getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(challengeState.getPrimaryColor()));
        }

        if (challengeState.getStatusBarColor() != null) {
            Window window = getWindow();
            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(challengeState.getStatusBarColor());
        }

        challengeState.setUiCustomizationApplier(
            new UiCustomizationApplier(this, challengeState.getUiCustomization()));
        challengeState.getUiCustomizationApplier().applyToolbarCustomization(this);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays when the state
        // asks for screen protection.
        if (challengeState.isScreenProtectionEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        presenter = new ChallengeSession(this, challengeState);
        challengeState.getUiCustomizationApplier().applyToolbarCustomization(this);
        challengeState.getUiCustomizationApplier().applyToolbarCustomization(this);

        // super.onCreate gets the saved bundle on a fresh start, where it is null and the
        // presenter begins parsing, or when presenter.restoreState succeeds. If restoring fails it
        // gets null, so framework state such as saved fragments is not restored.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            presenter.parseAndProcess();
        } else if (presenter.restoreState()) {
            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(null);
        }

        // The lifecycle tracker is notified only after super.onCreate has run.
        lifecycleDelegate.onCreate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.three_ds_cancel_menu, menu);

        // The cancel menu item uses a Button as its action view, so text, styling and the click
        // listener are set on that button directly.
        cancelButton = (Button) menu.findItem(R.id.cancel_menu_btn).getActionView();
        cancelButton.setText(R.string.cancel_btn);
        // Color 0 is fully transparent, so the button has no background of its own on the action
        // bar.
        cancelButton.setBackgroundColor(0);
        cancelButton.setTextColor(getActionBarTitle().getCurrentTextColor());

        ChallengeSessionState context = presenter.getTransactionContext();
        // The button first copies the title's text color. A configured title color then overrides
        // both, so they stay matched.
        if (context.getActionBarTitleTextColor() != null) {
            getActionBarTitle().setTextColor(context.getActionBarTitleTextColor());
            cancelButton.setTextColor(context.getActionBarTitleTextColor());
        }

        context.getUiCustomizationApplier().applyButtonCustomization(cancelButton, ButtonType.CANCEL);
        context.getUiCustomizationApplier().applyToolbarCustomization(this);

        cancelButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.cancelByCardholder();
                }
            });

        return true;
    }

    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Trackers hear of pause, stop and destroy before the superclass does, and of restart and
     * resume after it.
     */
    @Override
    public void onPause() {
        lifecycleDelegate.onPause();
        viewManager.pause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        lifecycleDelegate.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
        viewManager.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads, so the whole session state survives
        // recreation.
        outState.putSerializable("transactionContext", presenter.getTransactionContext());
    }

    @Override
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    public void openFragment(BaseChallengeFragment fragment) {
        new StringBuilder()
            .append("Opening fragment: ")
            .append(fragment.getClass().getSimpleName());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, so one challenge step is shown at
        // a time.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    public TextView getActionBarTitle() {
        return (TextView) findViewById(R.id.action_bar_title);
    }
}
