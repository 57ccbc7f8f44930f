/*
 * Base for the address screens: onCreate installs a shell layout with a title bar and a content
 * container, and the overridden setContentView inflates a subclass layout into that container
 * instead of replacing the window content. The class switches between that content and a lazily
 * inflated empty-state prompt whose tap calls the abstract loadContentView with null. It keeps two
 * progress dialog fragments, each guarded by its own showing flag. A MyLocation, when set, is
 * started in onResume, stopped in onPause and destroyed in onDestroy, and location callbacks are
 * forwarded to overridable handlers.
 */
package com.sdk.address.fastframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.util.DpUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.util.SearchCommonUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiBaseLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Keep
public abstract class BaseActivity extends FragmentActivity implements IView {

    /**
     * Messages longer than this many characters get the long duration in the one-argument toast
     * helpers: 21 characters gives long, 20 gives short.
     */
    static final int MESSAGE_LENGTH_LIMIT = 20;

    protected static final int COMMON_REQUEST_CODE = 1;
    private ProgressDialogFragment mProgressDialog = null;
    /**
     * Set when showProgressDialog starts a show, cleared by dismissProgressDialog or a failed
     * retry; while true, further show calls only update the dialog's content.
     */
    private boolean mIsProgressShow = false;

    /**
     * The last toast from showToast, cancelled before the next one is shown so messages replace
     * each other instead of waiting in turn.
     */
    private Toast mToast = null;
    /**
     * mTitleBar    整个标题栏
     * mBackView    返回按钮
     * mTitleView   标题
     * mRightTextView   右侧文字按钮
     */
    private View mTitleBar = null;
    private View mBackView = null;
    private TextView mTitleView = null;
    private TextView mRightTextView = null;

    /**
     * mContentLayout       正文布局
     * mScenePromptView     空态场景的提示
     * isEmptyView          当前是否为空态
     */
    private ViewGroup mContentLayout = null;
    private View mScenePromptView = null;
    /**
     * Read by onRestoreInstanceState to decide whether to show the empty prompt or the content
     * again.
     */
    private boolean isEmptyView = false;


    //我的位置
    protected MyLocation myLocation;
    //map logo
    protected int logoLeft = 0;
    /**
     * Read from PoiSelectApollo in onCreate, where logoLeft above is also set to 10dp converted to
     * pixels.
     */
    protected boolean isDisplayMapLogo = false;
    private ProgressDialogFragmentV2 mProgressDialogV2 = null;
    private boolean mIsProgressShowV2 = false;
    /**
     * Caller's listener from showProgressDialogV2, called after the V2 dialog is cancelled;
     * cleared by dismissProgressDialogV2.
     */
    private DialogInterface.OnCancelListener mCancelListener;

    /**
     * Intent boolean extra; when it is false onCreate skips the shared status-bar transparency
     * listener, and when it is absent the listener runs.
     */
    public static final String EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER = "status_bar_transparent_listener";

