package com.didi.unifylogin.base.api;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.QRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRResponse;
import com.didi.unifylogin.base.net.pojo.request.QRVerifyParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyOrderParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.NewUserAppealParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyInfoParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;
import com.didi.unifylogin.base.net.pojo.request.CommonVerifyParam;
import com.didi.unifylogin.base.net.pojo.request.MfaCodeMtParam;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.request.RequestTokenParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.VerifySlideParam;
import com.didi.unifylogin.base.net.pojo.response.RequestTokenResponse;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The client of the sign-in service. The service can't be had here, so each request goes to its
 * stand-in, LoginServiceStandIn, by the request's name.
 */
public class LoginNetBiz implements ILoginNetBiz {
    private final Context context;

    public LoginNetBiz(Context context) {
        this.context = context;
    }

    @Override
    public void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "signOff", param, callback);
    }

    @Override
    public void getLoginType(LoginTypeParam param, RpcService.Callback<LoginTypeResponse> callback) {
        LoginServiceStandIn.request(context, "getLoginType", param, callback);
    }

    @Override
    public void verifyOrder(VerifyOrderParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "verifyOrder", param, callback);
    }

    @Override
    public void generateQRCode(QRVerifyParam param, RpcService.Callback<QRResponse> callback) {
        LoginServiceStandIn.request(context, "generateQRCode", param, callback);
    }

    @Override
    public void queryQRCodeStatus(QRVerifyParam param, RpcService.Callback<QRCodeResponse> callback) {
        LoginServiceStandIn.request(context, "queryQRCodeStatus", param, callback);
    }

    @Override
    public void setEmail(SetEmailParam param, RpcService.Callback<SetEmailResponse> callback) {
        LoginServiceStandIn.request(context, "setEmail", param, callback);
    }

    @Override
    public void gatekeeper(GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback) {
        LoginServiceStandIn.request(context, "gatekeeper", param, callback);
    }

    @Override
    public void loginStat(LoginStatParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "loginStat", param, callback);
    }

    @Override
    public void signByAuth(AuthParam param, RpcService.Callback<AuthResponse> callback) {
        LoginServiceStandIn.request(context, "signByAuth", param, callback);
    }

    @Override
    public void getPostLoginAction(LoginActionParam param, RpcService.Callback<ActionResponse> callback) {
        LoginServiceStandIn.request(context, "getPostLoginAction", param, callback);
    }

    @Override
    public void getVerifyInfo(VerifyInfoParam param, RpcService.Callback<GetVerifyInfoResponse> callback) {
        LoginServiceStandIn.request(context, "getVerifyInfo", param, callback);
    }

    @Override
    public void verifyPersonInfo(VerifyPersonInfoParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        LoginServiceStandIn.request(context, "verifyPersonInfo", param, callback);
    }

    @Override
    public void newUserAppeal(NewUserAppealParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        LoginServiceStandIn.request(context, "newUserAppeal", param, callback);
    }

    @Override
    public void getCommonVerifyTypes(GetVerifyTypesParam param, RpcService.Callback<GetVerifyTypesResponse> callback) {
        LoginServiceStandIn.request(context, "getCommonVerifyTypes", param, callback);
    }

    @Override
    public void mfaCodeMt(MfaCodeMtParam param, RpcService.Callback<CodeMtResponse> callback) {
        LoginServiceStandIn.request(context, "mfaCodeMt", param, callback);
    }

    @Override
    public void toCommonVerify(CommonVerifyParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "toCommonVerify", param, callback);
    }

    @Override
    public void getVerifyTypes(GetVerifyTypesParam param, RpcService.Callback<GetVerifyTypesResponse> callback) {
        LoginServiceStandIn.request(context, "getVerifyTypes", param, callback);
    }

    @Override
    public void forgetPassword(ForgetPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        LoginServiceStandIn.request(context, "forgetPassword", param, callback);
    }

    @Override
    public void signInByCode(SignInByCodeParam param, RpcService.Callback<SignInByCodeResponse> callback) {
        LoginServiceStandIn.request(context, "signInByCode", param, callback);
    }

    @Override
    public void resetPassword(ResetPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "resetPassword", param, callback);
    }

    @Override
    public void getEmailInfo(SimpleParam param, RpcService.Callback<GetEmailInfoResponse> callback) {
        LoginServiceStandIn.request(context, "getEmailInfo", param, callback);
    }

    @Override
    public void activateEmail(SimpleParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "activateEmail", param, callback);
    }

    @Override
    public void resetEmail(ResetEmailParam param, RpcService.Callback<SetEmailResponse> callback) {
        LoginServiceStandIn.request(context, "resetEmail", param, callback);
    }

    @Override
    public void setPassword(SetPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "setPassword", param, callback);
    }

    @Override
    public void signInByFace(SignInByFaceParam param, RpcService.Callback<SignInByFaceResponse> callback) {
        LoginServiceStandIn.request(context, "signInByFace", param, callback);
    }

    @Override
    public void getIdentity(GetIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "getIdentity", param, callback);
    }

    @Override
    public void checkUserIdentity(CheckIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "checkUserIdentity", param, callback);
    }

    @Override
    public void verifyIdentity(CheckIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "verifyIdentity", param, callback);
    }

    @Override
    public void setCell(SetCellParam param, RpcService.Callback<SetCellResponse> callback) {
        LoginServiceStandIn.request(context, "setCell", param, callback);
    }

    @Override
    public void deleteAccount(DeleteAccountParam param, RpcService.Callback<DeleteAccountResponse> callback) {
        LoginServiceStandIn.request(context, "deleteAccount", param, callback);
    }

    @Override
    public void verifyCode(VerifyCodeParam param, RpcService.Callback<VerifyCodeResponse> callback) {
        LoginServiceStandIn.request(context, "verifyCode", param, callback);
    }

    @Override
    public void confirmQRCodeLogin(ConfirmQRParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "confirmQRCodeLogin", param, callback);
    }

    @Override
    public void signInByPassword(SignInByPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        LoginServiceStandIn.request(context, "signInByPassword", param, callback);
    }

    @Override
    public void requestToken(RequestTokenParam param, RpcService.Callback<RequestTokenResponse> callback) {
        LoginServiceStandIn.request(context, "requestToken", param, callback);
    }

    @Override
    public void verifySlider(VerifySlideParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "verifySlider", param, callback);
    }

    @Override
    public void codeMt(CodeMtParam param, RpcService.Callback<CodeMtResponse> callback) {
        LoginServiceStandIn.request(context, "codeMt", param, callback);
    }
}
