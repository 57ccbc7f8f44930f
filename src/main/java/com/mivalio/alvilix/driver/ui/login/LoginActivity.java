/*
 * Login screen that sends the login, join and query buttons to one shared click listener and
 * reacts to events through its onEventMainThread handlers. HTTP errors pick a dialog, message, web
 * page or toast by error code; a FaceVerifyEvent starts face verification for a result; a failed
 * face result is reported to LoginManager; an AccountStateEvent either shows termination dialogs
 * or goes to IndexActivity. onStart shows the loading indicator again while LoginManager still
 * reports a login in progress, so returning to the screen mid-login keeps it visible.
 */
package com.mivalio.alvilix.driver.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.diface.core.DiFaceResult;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.face.model.FaceVerifyEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.login.event.AccountStateEvent;
import com.mivalio.alvilix.driver.logic.login.LoginManager;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.notice.AccountDisabledDialogBuilder;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.home.IndexActivity;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.didi.daijia.driver.ui.activity.ContainerActivity;
import com.mivalio.alvilix.driver.ui.support.AccountDialogBuilder;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;
import com.mivalio.alvilix.driver.ui.support.PageNavigator;
import com.mivalio.alvilix.driver.util.ToastUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.net.URLEncoder;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity {

    private View.OnClickListener mClickListener = new LoginClickListener(this);

    EasyPermissions.PermissionCallbacks permissionCallbacks = new LoginPermissionCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {

        // The same mClickListener instance serves all three buttons.
        findViewById(R.id.btn_login).setOnClickListener(mClickListener);
        findViewById(R.id.btn_join).setOnClickListener(mClickListener);
        findViewById(R.id.btn_query).setOnClickListener(mClickListener);

    }

    public void onEventMainThread(HttpErrorEvent event) {
        // The loading indicator is dismissed for every error, including those the default branch
        // ignores.
        dismissLoading(null);
        switch (event.code) {
            case 620014:
                //冻结
                AccountDisabledDialogBuilder builder = new AccountDisabledDialogBuilder();
                // Code 620014 builds a disabled-account notice whose content uses event.msg for
                // both text slots, and whose detail link carries the message URL-encoded as the
                // "content" query parameter.
                builder.setIsAction(1)
                        .setContent(getString(R.string.tv_account_disabled), event.msg, event.msg)
                        .setIsReason(1)
                        .setIsCall(1);
                builder.setDetailAction(1, HtmlUtil.appendQueryParameter(AppConstants.ACCOUNT_DISABLED_DETAIL_URL, "content", URLEncoder.encode(event.msg))
                        , getString(R.string.tv_account_disabled_details), 1, "desd_d_x_login_dongjiedetail_ck");
                Info info = builder.build();
                InfoController.getInstance().showInfo(LoginActivity.this, info);
                break;

            case 620028:
                UiUtils.showMessage(getFragmentManager(), event.msg);
                break;

            case 620054:
                UiUtils.showMessageWithButton(getFragmentManager(), event.msg, R.string.got_it);
                break;

            case 620060:
                String url = Uri.parse(AppConstants.BLOCKED_ACCOUNT_URL).buildUpon().build().toString();
                WebViewActivity.startWebPage(this, url);
                break;

            default:
                // Any other code shows a toast only for these three API names; errors from other
                // APIs end silently after the loading is dismissed.
                if (TextUtils.equals(event.apiName, "risk.face.guide") ||
                        TextUtils.equals(event.apiName, "lj.u.d.loginByTicket") ||
                        TextUtils.equals(event.apiName, "lj.c.d.getStatus")) {
                    ToastUtils.show(this, event.msg);
                }
                break;
        }

    }

    /**
     * Request code passed to startForResult when launching FaceVerifyFragment.
     */
    private static final int FACE_REQUEST_CODE = 1001;

    public void onEventMainThread(FaceVerifyEvent event) {
        //请求开始人脸识别
        if (1 == event.verifyFace) { // 1 代表做人脸识别
            dismissLoading(null);
            Bundle bundle = new Bundle();
            bundle.putLong("arg_did", event.did); // 司机ID
            bundle.putString("EVENT_PAGE", "login");
            bundle.putString("session_id", event.sessionId);
            bundle.putInt("arg_type", 1);
            // The bundle carries the driver id, the "login" page tag, the session id and type 1
            // into the container that hosts FaceVerifyFragment.
            ContainerActivity.ContainerLauncher.startForResult(this, FaceVerifyFragment.class, bundle, FACE_REQUEST_CODE);
        }
    }

    public void onEventMainThread(DiFaceResult result) {
        // Only codes below 100 are reported, with status 0, the result message and the stored face
        // config id, which is 0 when none was saved; successful results send nothing from here.
        if (result.getFaceResultCode() < 100) {//小于100认为失败

            String resultMsg = result.resultCode.resultMessage;

            String sessionId = result.getSessionId();

            long faceConfigId = PrefGlobal.getLong("KEY_SP_FACE_CONFIG_ID", 0);

            LoginManager.getInstance().reportFaceResult(sessionId, faceConfigId, 0, resultMsg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so the indicator reappears whenever the activity returns to view
        // during a pending login.
        if (LoginManager.getInstance().isLoggingIn()) {
            UiUtils.showLoading(getFragmentManager(), false);
        }
    }

    public void onEventMainThread(AccountStateEvent event) {

        // The loading is dismissed before branching, so both the dialog path and the navigation
        // path start without it.
        dismissLoading(null);

        int accountState = event.accountInfo.accountState;
        //判断该司机的账号状态, 对应的跳转, 其它状态正常登录
        if (DriverManager.getInstance().isAccountTerminated(accountState) || DriverManager.getInstance().isAccountTerminating(accountState)) {
            showTerminatedDialog();

        } else {
            //进入首页
            Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
            PageNavigator.getInstance().navigate(intent);
        }
    }

    private void showTerminatedDialog() {
        // Two dialogs open one after the other: the account dialog pointing at the termination
        // URL, then a confirm dialog with a single got-it button whose click and dismiss are
        // handled by the Termination callback classes.
        AccountDialogBuilder builder = new AccountDialogBuilder(this);
        builder.setUrl(AppConstants.ACCOUNT_TERMINATION_URL);
        builder.show();

        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setMessage(getString(R.string.account_before_termination_tip));
        confirmDialogFragment.setPositiveText(R.string.got_it);
        confirmDialogFragment.setCallback(new TerminationDialogCallback(LoginActivity.this));
        confirmDialogFragment.setOnDismissListener(new TerminationDismissListener(LoginActivity.this));
        confirmDialogFragment.show(getFragmentManager());
    }
}
