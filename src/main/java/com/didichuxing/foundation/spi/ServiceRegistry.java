/*
 * Keeps a process-wide static registry that maps each service type to the implementation classes
 * registered for it, and maps each implementation class to a Callable that builds one instance.
 * The static initializer fills both maps once, when the class is first initialized, by calling the
 * three-argument register for every pairing. Callers ask get(service) for the provider classes in
 * registration order, then pass a chosen class to newProvider to get a fresh object. The two
 * LinkedHashMaps are the only shared state, and every static method that touches them is
 * synchronized on the class.
 */
package com.didichuxing.foundation.spi;

import com.didi.aoe.bankocr.BankOcrInterceptor;
import com.didi.aoe.core.Interceptor;
import com.didi.beatles.im.access.IMNetAddHeaderTokenInterceptor;
import com.didi.beatles.im.access.IMNetAddHeaderTokenInterceptorRabbit;
import com.didi.beatles.im.api.url.IMBaseUrlAdmin;
import com.didi.beatles.im.glide4.BtsImageLoaderGlideModule;
import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.plugin.dbcipher.IMDbCipherService;
import com.didi.beatles.im.protocol.db.IIMDbCipherService;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.utils.IMViewUtilImpl;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.beatles.im.utils.view.IMCmViewUtil;
import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didi.alvilix.driver.base.module.im.IMUrlDelegate;
import com.didi.daijia.driver.drn.HummerDrnReactPackageProvider;
import com.didi.alvilix.driver.base.module.onealarm.DiDISafetyDataGeneratorImpl;
import com.didi.alvilix.driver.logic.safety.DJAudioRecordServiceImpl;
import com.didi.alvilix.driver.logic.safety.RecordContextImpl;
import com.didi.alvilix.driver.ui.spi.NavTtsBroadcastProviderImpl;
import com.didi.alvilix.driver.ui.spi.SelfDrivingProviderImp;
import com.didi.didipay.pay.service.DidiPayServiceImpl;
import com.didi.didipay.pay.service.IDidiPayService;
import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand;
import com.didi.drn.debugpanel.core.impl.BMClearCacheCommand;
import com.didi.drn.debugpanel.core.impl.BMDeleteBundleCommand;
import com.didi.drn.debugpanel.core.impl.BMDownloadBundleCommand;
import com.didi.drn.debugpanel.core.impl.BMGetAllBundleSizeCommand;
import com.didi.drn.debugpanel.core.impl.BMGetBundleSizeCommand;
import com.didi.drn.debugpanel.core.impl.BMGetEnvCommand;
import com.didi.drn.debugpanel.core.impl.BMListBundlesCommand;
import com.didi.drn.debugpanel.core.impl.BMListFrozenBundlesCommand;
import com.didi.drn.debugpanel.core.impl.BMSetBundleFreezeStateCommand;
import com.didi.drn.debugpanel.core.impl.BMSwitchEnvCommand;
import com.didi.drn.debugpanel.core.impl.BMUnlockAllCommand;
import com.didi.drn.debugpanel.core.impl.BMUnlockBuildCommand;
import com.didi.drn.debugpanel.core.impl.ClearErrorRecordsCommand;
import com.didi.drn.debugpanel.core.impl.DebugPamelCloseCommand;
import com.didi.drn.debugpanel.core.impl.GetAnalyticsReportingCommand;
import com.didi.drn.debugpanel.core.impl.GetDRNEngineInfoCommand;
import com.didi.drn.debugpanel.core.impl.GetErrorRecordsCommand;
import com.didi.drn.debugpanel.core.impl.GetFatalErrorReasonReportingCommand;
import com.didi.drn.debugpanel.core.impl.GetFloatWindowStateCommand;
import com.didi.drn.debugpanel.core.impl.GetHostInfoCommand;
import com.didi.drn.debugpanel.core.impl.GetPerfMonitorStateCommand;
import com.didi.drn.debugpanel.core.impl.OpenDrnUrlCommand;
import com.didi.drn.debugpanel.core.impl.ResetDRNCommand;
import com.didi.drn.debugpanel.core.impl.SetAnalyticsReportingCommand;
import com.didi.drn.debugpanel.core.impl.SetFatalErrorReasonReportingCommand;
import com.didi.drn.debugpanel.core.impl.SetFloatWindowStateCommand;
import com.didi.drn.debugpanel.core.impl.SetPerfMonitorStateCommand;
import com.didi.drn.subpackage.DownLoadSubPackageCommand;
import com.didi.drn.subpackage.LoadSubPackageCommand;
import com.didi.drn.third.provider.DRNThirdReactPackageProvider;
import com.didi.drn.trace.GetBundleDebuggerConfigCommand;
import com.didi.drn.trace.GetPerformanceDataCommand;
import com.didi.drn.trace.TracePerformanceBatchCommand;
import com.didi.flp.v3.VDRLocationPlugin;
import com.didi.greatwall.frame.component.act.GreatWallEndFlowProcedureComponent;
import com.didi.greatwall.frame.component.act.GreatWallNativeProcedureComponent;
import com.didi.greatwall.frame.component.act.GreatWallWebComponent;
import com.didi.greatwall.frame.component.convert.CarFaceParamsConvert;
import com.didi.greatwall.frame.component.convert.ComponentParamsConvert;
import com.didi.greatwall.frame.component.convert.FaceParamsConvert;
import com.didi.greatwall.frame.component.convert.GodParamsConvert;
import com.didi.greatwall.frame.component.convert.OCRParamsConvert;
import com.didi.greatwall.frame.component.dialog.BottomDialogComponent;
import com.didi.greatwall.frame.component.face.FaceParamsAdapter;
import com.didi.greatwall.frame.component.god.GodParamsAdapter;
import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.component.pre.CardCheckPreComponent;
import com.didi.greatwall.frame.component.procedure.CarFaceProcedure;
import com.didi.greatwall.frame.component.procedure.EndFlowProcedure;
import com.didi.greatwall.frame.component.procedure.FaceProcedure;
import com.didi.greatwall.frame.component.procedure.GodProcedure;
import com.didi.greatwall.frame.component.procedure.H5Procedure;
import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.component.procedure.NativeProcedure;
import com.didi.greatwall.frame.component.procedure.OCRProcedure;
import com.didi.greatwall.frame.component.progress.ProgressComponent;
import com.didi.greatwall.frame.component.safe.SafeComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.map.sdk.assistant.download.WakeupResDownloadProviderImpl;
import com.didi.map.sdk.assistant.log.NaviAssistantLogProvider;
import com.didi.map.sdk.assistant.orange.OrangeFactoryProxyImpl;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeFactoryProvider;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didi.map.sdk.assistant.spi.WakeupResDownloadProvider;
import com.didi.map.sdk.assistant.spiprovider.IPermissionProviderImpl;
import com.didi.map.sdk.assistant.spiprovider.OrangePresenterProviderImpl;
import com.didi.map.sdk.assistant.tts.VATtsProvider;
import com.didi.map.setting.sdk.spi.BTServiceInfoProviderImp;
import com.didi.map.setting.sdk.spi.XOrderApollo;
import com.didi.map.sug.utils.MapSugLogProvider;
import com.didi.map.sug.utils.MapSugTtsProvider;
import com.didi.nav.driving.glide4x.adapter.GlideWrapperProviderImpl;
import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider;
import com.didi.nav.driving.sdk.assistant.NaviAssistantTTsProviderImpl;
import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.providerimpl.DriverDolphinProviderImpl;
import com.didi.nav.driving.sdk.providerimpl.DriverInfoProviderImpl;
import com.didi.nav.driving.sdk.providerimpl.IUserInfoProviderImpl;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.providerimpl.NaviAssistantLogProviderImpl;
import com.didi.nav.sdk.driver.data.DriverInfoProvider;
import com.didi.nav.sdk.driver.utils.MapSugLogProviderImpl;
import com.didi.nav.sdk.driver.utils.MapSugTtsProviderImpl;
import com.didi.nav.sdk.driver.xorder.XApolloForSetting;
import com.didi.pay.TestEnvTool;
import com.didi.pay.app.CashierApplication;
import com.didi.pay.app.CashierDeferTask;
import com.didi.pay.net.CashierInterception;
import com.didi.pay.net.Ok3CashierInterception;
import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.payment.wallet.china.web.WalletWebPageActionRegisterImpl;
import com.didi.sdk.apollo.ApolloIncubator;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.initialize.idle.DeferTask;
import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.IAudioRecordService;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.messagecenter.init.PushIncubator;
import com.didi.sdk.omega.OmegaIncubator;
import com.didi.sdk.push.Dns;
import com.didi.sdk.push.HonorPushComponent;
import com.didi.sdk.push.HwPushComponent;
import com.didi.sdk.push.ISetting;
import com.didi.sdk.push.LogEventHandler;
import com.didi.sdk.push.LogUploadHandler;
import com.didi.sdk.push.PushAuxiliaryController;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushConnectionMonitor;
import com.didi.sdk.push.PushDriverSetting;
import com.didi.sdk.push.PushInitedListener;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.SocketHttpDns;
import com.didi.sdk.push.dpush.DiDiPushComponent;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.mi.MiPushComponent;
import com.didi.sdk.push.oppo.OppoPushComponent;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didi.sdk.push.ui.LogEventStateHandler;
import com.didi.sdk.push.vivo.VivoPushComponent;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.AuthInterceptorRabbit;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.security.wireless.adapter.SignInterceptorRabbit;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginFacade;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.api.LoginConfigApi;
import com.didi.unifylogin.api.LoginFacadeApi;
import com.didi.unifylogin.api.LoginFunctionApi;
import com.didi.unifylogin.api.LoginStoreApi;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.sdk.method.bankPay.BankPayIntent;
import com.didi.universal.pay.sdk.web.UniversalWebPageActionRegisterImpl;
import com.didi.util.DefaultDecodeConfigImpl;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationPlugin;
import com.didichuxing.bigdata.dp.locsdk.common.DefaultDLocationPlugin;
import com.didichuxing.bigdata.dp.locsdk.spi.IUserInfoProvider;
import com.didichuxing.carface.greatwall.CarFaceComponentImpl;
import com.didichuxing.diface.greatwall.DFComponentImpl;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.security.challenge.DiChallengeInterceptorRabbit;
import com.didichuxing.unifybridge.adapter.rn.IRNUniBridge;
import com.didichuxing.unifybridge.adapter.rn.RNUniBridge;
import com.didichuxing.unifybridge.core.impl.IFakeFusionBridge;
import com.didichuxing.unifybridge.fakefusion.FakeFusionBridge;
import com.didiglobal.hmc.business.GHmCInterceptor;
import com.didiglobal.hmc.business.GHmCInterceptorNew;
import com.draberio.bundle.manager.env.EnvDRNBundle;
import com.valrelin.adapter.psnger.apollo.MFEApolloService;
import com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService;
import com.valrelin.adapter.psnger.bridge.hummer.MFETrackService;
import com.valrelin.adapter.psnger.log.MFELoggerService;
import com.valrelin.adapter.psnger.store.MFEStoreService;
import com.valrelin.service.IMFEApolloService;
import com.valrelin.service.IMFELoggerService;
import com.valrelin.service.IMFENetworkService;
import com.valrelin.service.IMFEStoreService;
import com.valrelin.service.IMFETrackService;
import com.weltetor.loc.transfer.adapter.IBTLocTransferService;
import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;
import com.weltetor.loc.transfer.adapter.service.BTLocTransferServiceImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds static state only: the abstract modifier and the private constructor together mean no
 * instance can be created from outside, so all use goes through get, newProvider and the register
 * methods. Class initialization runs the static block to completion before any of these methods
 * can run, so the built-in pairings are in place before the first call.
 */
