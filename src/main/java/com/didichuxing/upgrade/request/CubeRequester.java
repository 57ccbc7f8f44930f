package com.didichuxing.upgrade.request;

import android.content.Context;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the upgrade server's switch ("cube") whether this client checks for updates and how often
 * (interval in seconds). Runs on its own thread and answers there: the switch as 1 or 0 with the
 * interval, or the HTTP status, the body's err_no, or -1 when the answer can't be read.
 */
public class CubeRequester {

    public static final String CUBE_PATH = "/muse/update/cube?";
    public static final int ERROR_CODE_PARSE = -1;

    public interface CubeCallback {
        void onSuccess(int scanSwitch, int interval);

        void onFailed(int error);
    }

    public static void request(final Context context, final CubeCallback callback) {
        new Thread("UpgradeSDK-cube") {
            @Override
            public void run() {
                ParameterHelper.getInstance().initParams(context);
                String url = UpgradeConfig.apiUrl + CUBE_PATH
                        + HttpParamUtils.toQueryString(ParameterHelper.getInstance().getParams(false));
                HttpURLConnection connection = null;
                CubeResponse response = null;
                int code = ERROR_CODE_PARSE;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                        response = ResponseUtils.parseCubeResponse(out.toString("utf-8"));
                        code = response == null ? ERROR_CODE_PARSE : response.errno;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = ERROR_CODE_PARSE;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (response != null && response.errno == 0) {
                    callback.onSuccess(response.update ? 1 : 0, response.interval);
                } else {
                    callback.onFailed(code);
                }
            }
        }.start();
    }
}
