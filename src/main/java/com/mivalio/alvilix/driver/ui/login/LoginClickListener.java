package com.mivalio.alvilix.driver.ui.login;

import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.util.PermissionUtil;

/**
 * The login page's buttons: login asks for the app's permissions first (the answer goes to the
 * page's permission callbacks), join and query open the recruiting pages.
 */
final class LoginClickListener implements View.OnClickListener {

    private final LoginActivity page;

    LoginClickListener(LoginActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            PermissionUtil.requestPermissions(page, PermissionUtil.REQUIRED_PERMISSIONS, page.permissionCallbacks);
        } else if (id == R.id.btn_join) {
            WebViewActivity.startWebPage(page, AppConstants.JOIN_URL);
        } else if (id == R.id.btn_query) {
            WebViewActivity.startWebPage(page, AppConstants.QUERY_URL);
        }
    }
}