public abstract class ServiceRegistry {

    /**
     * Keys are service types, and values are the provider classes registered for them. Both the
     * map and each set are linked, so entries keep insertion order, and get relies on that to
     * return providers in the order register added them. A service that is absent from this map
     * has had no provider registered.
     */
    private static final Map<Class<?>, Set<Class<?>>> sServices =
            new LinkedHashMap<Class<?>, Set<Class<?>>>();

    /**
     * Keys are provider classes, not service types, so one entry serves every service the class
     * was registered under. newProvider invokes the Callable stored here. A later register call
     * for the same provider class replaces the earlier Callable, while the provider keeps its
     * place in each service set.
     */
    private static final Map<Class<?>, Callable<?>> sInstantiators =
            new LinkedHashMap<Class<?>, Callable<?>>();

    // Each instantiator creates a new provider instance on every call.
    static {
        // Pairs the Interceptor type from the aoe core package with BankOcrInterceptor. This key
        // is a different Class object from okhttp3.Interceptor, which is registered near the end,
        // so the two sets never mix. The static block gives this key a single provider.
        register(Interceptor.class, BankOcrInterceptor.class, new Callable<BankOcrInterceptor>() {
            // Building the object with a direct constructor call, instead of the reflective
            // Callable that the public register creates, ties each built-in entry to its concrete
            // constructor at compile time.
            @Override
            public BankOcrInterceptor call() throws Exception {
                return new BankOcrInterceptor();
            }
        });

        // Single-provider services like this one end up with a one-element set.
        // get(IMBaseUrlAdmin.class) returns {IMUrlDelegate}, and newProvider(IMUrlDelegate.class)
        // runs the Callable below.
        register(IMBaseUrlAdmin.class, IMUrlDelegate.class, new Callable<IMUrlDelegate>() {
            @Override
            public IMUrlDelegate call() throws Exception {
                return new IMUrlDelegate();
            }
        });

        // Nothing is constructed during registration: only the class literal and the Callable are
        // stored. The IMDbCipherService constructor first runs when
        // newProvider(IMDbCipherService.class) is called.
        register(IIMDbCipherService.class, IMDbCipherService.class, new Callable<IMDbCipherService>() {
            @Override
            public IMDbCipherService call() throws Exception {
                return new IMDbCipherService();
            }
        });

        // The instantiator is stored under the implementation class, so a caller must pass
        // IMHostServiceImpl.class to newProvider. Passing IMHostService.class would find no
        // instantiator.
        register(IMHostService.class, IMHostServiceImpl.class, new Callable<IMHostServiceImpl>() {
            @Override
            public IMHostServiceImpl call() throws Exception {
                return new IMHostServiceImpl();
            }
        });

        // IBtsImageLoader gets one provider, BtsImageLoaderGlideModule. get returns a set of size
        // one for this service.
        register(IBtsImageLoader.class, BtsImageLoaderGlideModule.class, new Callable<BtsImageLoaderGlideModule>() {
            @Override
            public BtsImageLoaderGlideModule call() throws Exception {
                return new BtsImageLoaderGlideModule();
            }
        });

        // The service type and the provider need not share a name stem. Only the P extends S bound
        // on register links them, so this line compiles only because IMViewUtilImpl is a subtype
        // of IMCmViewUtil.
        register(IMCmViewUtil.class, IMViewUtilImpl.class, new Callable<IMViewUtilImpl>() {
            @Override
            public IMViewUtilImpl call() throws Exception {
                return new IMViewUtilImpl();
            }
        });

        // First of two providers for DiDiCreateMapProvider. Because the set is a LinkedHashSet,
        // iterating get(DiDiCreateMapProvider.class) yields DiDiMapProvider before
        // EmptyMapProvider, and swapping these two blocks swaps that order.
        register(DiDiCreateMapProvider.class, DiDiMapProvider.class, new Callable<DiDiMapProvider>() {
            @Override
            public DiDiMapProvider call() throws Exception {
                return new DiDiMapProvider();
            }
        });

        // Adds a second class to the same set instead of replacing the first. register fetches the
        // existing set, adds to it and stores it back, so this service now has two entries.
        register(DiDiCreateMapProvider.class, EmptyMapProvider.class, new Callable<EmptyMapProvider>() {
            @Override
            public EmptyMapProvider call() throws Exception {
                return new EmptyMapProvider();
            }
        });

        // Opens the largest web-page group. Nine providers of AbsPlatformWebPageProxy are added
        // one after another, and get returns them in exactly this sequence, from CMBWebIntent to
        // the universal pay sdk WebActivityIntent.
        register(AbsPlatformWebPageProxy.class, CMBWebIntent.class, new Callable<CMBWebIntent>() {
            @Override
            public CMBWebIntent call() throws Exception {
                return new CMBWebIntent();
            }
        });

        // Each call appends to the set and keeps the earlier entries, so after this block the set
        // is {CMBWebIntent, CouponWebIntent}.
        register(AbsPlatformWebPageProxy.class, CouponWebIntent.class, new Callable<CouponWebIntent>() {
            @Override
            public CouponWebIntent call() throws Exception {
                return new CouponWebIntent();
            }
        });

        // EnterpriseWebIntent becomes the third element of the AbsPlatformWebPageProxy set.
        register(AbsPlatformWebPageProxy.class, EnterpriseWebIntent.class, new Callable<EnterpriseWebIntent>() {
            @Override
            public EnterpriseWebIntent call() throws Exception {
                return new EnterpriseWebIntent();
            }
        });

        // This WebActivityIntent is the one imported from the pay web package. A second class with
        // the same simple name, from the universal pay sdk, is registered a few entries later.
        register(AbsPlatformWebPageProxy.class, WebActivityIntent.class, new Callable<WebActivityIntent>() {
            @Override
            public WebActivityIntent call() throws Exception {
                return new WebActivityIntent();
            }
        });

        // The wallet web class joins the same AbsPlatformWebPageProxy set as the pay web classes;
        // the key is the service type alone, whatever package the provider comes from.
        register(AbsPlatformWebPageProxy.class, WalletWebActivityIntent.class, new Callable<WalletWebActivityIntent>() {
            @Override
            public WalletWebActivityIntent call() throws Exception {
                return new WalletWebActivityIntent();
            }
        });

        // UniversalCouponsIntent is the sixth AbsPlatformWebPageProxy entry.
        register(AbsPlatformWebPageProxy.class, UniversalCouponsIntent.class, new Callable<UniversalCouponsIntent>() {
            @Override
            public UniversalCouponsIntent call() throws Exception {
                return new UniversalCouponsIntent();
            }
        });

        // UniversalEnterprisePayIntent is the seventh AbsPlatformWebPageProxy entry.
        register(AbsPlatformWebPageProxy.class, UniversalEnterprisePayIntent.class, new Callable<UniversalEnterprisePayIntent>() {
            @Override
            public UniversalEnterprisePayIntent call() throws Exception {
                return new UniversalEnterprisePayIntent();
            }
        });

        // BankPayIntent is the eighth AbsPlatformWebPageProxy entry, just ahead of the universal
        // WebActivityIntent.
        register(AbsPlatformWebPageProxy.class, BankPayIntent.class, new Callable<BankPayIntent>() {
            @Override
            public BankPayIntent call() throws Exception {
                return new BankPayIntent();
            }
        });

        // The fully qualified name is needed because the simple name WebActivityIntent is already
        // bound, by the import, to the pay web class. The two are distinct Class objects, so the
        // set keeps both and each has its own instantiator entry. This is the ninth and last
        // entry.
        register(AbsPlatformWebPageProxy.class, com.didi.universal.pay.sdk.web.WebActivityIntent.class, new Callable<com.didi.universal.pay.sdk.web.WebActivityIntent>() {
            @Override
            public com.didi.universal.pay.sdk.web.WebActivityIntent call() throws Exception {
                return new com.didi.universal.pay.sdk.web.WebActivityIntent();
            }
        });

        // IPlatformWebPageActionRegister gets two providers. The wallet implementation is first
        // and the universal one second in iteration order.
        register(IPlatformWebPageActionRegister.class, WalletWebPageActionRegisterImpl.class, new Callable<WalletWebPageActionRegisterImpl>() {
            @Override
            public WalletWebPageActionRegisterImpl call() throws Exception {
                return new WalletWebPageActionRegisterImpl();
            }
        });

        // Second IPlatformWebPageActionRegister provider. The set now has size two.
        register(IPlatformWebPageActionRegister.class, UniversalWebPageActionRegisterImpl.class, new Callable<UniversalWebPageActionRegisterImpl>() {
            @Override
            public UniversalWebPageActionRegisterImpl call() throws Exception {
                return new UniversalWebPageActionRegisterImpl();
            }
        });

        // IDidiPayService has one provider; newProvider must be given DidiPayServiceImpl.class.
        register(IDidiPayService.class, DidiPayServiceImpl.class, new Callable<DidiPayServiceImpl>() {
            @Override
            public DidiPayServiceImpl call() throws Exception {
                return new DidiPayServiceImpl();
            }
        });

        // DRNReactPackageProvider has two providers. DRNThirdReactPackageProvider comes before
        // HummerDrnReactPackageProvider in iteration.
        register(DRNReactPackageProvider.class, DRNThirdReactPackageProvider.class, new Callable<DRNThirdReactPackageProvider>() {
            @Override
            public DRNThirdReactPackageProvider call() throws Exception {
                return new DRNThirdReactPackageProvider();
            }
        });

        // HummerDrnReactPackageProvider comes from a different package than the provider above,
        // yet joins the same DRNReactPackageProvider set as its second element.
        register(DRNReactPackageProvider.class, HummerDrnReactPackageProvider.class, new Callable<HummerDrnReactPackageProvider>() {
            @Override
            public HummerDrnReactPackageProvider call() throws Exception {
                return new HummerDrnReactPackageProvider();
            }
        });

        // Starts a run of 32 ITurboModuleCommand providers, the largest set here. They all go into
        // one LinkedHashSet, so get returns them in this order, starting with BMClearCacheCommand
        // and ending with TracePerformanceBatchCommand.
        register(ITurboModuleCommand.class, BMClearCacheCommand.class, new Callable<BMClearCacheCommand>() {
            @Override
            public BMClearCacheCommand call() throws Exception {
                return new BMClearCacheCommand();
            }
        });

        register(ITurboModuleCommand.class, BMDeleteBundleCommand.class, new Callable<BMDeleteBundleCommand>() {
            @Override
            public BMDeleteBundleCommand call() throws Exception {
                return new BMDeleteBundleCommand();
            }
        });

        register(ITurboModuleCommand.class, BMDownloadBundleCommand.class, new Callable<BMDownloadBundleCommand>() {
            @Override
            public BMDownloadBundleCommand call() throws Exception {
                return new BMDownloadBundleCommand();
            }
        });

        register(ITurboModuleCommand.class, BMGetAllBundleSizeCommand.class, new Callable<BMGetAllBundleSizeCommand>() {
            @Override
            public BMGetAllBundleSizeCommand call() throws Exception {
                return new BMGetAllBundleSizeCommand();
            }
        });

        register(ITurboModuleCommand.class, BMGetBundleSizeCommand.class, new Callable<BMGetBundleSizeCommand>() {
            @Override
            public BMGetBundleSizeCommand call() throws Exception {
                return new BMGetBundleSizeCommand();
            }
        });

        register(ITurboModuleCommand.class, BMGetEnvCommand.class, new Callable<BMGetEnvCommand>() {
            @Override
            public BMGetEnvCommand call() throws Exception {
                return new BMGetEnvCommand();
            }
        });

        register(ITurboModuleCommand.class, BMListBundlesCommand.class, new Callable<BMListBundlesCommand>() {
            @Override
            public BMListBundlesCommand call() throws Exception {
                return new BMListBundlesCommand();
            }
        });

        register(ITurboModuleCommand.class, BMListFrozenBundlesCommand.class, new Callable<BMListFrozenBundlesCommand>() {
            @Override
            public BMListFrozenBundlesCommand call() throws Exception {
                return new BMListFrozenBundlesCommand();
            }
        });

        register(ITurboModuleCommand.class, BMSetBundleFreezeStateCommand.class, new Callable<BMSetBundleFreezeStateCommand>() {
            @Override
            public BMSetBundleFreezeStateCommand call() throws Exception {
                return new BMSetBundleFreezeStateCommand();
            }
        });

        // BMSwitchEnvCommand is the tenth command in the set, after the nine BM commands above it.
        register(ITurboModuleCommand.class, BMSwitchEnvCommand.class, new Callable<BMSwitchEnvCommand>() {
            @Override
            public BMSwitchEnvCommand call() throws Exception {
                return new BMSwitchEnvCommand();
            }
        });

        register(ITurboModuleCommand.class, BMUnlockAllCommand.class, new Callable<BMUnlockAllCommand>() {
            @Override
            public BMUnlockAllCommand call() throws Exception {
                return new BMUnlockAllCommand();
            }
        });

        register(ITurboModuleCommand.class, BMUnlockBuildCommand.class, new Callable<BMUnlockBuildCommand>() {
            @Override
            public BMUnlockBuildCommand call() throws Exception {
                return new BMUnlockBuildCommand();
            }
        });

        // The commands without the BM prefix follow the thirteen BM commands, so
        // ClearErrorRecordsCommand is the fourteenth element.
        register(ITurboModuleCommand.class, ClearErrorRecordsCommand.class, new Callable<ClearErrorRecordsCommand>() {
            @Override
            public ClearErrorRecordsCommand call() throws Exception {
                return new ClearErrorRecordsCommand();
            }
        });

        register(ITurboModuleCommand.class, DebugPamelCloseCommand.class, new Callable<DebugPamelCloseCommand>() {
            @Override
            public DebugPamelCloseCommand call() throws Exception {
                return new DebugPamelCloseCommand();
            }
        });

        register(ITurboModuleCommand.class, GetAnalyticsReportingCommand.class, new Callable<GetAnalyticsReportingCommand>() {
            @Override
            public GetAnalyticsReportingCommand call() throws Exception {
                return new GetAnalyticsReportingCommand();
            }
        });

        register(ITurboModuleCommand.class, GetDRNEngineInfoCommand.class, new Callable<GetDRNEngineInfoCommand>() {
            @Override
            public GetDRNEngineInfoCommand call() throws Exception {
                return new GetDRNEngineInfoCommand();
            }
        });

        register(ITurboModuleCommand.class, GetErrorRecordsCommand.class, new Callable<GetErrorRecordsCommand>() {
            @Override
            public GetErrorRecordsCommand call() throws Exception {
                return new GetErrorRecordsCommand();
            }
        });

        register(ITurboModuleCommand.class, GetFatalErrorReasonReportingCommand.class, new Callable<GetFatalErrorReasonReportingCommand>() {
            @Override
            public GetFatalErrorReasonReportingCommand call() throws Exception {
                return new GetFatalErrorReasonReportingCommand();
            }
        });

        register(ITurboModuleCommand.class, GetFloatWindowStateCommand.class, new Callable<GetFloatWindowStateCommand>() {
            @Override
            public GetFloatWindowStateCommand call() throws Exception {
                return new GetFloatWindowStateCommand();
            }
        });

        register(ITurboModuleCommand.class, GetHostInfoCommand.class, new Callable<GetHostInfoCommand>() {
            @Override
            public GetHostInfoCommand call() throws Exception {
                return new GetHostInfoCommand();
            }
        });

        register(ITurboModuleCommand.class, GetPerfMonitorStateCommand.class, new Callable<GetPerfMonitorStateCommand>() {
            @Override
            public GetPerfMonitorStateCommand call() throws Exception {
                return new GetPerfMonitorStateCommand();
            }
        });

        register(ITurboModuleCommand.class, OpenDrnUrlCommand.class, new Callable<OpenDrnUrlCommand>() {
            @Override
            public OpenDrnUrlCommand call() throws Exception {
                return new OpenDrnUrlCommand();
            }
        });

        register(ITurboModuleCommand.class, ResetDRNCommand.class, new Callable<ResetDRNCommand>() {
            @Override
            public ResetDRNCommand call() throws Exception {
                return new ResetDRNCommand();
            }
        });

        register(ITurboModuleCommand.class, SetAnalyticsReportingCommand.class, new Callable<SetAnalyticsReportingCommand>() {
            @Override
            public SetAnalyticsReportingCommand call() throws Exception {
                return new SetAnalyticsReportingCommand();
            }
        });

        register(ITurboModuleCommand.class, SetFatalErrorReasonReportingCommand.class, new Callable<SetFatalErrorReasonReportingCommand>() {
            @Override
            public SetFatalErrorReasonReportingCommand call() throws Exception {
                return new SetFatalErrorReasonReportingCommand();
            }
        });

        register(ITurboModuleCommand.class, SetFloatWindowStateCommand.class, new Callable<SetFloatWindowStateCommand>() {
            @Override
            public SetFloatWindowStateCommand call() throws Exception {
                return new SetFloatWindowStateCommand();
            }
        });

        register(ITurboModuleCommand.class, SetPerfMonitorStateCommand.class, new Callable<SetPerfMonitorStateCommand>() {
            @Override
            public SetPerfMonitorStateCommand call() throws Exception {
                return new SetPerfMonitorStateCommand();
            }
        });

        // The two sub-package commands come from another package than the debug panel commands
        // above, yet join the same set, because only the service type selects the set.
        register(ITurboModuleCommand.class, DownLoadSubPackageCommand.class, new Callable<DownLoadSubPackageCommand>() {
            @Override
            public DownLoadSubPackageCommand call() throws Exception {
                return new DownLoadSubPackageCommand();
            }
        });

        register(ITurboModuleCommand.class, LoadSubPackageCommand.class, new Callable<LoadSubPackageCommand>() {
            @Override
            public LoadSubPackageCommand call() throws Exception {
                return new LoadSubPackageCommand();
            }
        });

        // The three trace commands close the ITurboModuleCommand set as its thirtieth to
        // thirty-second elements.
        register(ITurboModuleCommand.class, GetBundleDebuggerConfigCommand.class, new Callable<GetBundleDebuggerConfigCommand>() {
            @Override
            public GetBundleDebuggerConfigCommand call() throws Exception {
                return new GetBundleDebuggerConfigCommand();
            }
        });

        register(ITurboModuleCommand.class, GetPerformanceDataCommand.class, new Callable<GetPerformanceDataCommand>() {
            @Override
            public GetPerformanceDataCommand call() throws Exception {
                return new GetPerformanceDataCommand();
            }
        });

        // Last of the 32 command providers. Anything registered later under ITurboModuleCommand
        // through the public register would follow it.
        register(ITurboModuleCommand.class, TracePerformanceBatchCommand.class, new Callable<TracePerformanceBatchCommand>() {
            @Override
            public TracePerformanceBatchCommand call() throws Exception {
                return new TracePerformanceBatchCommand();
            }
        });

        // ComponentParamsConvert collects four converters, in the order CarFace, Face, God, OCR.
        register(ComponentParamsConvert.class, CarFaceParamsConvert.class, new Callable<CarFaceParamsConvert>() {
            @Override
            public CarFaceParamsConvert call() throws Exception {
                return new CarFaceParamsConvert();
            }
        });

        // FaceParamsConvert is second in the ComponentParamsConvert set.
        register(ComponentParamsConvert.class, FaceParamsConvert.class, new Callable<FaceParamsConvert>() {
            @Override
            public FaceParamsConvert call() throws Exception {
                return new FaceParamsConvert();
            }
        });

        register(ComponentParamsConvert.class, GodParamsConvert.class, new Callable<GodParamsConvert>() {
            @Override
            public GodParamsConvert call() throws Exception {
                return new GodParamsConvert();
            }
        });

        // OCRParamsConvert is fourth and last in the ComponentParamsConvert set.
        register(ComponentParamsConvert.class, OCRParamsConvert.class, new Callable<OCRParamsConvert>() {
            @Override
            public OCRParamsConvert call() throws Exception {
                return new OCRParamsConvert();
            }
        });

        // ComponentParamsAdapter has two providers, with FaceParamsAdapter first and
        // GodParamsAdapter second. This set is separate from the converter set above because the
        // service keys differ.
        register(ComponentParamsAdapter.class, FaceParamsAdapter.class, new Callable<FaceParamsAdapter>() {
            @Override
            public FaceParamsAdapter call() throws Exception {
                return new FaceParamsAdapter();
            }
        });

        register(ComponentParamsAdapter.class, GodParamsAdapter.class, new Callable<GodParamsAdapter>() {
            @Override
            public GodParamsAdapter call() throws Exception {
                return new GodParamsAdapter();
            }
        });

        // Seven IProcedure providers follow. CarFaceProcedure is first and OCRProcedure is last.
        register(IProcedure.class, CarFaceProcedure.class, new Callable<CarFaceProcedure>() {
            @Override
            public CarFaceProcedure call() throws Exception {
                return new CarFaceProcedure();
            }
        });

        register(IProcedure.class, EndFlowProcedure.class, new Callable<EndFlowProcedure>() {
            @Override
            public EndFlowProcedure call() throws Exception {
                return new EndFlowProcedure();
            }
        });

        register(IProcedure.class, FaceProcedure.class, new Callable<FaceProcedure>() {
            @Override
            public FaceProcedure call() throws Exception {
                return new FaceProcedure();
            }
        });

        register(IProcedure.class, GodProcedure.class, new Callable<GodProcedure>() {
            @Override
            public GodProcedure call() throws Exception {
                return new GodProcedure();
            }
        });

        // H5Procedure is the fifth IProcedure entry.
        register(IProcedure.class, H5Procedure.class, new Callable<H5Procedure>() {
            @Override
            public H5Procedure call() throws Exception {
                return new H5Procedure();
            }
        });

        register(IProcedure.class, NativeProcedure.class, new Callable<NativeProcedure>() {
            @Override
            public NativeProcedure call() throws Exception {
                return new NativeProcedure();
            }
        });

        // OCRProcedure closes the IProcedure set at seven entries.
        register(IProcedure.class, OCRProcedure.class, new Callable<OCRProcedure>() {
            @Override
            public OCRProcedure call() throws Exception {
                return new OCRProcedure();
            }
        });

        // Nine component providers. The one from the diface package comes first, ahead of the
        // framework components.
        register(Component.class, DFComponentImpl.class, new Callable<DFComponentImpl>() {
            @Override
            public DFComponentImpl call() throws Exception {
                return new DFComponentImpl();
            }
        });

        // The relative order of the framework components in the set follows the order of these
        // blocks, so GreatWallEndFlowProcedureComponent is second.
        register(Component.class, GreatWallEndFlowProcedureComponent.class, new Callable<GreatWallEndFlowProcedureComponent>() {
            @Override
            public GreatWallEndFlowProcedureComponent call() throws Exception {
                return new GreatWallEndFlowProcedureComponent();
            }
        });

        register(Component.class, GreatWallNativeProcedureComponent.class, new Callable<GreatWallNativeProcedureComponent>() {
            @Override
            public GreatWallNativeProcedureComponent call() throws Exception {
                return new GreatWallNativeProcedureComponent();
            }
        });

        register(Component.class, GreatWallWebComponent.class, new Callable<GreatWallWebComponent>() {
            @Override
            public GreatWallWebComponent call() throws Exception {
                return new GreatWallWebComponent();
            }
        });

        register(Component.class, BottomDialogComponent.class, new Callable<BottomDialogComponent>() {
            @Override
            public BottomDialogComponent call() throws Exception {
                return new BottomDialogComponent();
            }
        });

        register(Component.class, CardCheckPreComponent.class, new Callable<CardCheckPreComponent>() {
            @Override
            public CardCheckPreComponent call() throws Exception {
                return new CardCheckPreComponent();
            }
        });

        register(Component.class, ProgressComponent.class, new Callable<ProgressComponent>() {
            @Override
            public ProgressComponent call() throws Exception {
                return new ProgressComponent();
            }
        });

        register(Component.class, SafeComponent.class, new Callable<SafeComponent>() {
            @Override
            public SafeComponent call() throws Exception {
                return new SafeComponent();
            }
        });

        // CarFaceComponentImpl closes the Component set, after SafeComponent, so it is the final
        // element when get(Component.class) is iterated.
        register(Component.class, CarFaceComponentImpl.class, new Callable<CarFaceComponentImpl>() {
            @Override
            public CarFaceComponentImpl call() throws Exception {
                return new CarFaceComponentImpl();
            }
        });

        // From here down to SafetyDataGenerator, each service type gets exactly one provider, so
        // get returns a one-element set for each of them.
        register(NaviAssistantLogProvider.class, NaviAssistantLogProviderImpl.class, new Callable<NaviAssistantLogProviderImpl>() {
            @Override
            public NaviAssistantLogProviderImpl call() throws Exception {
                return new NaviAssistantLogProviderImpl();
            }
        });

        // The key for newProvider is OrangeFactoryProxyImpl.class. IOrangeFactoryProvider.class is
        // only a key in sServices.
        register(IOrangeFactoryProvider.class, OrangeFactoryProxyImpl.class, new Callable<OrangeFactoryProxyImpl>() {
            @Override
            public OrangeFactoryProxyImpl call() throws Exception {
                return new OrangeFactoryProxyImpl();
            }
        });

        register(IPermissionProvider.class, IPermissionProviderImpl.class, new Callable<IPermissionProviderImpl>() {
            @Override
            public IPermissionProviderImpl call() throws Exception {
                return new IPermissionProviderImpl();
            }
        });

        register(OrangePresenterProvider.class, OrangePresenterProviderImpl.class, new Callable<OrangePresenterProviderImpl>() {
            @Override
            public OrangePresenterProviderImpl call() throws Exception {
                return new OrangePresenterProviderImpl();
            }
        });

        register(WakeupResDownloadProvider.class, WakeupResDownloadProviderImpl.class, new Callable<WakeupResDownloadProviderImpl>() {
            @Override
            public WakeupResDownloadProviderImpl call() throws Exception {
                return new WakeupResDownloadProviderImpl();
            }
        });

        // The provider comes from the nav driving sdk while the service type is the assistant's
        // VATtsProvider. The P extends S bound on register is what checks that the pairing is
        // valid.
        register(VATtsProvider.class, NaviAssistantTTsProviderImpl.class, new Callable<NaviAssistantTTsProviderImpl>() {
            @Override
            public NaviAssistantTTsProviderImpl call() throws Exception {
                return new NaviAssistantTTsProviderImpl();
            }
        });

        // XApolloForSetting is the single XOrderApollo provider. The pairing compiles only if it
        // is a subtype of XOrderApollo.
        register(XOrderApollo.class, XApolloForSetting.class, new Callable<XApolloForSetting>() {
            @Override
            public XApolloForSetting call() throws Exception {
                return new XApolloForSetting();
            }
        });

        register(MapSugLogProvider.class, MapSugLogProviderImpl.class, new Callable<MapSugLogProviderImpl>() {
            @Override
            public MapSugLogProviderImpl call() throws Exception {
                return new MapSugLogProviderImpl();
            }
        });

        register(MapSugTtsProvider.class, MapSugTtsProviderImpl.class, new Callable<MapSugTtsProviderImpl>() {
            @Override
            public MapSugTtsProviderImpl call() throws Exception {
                return new MapSugTtsProviderImpl();
            }
        });

        // GlideWrapperProviderImpl, from the glide4x adapter package, is the single
        // GlideWrapperProvider provider.
        register(GlideWrapperProvider.class, GlideWrapperProviderImpl.class, new Callable<GlideWrapperProviderImpl>() {
            @Override
            public GlideWrapperProviderImpl call() throws Exception {
                return new GlideWrapperProviderImpl();
            }
        });

        register(DriverDolphinProvider.class, DriverDolphinProviderImpl.class, new Callable<DriverDolphinProviderImpl>() {
            @Override
            public DriverDolphinProviderImpl call() throws Exception {
                return new DriverDolphinProviderImpl();
            }
        });

        register(SelfDrivingProvider.class, SelfDrivingProviderImp.class, new Callable<SelfDrivingProviderImp>() {
            @Override
            public SelfDrivingProviderImp call() throws Exception {
                return new SelfDrivingProviderImp();
            }
        });

        register(NavTtsBroadcastProvider.class, NavTtsBroadcastProviderImpl.class, new Callable<NavTtsBroadcastProviderImpl>() {
            @Override
            public NavTtsBroadcastProviderImpl call() throws Exception {
                return new NavTtsBroadcastProviderImpl();
            }
        });

        register(DriverInfoProvider.class, DriverInfoProviderImpl.class, new Callable<DriverInfoProviderImpl>() {
            @Override
            public DriverInfoProviderImpl call() throws Exception {
                return new DriverInfoProviderImpl();
            }
        });

        // ApplicationDelegate and DeferTask each get one cashier class, so get returns a
        // one-element set for either.
        register(ApplicationDelegate.class, CashierApplication.class, new Callable<CashierApplication>() {
            @Override
            public CashierApplication call() throws Exception {
                return new CashierApplication();
            }
        });

        register(DeferTask.class, CashierDeferTask.class, new Callable<CashierDeferTask>() {
            @Override
            public CashierDeferTask call() throws Exception {
                return new CashierDeferTask();
            }
        });

        // AudioRecordContext and IAudioRecordService are separate keys, each with one provider of
        // its own.
        register(AudioRecordContext.class, RecordContextImpl.class, new Callable<RecordContextImpl>() {
            @Override
            public RecordContextImpl call() throws Exception {
                return new RecordContextImpl();
            }
        });

        register(IAudioRecordService.class, DJAudioRecordServiceImpl.class, new Callable<DJAudioRecordServiceImpl>() {
            @Override
            public DJAudioRecordServiceImpl call() throws Exception {
                return new DJAudioRecordServiceImpl();
            }
        });

        // SafetyDataGenerator is the last service in the single-provider run.
        register(SafetyDataGenerator.class, DiDISafetyDataGeneratorImpl.class, new Callable<DiDISafetyDataGeneratorImpl>() {
            @Override
            public DiDISafetyDataGeneratorImpl call() throws Exception {
                return new DiDISafetyDataGeneratorImpl();
            }
        });

        // IPushComponent gathers six providers: HwPushComponent through HonorPushComponent, then
        // DiDiPushComponent as the last element.
        register(IPushComponent.class, HwPushComponent.class, new Callable<HwPushComponent>() {
            @Override
            public HwPushComponent call() throws Exception {
                return new HwPushComponent();
            }
        });

        register(IPushComponent.class, MiPushComponent.class, new Callable<MiPushComponent>() {
            @Override
            public MiPushComponent call() throws Exception {
                return new MiPushComponent();
            }
        });

        register(IPushComponent.class, VivoPushComponent.class, new Callable<VivoPushComponent>() {
            @Override
            public VivoPushComponent call() throws Exception {
                return new VivoPushComponent();
            }
        });

        register(IPushComponent.class, OppoPushComponent.class, new Callable<OppoPushComponent>() {
            @Override
            public OppoPushComponent call() throws Exception {
                return new OppoPushComponent();
            }
        });

        register(IPushComponent.class, HonorPushComponent.class, new Callable<HonorPushComponent>() {
            @Override
            public HonorPushComponent call() throws Exception {
                return new HonorPushComponent();
            }
        });

        // DiDiPushComponent is the sixth and last IPushComponent entry.
        register(IPushComponent.class, DiDiPushComponent.class, new Callable<DiDiPushComponent>() {
            @Override
            public DiDiPushComponent call() throws Exception {
                return new DiDiPushComponent();
            }
        });

        // IPushDispatcher has one provider, PushDispatcherImpl.
        register(IPushDispatcher.class, PushDispatcherImpl.class, new Callable<PushDispatcherImpl>() {
            @Override
            public PushDispatcherImpl call() throws Exception {
                return new PushDispatcherImpl();
            }
        });

        // Incubator has three providers, iterated as PushIncubator, OmegaIncubator,
        // ApolloIncubator.
        register(Incubator.class, PushIncubator.class, new Callable<PushIncubator>() {
            @Override
            public PushIncubator call() throws Exception {
                return new PushIncubator();
            }
        });

        register(Incubator.class, OmegaIncubator.class, new Callable<OmegaIncubator>() {
            @Override
            public OmegaIncubator call() throws Exception {
                return new OmegaIncubator();
            }
        });

        register(Incubator.class, ApolloIncubator.class, new Callable<ApolloIncubator>() {
            @Override
            public ApolloIncubator call() throws Exception {
                return new ApolloIncubator();
            }
        });

        // IEnvTool has two providers. get(IEnvTool.class) returns {TestEnvTool, EnvDRNBundle} in
        // that order.
        register(IEnvTool.class, TestEnvTool.class, new Callable<TestEnvTool>() {
            @Override
            public TestEnvTool call() throws Exception {
                return new TestEnvTool();
            }
        });

        register(IEnvTool.class, EnvDRNBundle.class, new Callable<EnvDRNBundle>() {
            @Override
            public EnvDRNBundle call() throws Exception {
                return new EnvDRNBundle();
            }
        });

        // Dns and ISetting each get one provider from the push package.
        register(Dns.class, SocketHttpDns.class, new Callable<SocketHttpDns>() {
            @Override
            public SocketHttpDns call() throws Exception {
                return new SocketHttpDns();
            }
        });

        register(ISetting.class, PushDriverSetting.class, new Callable<PushDriverSetting>() {
            @Override
            public PushDriverSetting call() throws Exception {
                return new PushDriverSetting();
            }
        });

        // PushConnectionListener has four providers, in the order PushInitedListener,
        // PushAuxiliaryController, PushConnectionMonitor, PushReConnectionHandler.
        register(PushConnectionListener.class, PushInitedListener.class, new Callable<PushInitedListener>() {
            @Override
            public PushInitedListener call() throws Exception {
                return new PushInitedListener();
            }
        });

        register(PushConnectionListener.class, PushAuxiliaryController.class, new Callable<PushAuxiliaryController>() {
            @Override
            public PushAuxiliaryController call() throws Exception {
                return new PushAuxiliaryController();
            }
        });

        register(PushConnectionListener.class, PushConnectionMonitor.class, new Callable<PushConnectionMonitor>() {
            @Override
            public PushConnectionMonitor call() throws Exception {
                return new PushConnectionMonitor();
            }
        });

        register(PushConnectionListener.class, PushReConnectionHandler.class, new Callable<PushReConnectionHandler>() {
            @Override
            public PushReConnectionHandler call() throws Exception {
                return new PushReConnectionHandler();
            }
        });

        // LogEventListener has three providers, with LogEventStateHandler first and
        // LogUploadHandler last.
        register(LogEventListener.class, LogEventStateHandler.class, new Callable<LogEventStateHandler>() {
            @Override
            public LogEventStateHandler call() throws Exception {
                return new LogEventStateHandler();
            }
        });

        register(LogEventListener.class, LogEventHandler.class, new Callable<LogEventHandler>() {
            @Override
            public LogEventHandler call() throws Exception {
                return new LogEventHandler();
            }
        });

        // LogUploadHandler is registered here under LogEventListener, and again just below under
        // LogupBindListener.
        register(LogEventListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });

