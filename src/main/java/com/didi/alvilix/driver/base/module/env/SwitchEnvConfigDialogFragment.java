/*
 * Debug dialog that lets a tester pick an environment, override host settings and then close the
 * app. The top spinner writes its position to EnvProxy and refills five edit fields. Confirm
 * writes the non-empty fields to PrefGlobal and schedules System.exit. A second spinner lists OSim
 * entries from one list object that it shares with its adapter: a local default entry shows first,
 * then a background request refills the list, puts the default back at index 0 and restores the
 * saved choice.
 */
package com.didi.alvilix.driver.base.module.env;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.alvilix.driver.base.utils.CommonOKHttpHelper;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.ToastHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug-only dialog for switching environment and overriding host config.
 */
public class SwitchEnvConfigDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The spinner position is used directly as the EnvProxy environment type, both when it is read
     * at creation and when it is written on selection.
     */
    private Spinner mSpinner;
    private EditText mEditKopHttpHost;
    private EditText mEditKopHttpsHost;
    private EditText mEditTcpHost;
    private EditText mEditTcpPort;
    private EditText mEditH5Url;
    /**
     * Visible only while EnvProxy.isDebug() is true; rebindConfig sets its visibility again on
     * every environment change.
     */
    private View mConfirmBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_host_config_for_test, container, false);
        mSpinner = (Spinner) view.findViewById(R.id.spinner_config);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The type is set first so that rebindConfig reads EnvProxy after the change.
                EnvProxy.setEnvType(position);
                rebindConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mEditKopHttpHost = (EditText) view.findViewById(R.id.edit_kop_http_host);
        mEditKopHttpsHost = (EditText) view.findViewById(R.id.edit_kop_https_host);
        mEditTcpHost = (EditText) view.findViewById(R.id.edit_tcp_host);
        mEditTcpPort = (EditText) view.findViewById(R.id.edit_tcp_port);
        mEditH5Url = (EditText) view.findViewById(R.id.edit_h5_url);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mConfirmBtn = view.findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);
        // The selection callback may come at once, so the edit fields are bound before it.
        mSpinner.setSelection(EnvProxy.getEnvType());

        TextView tvTitle = (TextView) view.findViewById(R.id.title_osim_oe);
        Spinner spOSimList = (Spinner) view.findViewById(R.id.spinner_osim_oe);
        EditText edtOsimValue = (EditText) view.findViewById(R.id.edit_osim_oe);

        List<OSimResult.OSim> list = new ArrayList<OSimResult.OSim>();
        // The adapter wraps this same list object, so requestOSimInfo can clear and refill it and
        // then call notifyDataSetChanged without building a new adapter. Items are displayed
        // through OSim.toString, which is the oe value.
        ArrayAdapter<OSimResult.OSim> adapter = new ArrayAdapter<OSimResult.OSim>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
        spOSimList.setAdapter(adapter);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spOSimList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the list as the adapter currently holds it. Every selection
                // overwrites the saved odin and oe, including selections made in code by
                // requestOSimInfo.
                String odinStr = list.get(position).getOdin();
                edtOsimValue.setText(list.get(position).getOdin());

                PrefGlobal.putString("KEY_SP_CONFIG_OSIM", odinStr);
                PrefGlobal.putString("key_sp_config_oe", list.get(position).getOe());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Gives the spinner one entry before the network reply arrives; if the request fails, this
        // default is all the list holds.
        addDefaultOsim(list);

        requestOSimInfo(getActivity(), spOSimList, adapter, list);
        return view;
    }

    /**
     * Inserts at index 0, so after requestOSimInfo refills the list the default stays first and
     * serves as the fallback selection.
     */
    private static void addDefaultOsim(List<OSimResult.OSim> list) {
        list.add(0, new OSimResult.OSim("默认oe值", "zjy-dev-v"));
    }

    /**
     * Refills every field from EnvProxy on each environment change. The HTTP host field is always
     * cleared, and the port field shows getBuildType() as text. The fields and the confirm button
     * are usable only in debug mode.
     */
    private void rebindConfig() {
        mEditKopHttpHost.setEnabled(EnvProxy.isDebug());
        mEditKopHttpHost.setText("");

        mEditKopHttpsHost.setEnabled(EnvProxy.isDebug());
        mEditKopHttpsHost.setText(EnvProxy.getCdnUrl());

        mEditTcpHost.setEnabled(EnvProxy.isDebug());
        mEditTcpHost.setText(EnvProxy.getAppKey());

        mEditTcpPort.setEnabled(EnvProxy.isDebug());
        mEditTcpPort.setText(String.valueOf(EnvProxy.getBuildType()));

        mEditH5Url.setEnabled(EnvProxy.isDebug());
        mEditH5Url.setText(EnvProxy.getApiKey());

        if (EnvProxy.isDebug()) {
            mConfirmBtn.setVisibility(View.VISIBLE);
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_cancel) {
            dismissAllowingStateLoss();
            return;
        } else if (vid == R.id.btn_confirm) {
            // Empty fields are skipped rather than written, so clearing a field keeps whatever
            // override PrefGlobal already held. Integer.valueOf throws NumberFormatException on
            // non-numeric port text, which ends the method before the H5 URL is saved and before
            // the exit is scheduled.
            String kopHost = mEditKopHttpHost.getText().toString();
            String kopHttpsHost = mEditKopHttpsHost.getText().toString();
            String tcpHost = mEditTcpHost.getText().toString();
            String tcpPort = mEditTcpPort.getText().toString();
            String h5 = mEditH5Url.getText().toString();
            if (EnvProxy.isDebug()) {
                if (!TextUtils.isEmpty(kopHost)) {
                    PrefGlobal.putString("KOP_HOST", kopHost);
                }

                if (!TextUtils.isEmpty(kopHttpsHost)) {
                    PrefGlobal.putString("KOP_HTTPS_HOST", kopHttpsHost);
                }

                if (!TextUtils.isEmpty(tcpHost)) {
                    PrefGlobal.putString("TCP_HOST", tcpHost);
                }

                if (!TextUtils.isEmpty(tcpPort)) {
                    PrefGlobal.putInt("TCP_PORT", Integer.valueOf(tcpPort));
                }

                if (!TextUtils.isEmpty(h5)) {
                    PrefGlobal.putString("H5_URL", h5);
                }
            }
        }

        // Only confirm reaches here: the process ends 1000 ms after the toast.
        dismissAllowingStateLoss();
        ToastHelper.showShortInfo(getActivity(), "保存配置,即将关闭APP...");
        // new Handler() binds to the looper of the calling thread, here the main thread that runs
        // onClick, so the exit runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }

    /**
     * Reply type passed as the type token in requestOSimInfo. Only data is read; code and msg are
     * not checked, so a reply with null data leaves just the default entry.
     */
    public static class OSimResult {
        private int code;
        private String msg;
        private List<OSim> data;

        public static class OSim {
            private String oe;
            private String odin;

            public OSim(String oe, String odin) {
                this.oe = oe;
                this.odin = odin;
            }

            public String getOdin() {
                return odin;
            }

            public String getOe() {
                return oe;
            }

            public void setOdin(String odin) {
                this.odin = odin;
            }

            public void setOe(String oe) {
                this.oe = oe;
            }

            /**
             * ArrayAdapter displays items through toString, so the spinner shows the oe label; the
             * default entry appears under its first constructor argument.
             */
            @Override
            public String toString() {
                return oe;
            }
        }
    }

    /**
     * Posts to the OSim service and hands both outcomes to the main looper, because the list,
     * adapter and spinner are UI objects that are touched only there.
     */
    private static void requestOSimInfo(Context context, final Spinner spinner, final ArrayAdapter<OSimResult.OSim> adapter, final List<OSimResult.OSim> list) {
        String reqUrl = "https://env-service.example/zuul/zhihui-env/api/v1/sims/envs/alvilix/osim/findAll";

        CommonOKHttpHelper.getInstance().post(reqUrl, new TypeToken<OSimResult>() {
        }.getType(), new CommonOKHttpHelper.ResultCallback<OSimResult>() {
            @Override
            public void responseFailure(final String cause) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PLog.a("Dialog", "requestOsimInfo failed: " + cause);
                    }
                });
            }

            @Override
            public void responseSuccess(final OSimResult result) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clear, then addAll, then addDefaultOsim rebuilds the list in place; with
                        // server entries A and B the result is [default, A, B].
                        list.clear();

                        if (result != null && result.data != null) {
                            list.addAll(result.data);
                        }

                        addDefaultOsim(list);

                        adapter.notifyDataSetChanged();


                        // Selects the first entry whose odin equals the saved value, and falls
                        // back to index 0, the default, when nothing is saved or nothing matches.
                        // The selection can fire the item listener above, which writes odin and oe
                        // back to PrefGlobal.
                        String odinStr = PrefGlobal.getString("KEY_SP_CONFIG_OSIM", null);
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(odinStr, list.get(i).getOdin())) {
                                spinner.setSelection(i);
                                return;
                            }
                        }

                        spinner.setSelection(0);
                    }
                });
            }
        });
    }
}