    /**
     * Reaches the private mActivityInfo of Activity by reflection and sets its screenOrientation
     * to unspecified, dropping any fixed orientation for this instance; returns false and prints
     * the stack trace if the field cannot be read or set.
     */
    private boolean fixOrientation() {
        try {
            Field ff = Activity.class.getDeclaredField("mActivityInfo");
            ff.setAccessible(true);
            ActivityInfo appInfo = (ActivityInfo) ff.get(this);
            appInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            ff.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True for a null activity or one that is finishing or already destroyed, so callers can test
     * before touching its views or fragments.
     */
    public static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }


    /**
     * Asks the platform whether this window's theme is translucent or floating: it loads the
     * internal Window styleable array by reflection, reads those theme attributes, and invokes the
     * hidden static ActivityInfo.isTranslucentOrFloating on them. Any reflection failure yields
     * false, and the TypedArray is recycled in finally either way.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get((Object) null);
            ta = this.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (Boolean) m.invoke((Object) null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only API level 26 exactly is matched, where Android throws when a translucent or
        // floating activity has a fixed orientation; the orientation is cleared before
        // super.onCreate runs, and setRequestedOrientation ignores requests on the same condition.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && this.isTranslucentOrFloating()) {
            this.fixOrientation();
        }
        boolean listenerEnable = true;
        Intent intent = this.getIntent();
        // A missing intent leaves the listener enabled, matching the extra's default of true.
        if (intent != null)
            listenerEnable = getIntent().getBooleanExtra(EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER, true);
        TransparentStatusBarManager.OnStatusBarTransparentListener listener = TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        // The status-bar listener comes from a shared singleton and runs before super.onCreate,
        // only when one is registered and the extra allows it.
        if (listener != null && listenerEnable)
            listener.OnStartusBarTransparent(this);

        super.onCreate(savedInstanceState);
        // super.setContentView is needed here: this class's own setContentView inflates into
        // mContentLayout, which is still null at this point, so it would do nothing.
        super.setContentView(R.layout.poi_one_address_fastframe_activity_base);

        /* 标题栏默认设置*/
        mTitleBar = this.findViewById(R.id.base_activity_title_bar);
        // The window title is kept empty; visible titles go to mTitleView through
        // setTitle(String).
        super.setTitle("");

        // After recreation the fragment manager can bring back a progress dialog under its tag; it
        // is dismissed because the fresh mProgressDialog below and the cleared mIsProgressShow
        // know nothing of it.
        if (savedInstanceState != null && null != this.getSupportFragmentManager()) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
            if (null != fragment && fragment instanceof ProgressDialogFragment) {
                ((ProgressDialogFragment) fragment).dismiss();
            }
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }

        /* 标题栏选项初始化*/
        mBackView = this.findViewById(R.id.base_activity_back_view);
        mTitleView = (TextView) this.findViewById(R.id.base_activity_title_view);
        mRightTextView = (TextView) this.findViewById(R.id.base_activity_right_text_view);

