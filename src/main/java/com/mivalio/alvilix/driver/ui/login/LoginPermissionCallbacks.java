package com.mivalio.alvilix.driver.ui.login;

import androidx.annotation.NonNull;

import com.didi.daijia.driver.base.module.login.DJLoginCallback;
import com.mivalio.alvilix.driver.logic.login.LoginManager;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * With every permission granted the passport's sign-in opens (the app's login); its ticket
 * starts the older version's login, shown busy until its answer. A refusal sends the driver to
 * the settings.
 */
final class LoginPermissionCallbacks implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PERMISSION_SETTINGS = 1100;

    private final LoginActivity page;

    LoginPermissionCallbacks(LoginActivity page) {
        this.page = page;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms.size() != PermissionUtil.REQUIRED_PERMISSIONS.length) {
            return;
        }
        com.didi.daijia.driver.base.module.login.LoginManager.getInstance().login(new DJLoginCallback() {
            @Override
            public void onSuccess(String ticket) {
                UiUtils.showLoading(page.getFragmentManager(), false);
                LoginManager.getInstance().login(ticket);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                page.dismissLoading(null);
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtil.showSettingsDialog(page, REQUEST_PERMISSION_SETTINGS, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
