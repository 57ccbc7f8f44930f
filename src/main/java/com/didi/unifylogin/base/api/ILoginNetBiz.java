package com.didi.unifylogin.base.api;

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
 * The requests the login module sends to the sign-in service; each answers through its callback.
 */
public interface ILoginNetBiz {

    /** Ends the session of the ticket in the param. */
    void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback);

    /** The sign-in ways the service offers this user now. */
    void getLoginType(LoginTypeParam param, RpcService.Callback<LoginTypeResponse> callback);

    /** Checks two of the account's recent orders, to prove the account is the user's. */
    void verifyOrder(VerifyOrderParam param, RpcService.Callback<BaseResponse> callback);

    /** The QR code a signed-in device scans to vouch for this sign-in, for the verify session. */
    void generateQRCode(QRVerifyParam param, RpcService.Callback<QRResponse> callback);

    /** Whether the QR code has been scanned and confirmed yet. */
    void queryQRCodeStatus(QRVerifyParam param, RpcService.Callback<QRCodeResponse> callback);

    /** How a number signs in: its roles and their ways. */
    void gatekeeper(GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback);

    /** Sends one of the login pages' statistics. */
    void loginStat(LoginStatParam param, RpcService.Callback<BaseResponse> callback);

    /** Signs in with a third-party channel's token. */
    void signByAuth(AuthParam param, RpcService.Callback<AuthResponse> callback);

    /** The pages a new session still has to fill. */
    void getPostLoginAction(LoginActionParam param, RpcService.Callback<ActionResponse> callback);

    /** The verifications the session's account offers. */
    void getVerifyInfo(VerifyInfoParam param, RpcService.Callback<GetVerifyInfoResponse> callback);

    /** Proves the user owns the account, then signs in. */
    void verifyPersonInfo(VerifyPersonInfoParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    /** Signs in a new account on a number that was another user's. */
    void newUserAppeal(NewUserAppealParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    /** The ways the signed-in user can verify before changing the number. */
    void getVerifyTypes(GetVerifyTypesParam param, RpcService.Callback<GetVerifyTypesResponse> callback);

    /** The multi-factor check's ways still to pass (41096), or none left (0). */
    void getCommonVerifyTypes(GetVerifyTypesParam param, RpcService.Callback<GetVerifyTypesResponse> callback);

    /** Sends the multi-factor check's code to the number. */
    void mfaCodeMt(MfaCodeMtParam param, RpcService.Callback<CodeMtResponse> callback);

    /** Passes the multi-factor check with the way just verified. */
    void toCommonVerify(CommonVerifyParam param, RpcService.Callback<BaseResponse> callback);

    /** Retrieves a forgotten password (then signs in). */
    void forgetPassword(ForgetPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    /** Signs in with a code or the account's email. */
    void signInByCode(SignInByCodeParam param, RpcService.Callback<SignInByCodeResponse> callback);

    /** Changes the signed-in user's password. */
    void resetPassword(ResetPasswordParam param, RpcService.Callback<BaseResponse> callback);

    /** The signed-in user's email and its state. */
    void getEmailInfo(SimpleParam param, RpcService.Callback<GetEmailInfoResponse> callback);

    /** Sends the activation mail for the user's email again. */
    void activateEmail(SimpleParam param, RpcService.Callback<BaseResponse> callback);

    /** Changes the signed-in user's email. */
    void resetEmail(ResetEmailParam param, RpcService.Callback<SetEmailResponse> callback);

    /** Sets a new user's name and email after the sign-in. */
    void setEmail(SetEmailParam param, RpcService.Callback<SetEmailResponse> callback);

    /** Sets the password of the ticket's session. */
    void setPassword(SetPasswordParam param, RpcService.Callback<BaseResponse> callback);

    /** Signs in by face. */
    void signInByFace(SignInByFaceParam param, RpcService.Callback<SignInByFaceResponse> callback);

    /** Whether the service knows an account for the number, to retrieve it. */
    void getIdentity(GetIdentityParam param, RpcService.Callback<BaseResponse> callback);

    /** Whether the account of the number has its owner's identity on file, or matches the one given. */
    void checkUserIdentity(CheckIdentityParam param, RpcService.Callback<BaseResponse> callback);

    /** Checks the owner's identity as the verify way of a number change. */
    void verifyIdentity(CheckIdentityParam param, RpcService.Callback<BaseResponse> callback);

    /** Changes the account's number. */
    void setCell(SetCellParam param, RpcService.Callback<SetCellResponse> callback);

    /** Closes the signed-in account. */
    void deleteAccount(DeleteAccountParam param, RpcService.Callback<DeleteAccountResponse> callback);

    /** Checks a code sent to a number. */
    void verifyCode(VerifyCodeParam param, RpcService.Callback<VerifyCodeResponse> callback);

    /** Confirms the sign-in that a scanned QR code asked for, with this session's ticket. */
    void confirmQRCodeLogin(ConfirmQRParam param, RpcService.Callback<BaseResponse> callback);

    /** Signs in with the number's password. */
    void signInByPassword(SignInByPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    /** A one-time token for the next sign-in, which the service then takes only once. */
    void requestToken(RequestTokenParam param, RpcService.Callback<RequestTokenResponse> callback);

    /** Checks the slider check's ticket for the number. */
    void verifySlider(VerifySlideParam param, RpcService.Callback<BaseResponse> callback);

    /** Sends a code to the number, as a text message or a voice call. */
    void codeMt(CodeMtParam param, RpcService.Callback<CodeMtResponse> callback);
}
