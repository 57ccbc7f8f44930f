/*
 * Presenter for the guide screen. It stores the latest GuideResult and turns its response code
 * into view calls, and it gives callers the shared GuideHelper for building requests and
 * navigation.
 */
package com.didichuxing.diface.biz.guide.P;

import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.IGuideView;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.BasePresenter;

import java.util.List;

public class GuidePresenter extends BasePresenter<IGuideView> {

    private final GuideHelper guideHelper;
    private GuideResult guideResult;

    public GuidePresenter(IGuideView view) {
        super(view);
        guideHelper = new GuideHelper(view.getContext());
    }

    public GuideHelper getHelper() {
        return guideHelper;
    }

    public GuideResult getResult() {
        return guideResult;
    }

    /**
     * result and result.data must be non-null. Code 100000 shows the user name. Code 100006 shows
     * the appeal dialog and the name from its appeal info, which must then be non-null. Any other
     * code only stores the result.
     */
    public void handleResult(GuideResult result) {
        this.guideResult = result;
        int code = result.data.code;
        String message = result.data.message;

        if (code == 100000) {

            GuideResult.Result resultResult = result.data.result; //网络请求成功后的data.result
            List<String> flipCameraTypes = resultResult.flipCameraType;
            String user_name = resultResult.user_name;

            getView().showUserName(user_name);
        } else if (code == 100006) {

            GuideResult.Result resultResult = result.data.result; //当初申诉返回结构中的result结构
            GuideResult.Result.AppealInfo appealInfo = resultResult.getAppealInfo(); //当前申诉返回结构中的info结构
            getView().showAppealDialog(message, appealInfo.offlineLink, resultResult.highlightKeys);
            getView().showUserName(appealInfo.name);
        }
    }

    public void showGuide() {
        getView().showLoading();
    }
}