        // Second registration of LogUploadHandler. The class now sits in two service sets, but
        // sInstantiators keeps one entry for it, so this Callable replaces the one above. Both
        // Callables build a new LogUploadHandler, so newProvider(LogUploadHandler.class) behaves
        // the same either way.
        register(LogupBindListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });

        // Each of the five login API interfaces maps to one implementation. newProvider needs the
        // implementation class, for example LoginActionApi.class.
        register(ILoginActionApi.class, LoginActionApi.class, new Callable<LoginActionApi>() {
            @Override
            public LoginActionApi call() throws Exception {
                return new LoginActionApi();
            }
        });

        register(ILoginConfigApi.class, LoginConfigApi.class, new Callable<LoginConfigApi>() {
            @Override
            public LoginConfigApi call() throws Exception {
                return new LoginConfigApi();
            }
        });

        register(ILoginFacade.class, LoginFacadeApi.class, new Callable<LoginFacadeApi>() {
            @Override
            public LoginFacadeApi call() throws Exception {
                return new LoginFacadeApi();
            }
        });

        register(ILoginFunctionApi.class, LoginFunctionApi.class, new Callable<LoginFunctionApi>() {
            @Override
            public LoginFunctionApi call() throws Exception {
                return new LoginFunctionApi();
            }
        });

        register(ILoginStoreApi.class, LoginStoreApi.class, new Callable<LoginStoreApi>() {
            @Override
            public LoginStoreApi call() throws Exception {
                return new LoginStoreApi();
            }
        });

        // DLocationPlugin has two providers. VDRLocationPlugin comes first and
        // DefaultDLocationPlugin second.
        register(DLocationPlugin.class, VDRLocationPlugin.class, new Callable<VDRLocationPlugin>() {
            @Override
            public VDRLocationPlugin call() throws Exception {
                return new VDRLocationPlugin();
            }
        });

        register(DLocationPlugin.class, DefaultDLocationPlugin.class, new Callable<DefaultDLocationPlugin>() {
            @Override
            public DefaultDLocationPlugin call() throws Exception {
                return new DefaultDLocationPlugin();
            }
        });

        // IUserInfoProvider has one provider. The class passed to newProvider is
        // IUserInfoProviderImpl.class.
        register(IUserInfoProvider.class, IUserInfoProviderImpl.class, new Callable<IUserInfoProviderImpl>() {
            @Override
            public IUserInfoProviderImpl call() throws Exception {
                return new IUserInfoProviderImpl();
            }
        });

        // RpcClientFactory has one provider, HttpRpcClientFactory.
        register(RpcClientFactory.class, HttpRpcClientFactory.class, new Callable<HttpRpcClientFactory>() {
            @Override
            public HttpRpcClientFactory call() throws Exception {
                return new HttpRpcClientFactory();
            }
        });

        // RpcInterceptor collects seven providers in this order, from AuthInterceptor to
        // SignInterceptor. They are kept apart from the okhttp3.Interceptor set built later, even
        // where a class name there differs only by a suffix.
        register(RpcInterceptor.class, AuthInterceptor.class, new Callable<AuthInterceptor>() {
            @Override
            public AuthInterceptor call() throws Exception {
                return new AuthInterceptor();
            }
        });

        register(RpcInterceptor.class, IMNetAddHeaderTokenInterceptor.class, new Callable<IMNetAddHeaderTokenInterceptor>() {
            @Override
            public IMNetAddHeaderTokenInterceptor call() throws Exception {
                return new IMNetAddHeaderTokenInterceptor();
            }
        });

        register(RpcInterceptor.class, CashierInterception.class, new Callable<CashierInterception>() {
            @Override
            public CashierInterception call() throws Exception {
                return new CashierInterception();
            }
        });

        register(RpcInterceptor.class, LoginNetInterceptor.class, new Callable<LoginNetInterceptor>() {
            @Override
            public LoginNetInterceptor call() throws Exception {
                return new LoginNetInterceptor();
            }
        });

        register(RpcInterceptor.class, GHmCInterceptor.class, new Callable<GHmCInterceptor>() {
            @Override
            public GHmCInterceptor call() throws Exception {
                return new GHmCInterceptor();
            }
        });

        register(RpcInterceptor.class, DiChallengeInterceptor.class, new Callable<DiChallengeInterceptor>() {
            @Override
            public DiChallengeInterceptor call() throws Exception {
                return new DiChallengeInterceptor();
            }
        });

        // SignInterceptor is the seventh and last RpcInterceptor entry.
        register(RpcInterceptor.class, SignInterceptor.class, new Callable<SignInterceptor>() {
            @Override
            public SignInterceptor call() throws Exception {
                return new SignInterceptor();
            }
        });

        // Converter has two providers, HttpClientConverter first and InterceptorConverter second.
        register(Converter.class, HttpClientConverter.class, new Callable<HttpClientConverter>() {
            @Override
            public HttpClientConverter call() throws Exception {
                return new HttpClientConverter();
            }
        });

        register(Converter.class, InterceptorConverter.class, new Callable<InterceptorConverter>() {
            @Override
            public InterceptorConverter call() throws Exception {
                return new InterceptorConverter();
            }
        });

        // The two bridge interfaces each get one provider.
        register(IRNUniBridge.class, RNUniBridge.class, new Callable<RNUniBridge>() {
            @Override
            public RNUniBridge call() throws Exception {
                return new RNUniBridge();
            }
        });

        register(IFakeFusionBridge.class, FakeFusionBridge.class, new Callable<FakeFusionBridge>() {
            @Override
            public FakeFusionBridge call() throws Exception {
                return new FakeFusionBridge();
            }
        });

        // Five service interfaces from the valrelin service package each get the matching class
        // from the adapter packages, one provider per service.
        register(IMFEApolloService.class, MFEApolloService.class, new Callable<MFEApolloService>() {
            @Override
            public MFEApolloService call() throws Exception {
                return new MFEApolloService();
            }
        });

        register(IMFELoggerService.class, MFELoggerService.class, new Callable<MFELoggerService>() {
            @Override
            public MFELoggerService call() throws Exception {
                return new MFELoggerService();
            }
        });

        register(IMFENetworkService.class, MFENetworkService.class, new Callable<MFENetworkService>() {
            @Override
            public MFENetworkService call() throws Exception {
                return new MFENetworkService();
            }
        });

        register(IMFEStoreService.class, MFEStoreService.class, new Callable<MFEStoreService>() {
            @Override
            public MFEStoreService call() throws Exception {
                return new MFEStoreService();
            }
        });

        register(IMFETrackService.class, MFETrackService.class, new Callable<MFETrackService>() {
            @Override
            public MFETrackService call() throws Exception {
                return new MFETrackService();
            }
        });

        // IBTLocTransferService and IBTServiceInfoProvider each get one provider.
        register(IBTLocTransferService.class, BTLocTransferServiceImpl.class, new Callable<BTLocTransferServiceImpl>() {
            @Override
            public BTLocTransferServiceImpl call() throws Exception {
                return new BTLocTransferServiceImpl();
            }
        });

        register(IBTServiceInfoProvider.class, BTServiceInfoProviderImp.class, new Callable<BTServiceInfoProviderImp>() {
            @Override
            public BTServiceInfoProviderImp call() throws Exception {
                return new BTServiceInfoProviderImp();
            }
        });

        // Begins the okhttp3.Interceptor set. Its key is the okhttp3 interface, separate from both
        // the aoe Interceptor set and the RpcInterceptor set.
        register(okhttp3.Interceptor.class, IMNetAddHeaderTokenInterceptorRabbit.class, new Callable<IMNetAddHeaderTokenInterceptorRabbit>() {
            @Override
            public IMNetAddHeaderTokenInterceptorRabbit call() throws Exception {
                return new IMNetAddHeaderTokenInterceptorRabbit();
            }
        });

        register(okhttp3.Interceptor.class, Ok3CashierInterception.class, new Callable<Ok3CashierInterception>() {
            @Override
            public Ok3CashierInterception call() throws Exception {
                return new Ok3CashierInterception();
            }
        });

        register(okhttp3.Interceptor.class, AuthInterceptorRabbit.class, new Callable<AuthInterceptorRabbit>() {
            @Override
            public AuthInterceptorRabbit call() throws Exception {
                return new AuthInterceptorRabbit();
            }
        });

        register(okhttp3.Interceptor.class, SignInterceptorRabbit.class, new Callable<SignInterceptorRabbit>() {
            @Override
            public SignInterceptorRabbit call() throws Exception {
                return new SignInterceptorRabbit();
            }
        });

        // DiChallengeInterceptorRabbit is the fifth okhttp3.Interceptor entry.
        register(okhttp3.Interceptor.class, DiChallengeInterceptorRabbit.class, new Callable<DiChallengeInterceptorRabbit>() {
            @Override
            public DiChallengeInterceptorRabbit call() throws Exception {
                return new DiChallengeInterceptorRabbit();
            }
        });

        // DecodeConfig is registered in the middle of the okhttp3 interceptors. Each service type
        // has its own set, so this has no effect on their order.
        register(DecodeConfig.class, DefaultDecodeConfigImpl.class, new Callable<DefaultDecodeConfigImpl>() {
            @Override
            public DefaultDecodeConfigImpl call() throws Exception {
                return new DefaultDecodeConfigImpl();
            }
        });

        // Sixth and last okhttp3.Interceptor provider. It is registered after DecodeConfig, yet it
        // joins the same set as the five interceptors above, so get(okhttp3.Interceptor.class)
        // ends with GHmCInterceptorNew.
        register(okhttp3.Interceptor.class, GHmCInterceptorNew.class, new Callable<GHmCInterceptorNew>() {
            @Override
            public GHmCInterceptorNew call() throws Exception {
                return new GHmCInterceptorNew();
            }
        });
    }

    /**
     * Declared private so no instance or outside subclass can be created.
     */
    private ServiceRegistry() {
    }

    /**
     * Looks up the set for service and wraps it in an unmodifiable view, so callers can iterate it
     * but not add or remove entries. The view reads through to the live LinkedHashSet, so
     * providers registered for that service after this call appear in it. A service with no
     * registrations yields an empty set instead of null.
     */
    public static synchronized <S> Set<Class<? extends S>> get(Class<S> service) {
        // The raw Set cast drops the element type. It holds because register only ever adds a
        // Class<P> with P extends S to the set keyed by Class<S>.
        Set providers = (Set)sServices.get(service);
        return providers == null ? Collections.<Class<? extends S>>emptySet() : Collections.unmodifiableSet(providers);
    }

    /**
     * Looks up the Callable stored under the exact provider class and calls it. The argument must
     * be a registered provider class, such as HttpRpcClientFactory.class. For a class that was
     * never registered as a provider, such as the service type RpcClientFactory.class, the lookup
     * gives null and invoking call on it throws NullPointerException. Exceptions thrown by the
     * Callable pass out through the throws Exception clause.
     */
    public static synchronized <S> S newProvider(Class<? extends S> provider) throws Exception {
        Callable instantiator = (Callable)sInstantiators.get(provider);
        // The cast to S is unchecked. It holds for entries stored by register, whose Callable
        // produces an instance of the provider class, which is itself a subtype of S.
        return (S) instantiator.call();
    }

    /**
     * Adds a provider for callers outside the static block and builds its instances through
     * reflection. Both arguments are checked for null first, so a bad call fails with
     * IllegalArgumentException before either map changes.
     */
    public static synchronized <S, P extends S> void register(Class<S> service, final Class<P> provider) {
        if (service == null) {
            throw new IllegalArgumentException("service class is null");
        } else if (provider == null) {
            throw new IllegalArgumentException("provider class is null");
        } else {
            // Delegates to the private overload so that both paths share the same set and map
            // update. provider is final so the anonymous Callable can capture it.
            register(service, provider, new Callable<P>() {
                @Override
                public P call() throws Exception {
                    // Runs on each newProvider call, not at registration. It needs a no-argument
                    // constructor that this class can access; otherwise the reflective call throws
                    // when newProvider runs.
                    return provider.newInstance();
                }
            });
        }
    }

    /**
     * Appends provider to the set for service, creating the set on first use, then records the
     * instantiator under the provider class. This overload does no null checks; the public
     * overload does them before calling it, and the static block passes only class literals.
     * Registering a provider again for the same service leaves the set and its order unchanged,
     * but its Callable is replaced, so the last registration decides how newProvider builds it.
     */
    private static synchronized <S, P extends S> void register(Class<S> service, Class<P> provider, Callable<P> instantiator) {
        Set providers = sServices.get(service);
        if (providers == null) {
            // A LinkedHashSet keeps first-insertion order and ignores duplicates, which gives get
            // its stable ordering.
            providers = new LinkedHashSet();
        }

        providers.add(provider);
        // Storing the set back matters only when it was just created; for an existing set, the put
        // stores the same object again.
        sServices.put(service, providers);
        // Keyed by provider alone, so when one class is registered under two services, as
        // LogUploadHandler is, there is a single instantiator entry and the later call's Callable
        // wins.
        sInstantiators.put(provider, instantiator);
    }
}
