/*
 * Prepares the pre-guide page by asking the server whether newer algorithm model files exist and
 * fetching them if so. It then routes to the guide page, to detection or to a failure page.
 * authorize runs the chain: network check, update request, optional download and unzip, then
 * handleGuideResult. A failed request or download does not stop the chain; only a missing
 * connection or a finishing page ends it early.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.AlgorithmModel;
import com.didichuxing.diface.biz.preguide.m.ModelUpdateResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DiFaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.ModelFileUpdateUtils;

import java.io.File;
import java.util.HashMap;

/**
 * <pre>
 *     desc  : 预引导页初始化(新Alpha框架)
 * </pre>
 */
public class AlphaPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct act;

    public AlphaPreGuideInit(DFPreGuideAct act) {
        this.act = act;
    }

    /**
     * 启动活体
     *
     * @param act       预引导页
     * @param guideResult 活体链数据
     */
    @Override
    public void startBioassay(DFBaseAct act, GuideResult guideResult) {
        DiFaceBioassayActivity.start(act, guideResult);
    }


    @Override
    public void authorize(GuideResult guideResult) {
        checkModelUpdate(guideResult);
    }

    /**
     * 检查模型更新
     *
     * @param guideResult 活体链数据
     */
    private void checkModelUpdate(final GuideResult guideResult) {
        // When offline, the page closes with an IO failure, and nothing is reported, requested or
        // routed.
        if (!NetworkUtils.isNetworkConnected(act)) {
            act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
            return;
        }

        String sdkVersion = "5.5.0.69";

        String currentModelVersion = ModelFileUpdateUtils.getModelsJson();
        // One map holds the SDK version, the current model description and the extra data; it is
        // reported first and then sent as the update request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkVersion", sdkVersion);
        params.put("modelVersion", currentModelVersion);
        params.put("extra", DiFaceApi.getExtraParamsJson());
        DiFaceFacade.getInstance().reportEventWithParams("53", params);
        new AlgorithmModel(act).updateModel(params, new AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult>() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A response can arrive after the page has begun closing; returning here avoids
                // reporting or routing on that page.
                if (act.isFinishing()) {
                    return;
                }
                // A failed request is reported with its error code, and routing then continues as
                // if no update existed.
                DiFaceFacade.getInstance().reportEventWithCode("54", errCode);
                handleGuideResult(guideResult);
            }

            @Override
            public void onSuccess(ModelUpdateResult data, int code, String msg) {
                if (act.isFinishing()) {
                    return;
                }
                DiFaceFacade.getInstance().reportEventWithCode("54", 100000);
                // A missing result or an empty newModelUrl leaves nothing to download, so routing
                // proceeds at once.
                if (data == null || TextUtils.isEmpty(data.newModelUrl)) {
                    handleGuideResult(guideResult);
                    return;
                }

                // 下载模型文件并解压, 完成后进入流程下一步
                downloadAndUnzipModel(data.newModelUrl, guideResult);
            }
        });
    }


    /**
     * 下载模型文件并解压
     *
     * @param zipUrl 模型文件地址
     * @param guideResult 活体链数据
     */
    private void downloadAndUnzipModel(String zipUrl, final GuideResult guideResult) {
        LogUtils.logInfo("find new model files, zipUrl===" + zipUrl);
        // The archive always goes to the same fixed name inside the app-private dfalpha_models
        // directory.
        final File zipFile = new File(act.getDir("dfalpha_models", Context.MODE_PRIVATE), "models_update.zip");
        HttpUtils.downloadAndUnzip(act, zipUrl, zipFile, new HttpUtils.IDownloadUnzipListener() {
            @Override
            public void onFinish(boolean success) {
                LogUtils.logInfo("model files download & unzip ok? " + success);
                // Routing proceeds whatever the outcome, and the archive is deleted first in
                // either case.
                zipFile.delete();

                handleGuideResult(guideResult);     // 无论成功与否都要进行下一步
            }
        });
    }


    /**
     * 处理活体链初始化结果
     *
     * @param guideResult 活体链数据
     */
    public void handleGuideResult(GuideResult guideResult) {
        GuideResult.Data data = guideResult.data;
        GuideResult.Result result = data.result;
        String msg = data.message;
        int authCode = data.code;

        // show_guide_page is checked before the code. If it is true, the guide page shows even
        // with code 100000. If it is false, code 100000 starts detection, and any other code shows
        // the failure page with the message, offline link and highlight keys.
        if (result.show_guide_page) {
            act.showGuidePage(guideResult);
        } else if (authCode == 100000) {
            act.goBioassay(guideResult);
        } else {
            act.showFailPage(3, msg, result.getOfflineInfo().offlineLink, result.highlightKeys);
        }
    }
}
