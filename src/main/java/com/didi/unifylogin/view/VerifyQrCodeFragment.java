package com.didi.unifylogin.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.WriterException;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.QRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.VerifyQrCodePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyQrCodePresenter;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyQrCodeView;
import com.didi.zxing.barcodescanner.BarcodeEncoder;

/**
 * 设备验证 (STATE_QR_CODE_VERIFY, the way page's type 8): shows the QR code the service issues
 * for the signed-in device to scan, with its title, subtitle and lines, and polls the code's
 * status at the service's interval, showing the status's text, while the page stands. The verify
 * button asks the service whether the device check passed (verify type 8), which signs in.
 */
public class VerifyQrCodeFragment extends AbsLoginBaseFragment<IVerifyQrCodePresenter> implements IVerifyQrCodeView {

    private TextView contentTv;
    private ImageView qrCodeIv;
    private TextView statusTv;

    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    private final Runnable poll = () -> {
        if (isViewAlive()) {
            presenter.queryQRCodeStatus();
        }
    };
    private long pollingInterval = 3000L;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_QR_CODE_VERIFY;
    }

    @Override
    public IVerifyQrCodePresenter bindPresenter() {
        return new VerifyQrCodePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_qr_code, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        contentTv = view.findViewById(R.id.tv_qr_content);
        qrCodeIv = view.findViewById(R.id.iv_qr_code);
        statusTv = view.findViewById(R.id.tv_qr_status);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.verifyInfo());
    }

    @Override
    public void updateView() {
        super.updateView();
        // the page's own title until the service's answer names one
        setTitle(getString(R.string.login_unify_verify_qr_code_title));
        presenter.generateQRCode();
    }

    @Override
    public void onQrCodeResponse(QRResponse.Data data) {
        if (!isViewAlive()) {
            return;
        }
        if (!TextUtils.isEmpty(data.title)) {
            setTitle(data.title);
        }
        setTopViewSubTitle(data.subtitle);
        contentTv.setText(data.content == null ? "" : TextUtils.join("\n", data.content));
        qrCodeIv.setImageBitmap(toQrCode(data.qrCode));
        pollingInterval = data.getPollingInterval();
        queryStatus();
    }

    @Override
    public void queryQrCodeResponse(QRCodeResponse.Data data) {
        if (!isViewAlive()) {
            return;
        }
        statusTv.setText(data.text);
        queryStatus();
    }

    /** The next status query, one polling interval from now, while the page stands. */
    @Override
    public void queryStatus() {
        pollHandler.removeCallbacks(poll);
        if (isViewAlive()) {
            pollHandler.postDelayed(poll, pollingInterval);
        }
    }

    private Bitmap toQrCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.login_unify_qr_code_size);
        try {
            return new BarcodeEncoder().encodeBitmap(code, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            LoginLog.write(TAG + "QR code not drawn: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        pollHandler.removeCallbacks(poll);
        super.onDestroyView();
    }
}
