package com.didi.hummer.register;

import com.didi.alvilix.driver.hummer.export.AMapHelper$$Invoker;
import com.didi.alvilix.driver.hummer.export.DDPoiSearcher$$Invoker;
import com.didi.alvilix.driver.hummer.export.DJBurstCamera$$Invoker;
import com.didi.alvilix.driver.hummer.export.DJHMUPPay$$Invoker;
import com.didi.alvilix.driver.hummer.export.FusionNavigate$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMAbnormalDrivingRecordDialog$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMAgreeTermsDialog$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMAudioFileManager$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMCryptManager$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMEarlyStopFeedback$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMFixedHeightBottomDialog$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMFloatDragLayout$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMGridAlgorithm$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMXDMapRouterView$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMXPOISearch$$Invoker;
import com.didi.alvilix.driver.hummer.export.InspectionHelper$$Invoker;
import com.didi.alvilix.driver.hummer.export.LocalPush$$Invoker;
import com.didi.alvilix.driver.hummer.export.TeleporterClient$$Invoker;
import com.didi.alvilix.driver.hummer.export.UserCenter$$Invoker;
import com.didi.alvilix.driver.hummer.export.UserService$$Invoker;
import com.didi.alvilix.driver.hummer.export.VPPhotoViewer$$Invoker;
import com.didi.alvilix.driver.hummer.export.WSGAdapter$$Invoker;
import com.didi.daijia.driver.component.quality.UploadHelper$$Invoker;
import com.didi.daijia.driver.hummer.export.HMHealthExamManager$$Invoker;
import com.didi.daijia.driver.hummer.export.HMHomeWork$$Invoker;
import com.didi.daijia.driver.hummer.export.HMIM$$Invoker;
import com.didi.daijia.driver.hummer.export.HMImgUtils$$Invoker;
import com.didi.daijia.driver.hummer.export.HMRewardCardView$$Invoker;
import com.didi.daijia.driver.hummer.export.HMRingtonePlayer$$Invoker;
import com.didi.daijia.driver.hummer.export.HMRollOrderView$$Invoker;
import com.didi.daijia.driver.hummer.export.HMSchemeService$$Invoker;
import com.didi.daijia.driver.hummer.export.HMUploadPhoto$$Invoker;
import com.didi.daijia.driver.hummer.export.HMWebDialog$$Invoker;
import com.didi.hummer.context.HummerContext;

/**
 * Registers every exported class of the driver app's own module (hummer.export under both of the
 * app's package names, and component.quality's UploadHelper) on a page or service context.
 * AMapHelper is registered here too: the global service runs no ph map register, and on a page
 * that runs both, this one comes after and its AMapHelper takes the name.
 */
public class HummerRegister$$alvilix {

    public static void a(HummerContext context) {
        context.registerInvoker(new AMapHelper$$Invoker());
        context.registerInvoker(new DDPoiSearcher$$Invoker());
        context.registerInvoker(new DJBurstCamera$$Invoker());
        context.registerInvoker(new DJHMUPPay$$Invoker());
        context.registerInvoker(new FusionNavigate$$Invoker());
        context.registerInvoker(new HMAbnormalDrivingRecordDialog$$Invoker());
        context.registerInvoker(new HMAgreeTermsDialog$$Invoker());
        context.registerInvoker(new HMAudioFileManager$$Invoker());
        context.registerInvoker(new HMCryptManager$$Invoker());
        context.registerInvoker(new HMEarlyStopFeedback$$Invoker());
        context.registerInvoker(new HMFixedHeightBottomDialog$$Invoker());
        context.registerInvoker(new HMFloatDragLayout$$Invoker());
        context.registerInvoker(new HMGridAlgorithm$$Invoker());
        context.registerInvoker(new HMXDMapRouterView$$Invoker());
        context.registerInvoker(new HMXPOISearch$$Invoker());
        context.registerInvoker(new InspectionHelper$$Invoker());
        context.registerInvoker(new LocalPush$$Invoker());
        context.registerInvoker(new TeleporterClient$$Invoker());
        context.registerInvoker(new UserCenter$$Invoker());
        context.registerInvoker(new UserService$$Invoker());
        context.registerInvoker(new VPPhotoViewer$$Invoker());
        context.registerInvoker(new WSGAdapter$$Invoker());
        context.registerInvoker(new UploadHelper$$Invoker());
        context.registerInvoker(new HMHealthExamManager$$Invoker());
        context.registerInvoker(new HMHomeWork$$Invoker());
        context.registerInvoker(new HMIM$$Invoker());
        context.registerInvoker(new HMImgUtils$$Invoker());
        context.registerInvoker(new HMRewardCardView$$Invoker());
        context.registerInvoker(new HMRingtonePlayer$$Invoker());
        context.registerInvoker(new HMRollOrderView$$Invoker());
        context.registerInvoker(new HMSchemeService$$Invoker());
        context.registerInvoker(new HMUploadPhoto$$Invoker());
        context.registerInvoker(new HMWebDialog$$Invoker());
    }
}
