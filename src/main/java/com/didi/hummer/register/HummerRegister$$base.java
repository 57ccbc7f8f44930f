package com.didi.hummer.register;

import com.didi.alvilix.driver.base.hummer.export.AddressBookManager$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.AlertViewManager$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.BleCamera$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.CheckAuthority$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.Clipboard$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.CommonDialog$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.DriverContext$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.FSPhoto$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.FaceDetect$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.FlashLightDelegate$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.GDLocationClient$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.GuideView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMAccessibilityUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMCommonTimePicker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMCommonUtils$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMDDMapTrackService$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMDDSocketService$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMEnv$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMEventTracker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMQRCodeScanerView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMSystemSettingHelper$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMTimeUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMTimepicker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HomeSlideBar$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.KeyboardUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.LogUpload$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.Logger$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.LogicUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.NetworkHelper$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.NumSecurityDelegate$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.PhotoAlbum$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.ProgressView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.QrCodeView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.QuarkBlameTracker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.RecordDelegate$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.SDDJTriadePanelView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.SafetyProtectionContext$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.ScreenBrightnessDelegate$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.ScreenShotHelper$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.SlideBar$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.TipsViewUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.UIComponent$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.Vibrator$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.VoicePrompt$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.VolumeDelegate$$Invoker;
import com.didi.daijia.driver.base.hummer.export.CoreLogger$$Invoker;
import com.didi.daijia.driver.base.hummer.export.CustomDomainHttpClient$$Invoker;
import com.didi.daijia.driver.base.hummer.export.DJGetCarBrandHelper$$Invoker;
import com.didi.daijia.driver.base.hummer.export.DJGetPoiHelper$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMIndicatorView$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMOneAlarmHelper$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMPhoto$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMTipsDialog$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMVerifyText$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMXLabel$$Invoker;
import com.didi.daijia.driver.base.hummer.export.Passport$$Invoker;
import com.didi.hummer.context.HummerContext;

/**
 * Registers every exported class of the driver app's base module (base.hummer.export, under both
 * of the app's package names) on a page or service context.
 */
public class HummerRegister$$base {

    public static void c(HummerContext context) {
        context.registerInvoker(new AddressBookManager$$Invoker());
        context.registerInvoker(new AlertViewManager$$Invoker());
        context.registerInvoker(new BleCamera$$Invoker());
        context.registerInvoker(new CheckAuthority$$Invoker());
        context.registerInvoker(new Clipboard$$Invoker());
        context.registerInvoker(new CommonDialog$$Invoker());
        context.registerInvoker(new DriverContext$$Invoker());
        context.registerInvoker(new FSPhoto$$Invoker());
        context.registerInvoker(new FaceDetect$$Invoker());
        context.registerInvoker(new FlashLightDelegate$$Invoker());
        context.registerInvoker(new GDLocationClient$$Invoker());
        context.registerInvoker(new GuideView$$Invoker());
        context.registerInvoker(new HMAccessibilityUtil$$Invoker());
        context.registerInvoker(new HMCommonTimePicker$$Invoker());
        context.registerInvoker(new HMCommonUtils$$Invoker());
        context.registerInvoker(new HMDDMapTrackService$$Invoker());
        context.registerInvoker(new HMDDSocketService$$Invoker());
        context.registerInvoker(new HMEnv$$Invoker());
        context.registerInvoker(new HMEventTracker$$Invoker());
        context.registerInvoker(new HMQRCodeScanerView$$Invoker());
        context.registerInvoker(new HMSystemSettingHelper$$Invoker());
        context.registerInvoker(new HMTimeUtil$$Invoker());
        context.registerInvoker(new HMTimepicker$$Invoker());
        context.registerInvoker(new HomeSlideBar$$Invoker());
        context.registerInvoker(new KeyboardUtil$$Invoker());
        context.registerInvoker(new LogUpload$$Invoker());
        context.registerInvoker(new Logger$$Invoker());
        context.registerInvoker(new LogicUtil$$Invoker());
        context.registerInvoker(new NetworkHelper$$Invoker());
        context.registerInvoker(new NumSecurityDelegate$$Invoker());
        context.registerInvoker(new PhotoAlbum$$Invoker());
        context.registerInvoker(new ProgressView$$Invoker());
        context.registerInvoker(new QrCodeView$$Invoker());
        context.registerInvoker(new QuarkBlameTracker$$Invoker());
        context.registerInvoker(new RecordDelegate$$Invoker());
        context.registerInvoker(new SDDJTriadePanelView$$Invoker());
        context.registerInvoker(new SafetyProtectionContext$$Invoker());
        context.registerInvoker(new ScreenBrightnessDelegate$$Invoker());
        context.registerInvoker(new ScreenShotHelper$$Invoker());
        context.registerInvoker(new SlideBar$$Invoker());
        context.registerInvoker(new TipsViewUtil$$Invoker());
        context.registerInvoker(new UIComponent$$Invoker());
        context.registerInvoker(new Vibrator$$Invoker());
        context.registerInvoker(new VoicePrompt$$Invoker());
        context.registerInvoker(new VolumeDelegate$$Invoker());
        context.registerInvoker(new CoreLogger$$Invoker());
        context.registerInvoker(new CustomDomainHttpClient$$Invoker());
        context.registerInvoker(new DJGetCarBrandHelper$$Invoker());
        context.registerInvoker(new DJGetPoiHelper$$Invoker());
        context.registerInvoker(new HMIndicatorView$$Invoker());
        context.registerInvoker(new HMOneAlarmHelper$$Invoker());
        context.registerInvoker(new HMPhoto$$Invoker());
        context.registerInvoker(new HMTipsDialog$$Invoker());
        context.registerInvoker(new HMVerifyText$$Invoker());
        context.registerInvoker(new HMXLabel$$Invoker());
        context.registerInvoker(new Passport$$Invoker());
    }

    public static void a(HummerContext context) {
        c(context);
    }
}