        /* 初始化内容布局*/
        mContentLayout = (ViewGroup) this.findViewById(R.id.base_activity_content_view);
        /* map logo init*/
        isDisplayMapLogo = PoiSelectApollo.isLogoViewEnabled();
        logoLeft = PoiSelectUtils.dp2px(this, 10.0F);
    }


    /**
     * The container that setContentView fills; null until onCreate has found it.
     */
    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mToast = null;
        // This class does not assign myLocation; when a subclass sets it, it is released here
        // after super.onDestroy.
        if (myLocation != null) {
            myLocation.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (this.myLocation != null) {
            // Stopped in onPause and restarted in onResume, so location runs only while the screen
            // is in the foreground; a null myLocation skips both.
            myLocation.stop();
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the empty or content view from isEmptyView after the framework restores view
        // state; a NullPointerException during restore is logged with the subclass name and the
        // activity finishes instead of crashing.
        try {
            super.onRestoreInstanceState(savedInstanceState);
            if (isEmptyView) {
                showEmptyView();
            } else {
                showContentView();
            }
        } catch (NullPointerException e) {
            PoiBaseLog.logMapInfo("BaseActivity", "onRestoreInstanceState--exception" + getClass().getSimpleName());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.myLocation != null) {
            myLocation.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void setContentView(int resId) {
        // The layout is attached to the shell's content container, so the title bar stays;
        // subclasses must call this after super.onCreate, because before then the container is
        // null and the call is ignored.
        if (mContentLayout != null) {
            LayoutInflater.from(this).inflate(resId, mContentLayout);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped on API 26 for translucent or floating windows, the same
        // case onCreate clears.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && this.isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        try {
            // Content is updated before the showing check, so a second call while the dialog is up
            // changes its message and cancelability without showing it again.
            mProgressDialog.setContent(message, cancelable);
            if (mIsProgressShow) {
                return;
            }
            // isAdded stops the same fragment instance from being shown twice; the flag is set
            // before show is called.
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A user cancel goes through dismissProgressDialog, which also clears
                        // mIsProgressShow.
                        dismissProgressDialog();
                    }
                });
            }


        } catch (Exception e) {
            // When show throws, such as the IllegalStateException fragment transactions raise
            // after onSaveInstanceState, the private mStateSaved flag of FragmentManagerImpl is
            // cleared by reflection and show is tried once more; if that also fails, the showing
            // flag is reset so a later call can try again.
            try {
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field fieldStateSave = clazz.getDeclaredField("mStateSaved");
                fieldStateSave.setAccessible(true);
                fieldStateSave.set(this.getSupportFragmentManager(), Boolean.FALSE);
                mProgressDialog.setContent(message, cancelable);
                mProgressDialog.show(getSupportFragmentManager(), mProgressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
                mIsProgressShow = false;
            }

        }

    }

    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismiss, so it resets even when dismiss throws;
            // exceptions here are ignored.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void showDialog(String title, String msg, String okStr, String noStr) {

    }

    @Override
    @Deprecated
    public void showToast(String msg) {
        // Null or empty messages show nothing; every shown toast uses the long duration whatever
        // its length.
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() > MESSAGE_LENGTH_LIMIT) {
            } else {
            }
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    @Override
    public void showToastError(String msg, boolean isLongTime) {
        // Shows through ToastHelper's info-style calls, long or short by isLongTime; a null
        // message shows nothing.
        if (msg != null) {
            if (isLongTime) {
                ToastHelper.showLongInfo(this, msg);
            } else {
                ToastHelper.showShortInfo(this, msg);
            }
        }
    }

    @Override
    public void showToastErrorV2(String msg) {
        // Short error-style toast through ToastHelper.
        ToastHelper.showShortError(this, msg);
    }

    @Override
    public void showToastError(String msg) {
        if (msg != null) {
            // Duration follows length: a 30-character message gets the long toast, a 12-character
            // one the short.
            showToastError(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastInfo(String msg, boolean isLongTime) {
        if (msg != null) {
            if (isLongTime) {
            } else {
            }
        }
    }

    @Override
    public void showToastInfo(String msg) {
        if (msg != null) {
            showToastInfo(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastComplete(String msg, boolean isLongTime) {
        if (msg != null) {
            if (isLongTime) {
            } else {
            }
        }
    }

    @Override
    public void showToastComplete(String msg) {
        if (msg != null) {
            showToastComplete(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showProgressDialog(boolean canCancel) {
        // Uses the shared waiting string as the message.
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), canCancel);
    }

    /**
     * Creates the V2 dialog on first use, then follows the same flag, isAdded and reflection-retry
     * steps as showProgressDialog. The caller's listener is stored only when a show actually
     * starts; the cancel wrapper clears the flag and then forwards the cancel to that listener, if
     * any.
     */
    public void showProgressDialogV2(String msg, boolean cancelable, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        if (mProgressDialogV2 == null) {
            mProgressDialogV2 = new ProgressDialogFragmentV2();
        }
        try {
            mProgressDialogV2.setContent(msg, cancelable);
            if (mIsProgressShowV2) {
                return;
            }
            if (!mProgressDialogV2.isAdded()) {
                mIsProgressShowV2 = true;
                mCancelListener = cancelListener;
                mProgressDialogV2.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                mProgressDialogV2.setCancelListener(dialog -> {
                    mIsProgressShowV2 = false;
                    if (mCancelListener != null) {
                        mCancelListener.onCancel(dialog);
                    }
                });
            }
        } catch (Exception e) {
            try {
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field fieldStateSave = clazz.getDeclaredField("mStateSaved");
                fieldStateSave.setAccessible(true);
                fieldStateSave.set(this.getSupportFragmentManager(), Boolean.FALSE);
                mProgressDialogV2.setContent(msg, cancelable);
                mProgressDialogV2.show(getSupportFragmentManager(), mProgressDialogV2.getClass().getSimpleName());
            } catch (Exception e2) {
                mIsProgressShowV2 = false;
            }
        }
    }

    @Override
    public void showProgressDialogV2(String b, boolean cancelable) {
        // No cancel listener: a user cancel only clears the showing flag.
        showProgressDialogV2(b, cancelable, null);
    }

    @Override
    public void showProgressDialogV2(boolean canCancel) {
        showProgressDialogV2(getString(R.string.poi_one_address_base_activity_waiting), canCancel);
    }

    /**
     * Both the listener and mIsProgressShowV2 are cleared here, so a later V2 show can display
     * the dialog again.
     */
    @Override
    public void dismissProgressDialogV2() {
        mCancelListener = null;
        mIsProgressShowV2 = false;
        if (mProgressDialogV2 != null) {
            mProgressDialogV2.dismiss();
        }
    }

    @Override
    public boolean inContentView() {
        // True only when the container exists and is visible; after showEmptyView it is gone, so
        // this returns false.
        return mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showContentView() {
        isEmptyView = false;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        if (mScenePromptView != null) {
            mScenePromptView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        isEmptyView = true;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }
        // A ViewStub inflates only once and is removed from the hierarchy by inflate, so the
        // inflated view is cached in mScenePromptView and reused on later calls.
        if (mScenePromptView == null) {
            mScenePromptView = ((ViewStub) this.findViewById(R.id.base_activity_scene_prompt_view)).inflate();
        }


        if (mScenePromptView != null) {
            mScenePromptView.setVisibility(View.VISIBLE);
            // Tapping the prompt asks the subclass to load again through loadContentView(null);
            // switching back to the content is left to that method.
            mScenePromptView.setOnClickListener(v -> loadContentView(null));
        }
    }

    @Override
    public abstract void loadContentView(Bundle savedInstanceState);

    public void setToolbarVisibility(int visibility) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visibility);
        }
        // Visible bar: the back tap runs onBackClick and then finishes; any other visibility
        // removes the tap. mBackView is used without a null check, so this needs onCreate to have
        // run first.
        if (visibility == View.VISIBLE) {
            this.mBackView.setOnClickListener(v -> {
                onBackClick();
                finish();
            });
        } else {
            this.mBackView.setOnClickListener(null);
        }

    }

    /**
     * Empty here; run just before finish when the back view is tapped.
     */
    public void onBackClick() {
    }

    public void setTitle(String title) {
        // The window title stays empty and the text goes to mTitleView, which is hidden when the
        // title is null or empty.
        super.setTitle("");
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        setTitleTextVisible(!TextUtils.isEmpty(title));
    }

    /**
     * The title bar's single right-hand text button: its text and tap; no text hides it.
     */
    public void setSingleMenu(String text, View.OnClickListener listener) {
        if (mRightTextView == null) {
            return;
        }
        mRightTextView.setText(text);
        mRightTextView.setOnClickListener(listener);
        mRightTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleTextVisible(boolean visible) {
        if (mTitleView != null) {
            mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleLayoutGravity(int gravity) {
        if (mTitleView == null || mBackView == null) {
            return;
        }
        // LEFT or START gives vertically centered text with a 47dp start margin; any other gravity
        // centers the text and removes the margin. The cast needs the title's layout params to be
        // MarginLayoutParams.
        if (gravity == Gravity.LEFT || gravity == Gravity.START) {
            mTitleView.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
            p.setMarginStart(DpUtil.dp2px(this, 47));
            mTitleView.setLayoutParams(p);
        } else {
            mTitleView.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
            p.setMarginStart(0);
            mTitleView.setLayoutParams(p);
        }
    }

    public void finishAllSugActivity() {
        // Finishes with no enter animation and a fade-out, then sends SearchCommonUtil's finish
        // broadcast with this activity as context.
        super.finish();
        overridePendingTransition(
                0, R.anim.poi_one_address_alpha_out);
        SearchCommonUtil.sendFinishSugActivityBroadcast(this);
    }

    /**
     * Forwards each location callback to the matching handle method below; those are empty here,
     * so a subclass overrides only the ones it needs.
     */
    protected DIDILocationListener mLocationListener = new DIDILocationListener() {

        @Override
        public void onLocationChanged(DIDILocation location) {
            BaseActivity.this.handleLocationChanged(location);
        }

        @Override
        public void onLocationError(int errno, ErrInfo info) {
            BaseActivity.this.handleLocationError(errno, info);
        }

        @Override
        public void onStatusUpdate(String provider, int status, String des) {
            BaseActivity.this.handleStatusUpdate(provider, status, des);
        }
    };

    public void handleStatusUpdate(String provider, int status, String des) {
    }

    public void handleLocationError(int errno, ErrInfo info) {
    }

    public void handleLocationChanged(DIDILocation location) {
    }
}
