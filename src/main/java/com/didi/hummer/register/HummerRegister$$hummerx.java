/*
 * Bundles fourteen components for a Hummer JavaScript runtime, each made of a Java invoker object
 * plus a JavaScript class in one script that forwards calls through invoke. There are two ways to
 * deliver them. Constructing an instance fills a set of invoker objects and a ComponentJsCodeInfo
 * holder with the script, and the interface accessors b() and a() hand these out. The static
 * registerInvokers, reached directly or through c(), instead registers fresh invokers on a given
 * HummerContext and evaluates a script with the same content there at once. The two ways share no
 * objects, only the script text they carry.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.meta.ComponentInvokerIndex;
import com.didi.hummer.meta.ComponentJsCodeInfo;
import com.didi.hummerx.comp.Apollo$$Invoker;
import com.didi.hummerx.comp.Banner$$Invoker;
import com.didi.hummerx.comp.BottomSheetDialog$$Invoker;
import com.didi.hummerx.comp.Cache$$Invoker;
import com.didi.hummerx.comp.Cleaner$$Invoker;
import com.didi.hummerx.comp.HttpClient$$Invoker;
import com.didi.hummerx.comp.ImagePicker$$Invoker;
import com.didi.hummerx.comp.KopHttpClient$$Invoker;
import com.didi.hummerx.comp.Logger$$Invoker;
import com.didi.hummerx.comp.Omega$$Invoker;
import com.didi.hummerx.comp.Phone$$Invoker;
import com.didi.hummerx.comp.PhotoViewer$$Invoker;
import com.didi.hummerx.comp.UniPay$$Invoker;
import com.didi.hummerx.comp.WheelView$$Invoker;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements ComponentInvokerIndex so that a consumer of the index can read the invoker set and
 * the script from an instance. Each instance builds its own invoker objects, so two instances
 * never hold the same invoker objects.
 */
public class HummerRegister$$hummerx implements ComponentInvokerIndex {
    /**
     * Raw-typed set that addInvokers fills with fourteen invoker objects. Being a HashSet, its
     * iteration order does not follow the order of the add calls, so nothing that reads it can
     * rely on that order. The field is public and not final, so outside code can change or replace
     * it after construction, and b() returns whatever it holds at that moment.
     */
    public Set invokers = new HashSet();
    /**
     * Holder that loadJsCode fills with the component script and the name hummerx.js. Field
     * initializers run before the constructor body, so this object already exists when loadJsCode
     * uses it.
     */
    public ComponentJsCodeInfo jsCodeInfo = new ComponentJsCodeInfo();

    /**
     * Builds the whole index eagerly: both fields are populated before the constructor returns,
     * and the accessors do no further work. Each construction creates fourteen new invoker objects
     * and passes the full script string to a new holder.
     */
    public HummerRegister$$hummerx() {
        // Fills the set created by the field initializer. It touches only the invokers field.
        addInvokers();
        // Touches only jsCodeInfo and reads nothing that addInvokers writes, so the order of these
        // two calls does not change the finished state.
        loadJsCode();
    }

    /**
     * Interface accessor that returns the set field itself, not a copy. Changes a caller makes to
     * the returned set are therefore seen by this instance and by every later call.
     */
    @Override
    public Set b() {
        // This is null only if outside code has assigned null to the public field, since the
        // constructor always leaves a filled set there.
        return invokers;
    }

    /**
     * Interface accessor that returns the holder field itself, so every caller gets the same
     * object that loadJsCode filled.
     */
    @Override
    public ComponentJsCodeInfo a() {
        // Like b(), this returns null only after outside code has overwritten the public field.
        return jsCodeInfo;
    }

    /**
     * Creates one invoker per JavaScript class in the script, fourteen in all, in the same order
     * in which the script defines the classes. Every script class names its component both in
     * super(...) and as the first argument of invoke(...). A component added to the script without
     * a matching line here would exist in JavaScript but have no invoker in this set.
     */
    private void addInvokers() {
        // ImagePicker is instance-based in the script: its maxSize property is forwarded as
        // setMaxSize, and pickImage and takePhoto are forwarded under their own names. Each call
        // passes this.objID, so the native side receives the id of the specific JavaScript object.
        invokers.add(new ImagePicker$$Invoker());
        // Phone exposes a single instance method, call, which is forwarded with the object's id
        // and whatever transArgs produces from the caller's arguments.
        invokers.add(new Phone$$Invoker());
        // Cache is used only through static methods, which pass 0 where instance methods pass
        // this.objID. getDiskCacheSize is one of only four script methods that return what invoke
        // gives back; cleanDiskCache drops that result.
        invokers.add(new Cache$$Invoker());
        // UniPay has four instance methods, openUniPay, openUniPrepay, closePay and closePrePay.
        // Each is forwarded under the same name it has in the script, along with the object's id.
        invokers.add(new UniPay$$Invoker());
        // KopHttpClient has four static methods, post, post2, download and upload. Each sends id 0
        // and drops invoke's result, so a script caller always gets undefined back.
        invokers.add(new KopHttpClient$$Invoker());
        // WheelView has two properties, data and selectedPosition, which are forwarded as setData
        // and setSelectedPosition. It also has the methods setOnItemSelectedListener and
        // setRowHeight, which keep their own names.
        invokers.add(new WheelView$$Invoker());
        // Example: Logger.log('tag', 3) in the script runs transArgs('tag', 3), then calls
        // invoke('Logger', 0, 'log', ...) with the converted values spread out. The 0 takes the
        // place that this.objID has in instance methods.
        invokers.add(new Logger$$Invoker());
        // In PhotoViewer, the script's setClickListener is sent under the native method name
        // setClickEvent, so this is one place where the two sides use different names. The src
        // property is forwarded as setSrc, and show and hide keep their names.
        invokers.add(new PhotoViewer$$Invoker());
        // Banner has the most script members: a data property (forwarded as setData) plus six
        // instance methods, setCurrentItem and five on-prefixed ones. All six are sent under their
        // script names with the object's id.
        invokers.add(new Banner$$Invoker());
        // BottomSheetDialog has two properties, contentView and cancelable, which are forwarded as
        // setContentView and setCancelable. It also has the methods setContentHeight, show and
        // dismiss, all tied to the object's id.
        invokers.add(new BottomSheetDialog$$Invoker());
        // Omega has two static methods, trackEvent and trackError. Each sends id 0 and drops
        // invoke's result.
        invokers.add(new Omega$$Invoker());
        // Apollo is static-only. isApolloAllowed, readApolloParam and getHitGroup return invoke's
        // result to the script, while getAsyncToggle drops it.
        invokers.add(new Apollo$$Invoker());
        // Cleaner has a single static method, cleanAllAppData, which is forwarded with id 0.
        invokers.add(new Cleaner$$Invoker());
        // HttpClient's static get, post, download and upload partly share names with
        // KopHttpClient's methods. Because every call passes its own component name as invoke's
        // first argument, the two sets of methods stay apart.
        invokers.add(new HttpClient$$Invoker());
    }

    /**
     * Passes the whole script as one string, together with the name hummerx.js, to the holder.
     * registerInvokers evaluates its own copy under that same name.
     */
    private void loadJsCode() {
        // Every class extends Base and passes its own name to super. A setter first stores the raw
        // value in an underscore field, then converts it with transSingleArg and forwards it under
        // a set-prefixed name, so the getter returns the value as it was given rather than the
        // converted one. For example, maxSize = 5 stores 5 in _maxSize and sends
        // invoke('ImagePicker', this.objID, 'setMaxSize', transSingleArg(5)). Plain methods
        // convert all their arguments with transArgs and spread them into invoke. Each class ends
        // by storing itself on __GLOBAL__.
        jsCodeInfo.d("var ImagePicker = class ImagePicker extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('ImagePicker', ...args);\n" +
                "    }\n" +
                "    set maxSize(arg) {\n" +
                "        this._maxSize = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('ImagePicker', this.objID, 'setMaxSize', arg);\n" +
                "    }\n" +
                "    get maxSize() {\n" +
                "        return this._maxSize;\n" +
                "    }\n" +
                "    pickImage(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ImagePicker', this.objID, 'pickImage', ...args);\n" +
                "    }\n" +
                "    takePhoto(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ImagePicker', this.objID, 'takePhoto', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.ImagePicker = ImagePicker;\n" +
                "var Phone = class Phone extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Phone', ...args);\n" +
                "    }\n" +
                "    call(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Phone', this.objID, 'call', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Phone = Phone;\n" +
                "var Cache = class Cache extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Cache', ...args);\n" +
                "    }\n" +
                "    static getDiskCacheSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Cache', 0, 'getDiskCacheSize', ...args);\n" +
                "    }\n" +
                "    static cleanDiskCache(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Cache', 0, 'cleanDiskCache', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Cache = Cache;\n" +
                "var UniPay = class UniPay extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('UniPay', ...args);\n" +
                "    }\n" +
                "    openUniPay(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('UniPay', this.objID, 'openUniPay', ...args);\n" +
                "    }\n" +
                "    openUniPrepay(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('UniPay', this.objID, 'openUniPrepay', ...args);\n" +
                "    }\n" +
                "    closePay(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('UniPay', this.objID, 'closePay', ...args);\n" +
                "    }\n" +
                "    closePrePay(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('UniPay', this.objID, 'closePrePay', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.UniPay = UniPay;\n" +
                "var KopHttpClient = class KopHttpClient extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('KopHttpClient', ...args);\n" +
                "    }\n" +
                "    static post(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('KopHttpClient', 0, 'post', ...args);\n" +
                "    }\n" +
                "    static post2(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('KopHttpClient', 0, 'post2', ...args);\n" +
                "    }\n" +
                "    static download(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('KopHttpClient', 0, 'download', ...args);\n" +
                "    }\n" +
                "    static upload(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('KopHttpClient', 0, 'upload', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.KopHttpClient = KopHttpClient;\n" +
                "var WheelView = class WheelView extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('WheelView', ...args);\n" +
                "    }\n" +
                "    set data(arg) {\n" +
                "        this._data = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('WheelView', this.objID, 'setData', arg);\n" +
                "    }\n" +
                "    get data() {\n" +
                "        return this._data;\n" +
                "    }\n" +
                "    set selectedPosition(arg) {\n" +
                "        this._selectedPosition = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('WheelView', this.objID, 'setSelectedPosition', arg);\n" +
                "    }\n" +
                "    get selectedPosition() {\n" +
                "        return this._selectedPosition;\n" +
                "    }\n" +
                "    setOnItemSelectedListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('WheelView', this.objID, 'setOnItemSelectedListener', ...args);\n" +
                "    }\n" +
                "    setRowHeight(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('WheelView', this.objID, 'setRowHeight', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.WheelView = WheelView;\n" +
                "var Logger = class Logger extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Logger', ...args);\n" +
                "    }\n" +
                "    static log(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Logger', 0, 'log', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Logger = Logger;\n" +
                "var PhotoViewer = class PhotoViewer extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('PhotoViewer', ...args);\n" +
                "    }\n" +
                "    set src(arg) {\n" +
                "        this._src = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('PhotoViewer', this.objID, 'setSrc', arg);\n" +
                "    }\n" +
                "    get src() {\n" +
                "        return this._src;\n" +
                "    }\n" +
                "    show(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('PhotoViewer', this.objID, 'show', ...args);\n" +
                "    }\n" +
                "    hide(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('PhotoViewer', this.objID, 'hide', ...args);\n" +
                "    }\n" +
                "    setClickListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('PhotoViewer', this.objID, 'setClickEvent', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.PhotoViewer = PhotoViewer;\n" +
                "var Banner = class Banner extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Banner', ...args);\n" +
                "    }\n" +
                "    set data(arg) {\n" +
                "        this._data = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Banner', this.objID, 'setData', arg);\n" +
                "    }\n" +
                "    get data() {\n" +
                "        return this._data;\n" +
                "    }\n" +
                "    setCurrentItem(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'setCurrentItem', ...args);\n" +
                "    }\n" +
                "    onPageChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'onPageChange', ...args);\n" +
                "    }\n" +
                "    onPageScroll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'onPageScroll', ...args);\n" +
                "    }\n" +
                "    onPageScrollStateChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'onPageScrollStateChange', ...args);\n" +
                "    }\n" +
                "    onItemClick(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'onItemClick', ...args);\n" +
                "    }\n" +
                "    onItemView(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Banner', this.objID, 'onItemView', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Banner = Banner;\n" +
                "var BottomSheetDialog = class BottomSheetDialog extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('BottomSheetDialog', ...args);\n" +
                "    }\n" +
                "    set contentView(arg) {\n" +
                "        this._contentView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('BottomSheetDialog', this.objID, 'setContentView', arg);\n" +
                "    }\n" +
                "    get contentView() {\n" +
                "        return this._contentView;\n" +
                "    }\n" +
                "    set cancelable(arg) {\n" +
                "        this._cancelable = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('BottomSheetDialog', this.objID, 'setCancelable', arg);\n" +
                "    }\n" +
                "    get cancelable() {\n" +
                "        return this._cancelable;\n" +
                "    }\n" +
                "    setContentHeight(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('BottomSheetDialog', this.objID, 'setContentHeight', ...args);\n" +
                "    }\n" +
                "    show(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('BottomSheetDialog', this.objID, 'show', ...args);\n" +
                "    }\n" +
                "    dismiss(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('BottomSheetDialog', this.objID, 'dismiss', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.BottomSheetDialog = BottomSheetDialog;\n" +
                "var Omega = class Omega extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Omega', ...args);\n" +
                "    }\n" +
                "    static trackEvent(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Omega', 0, 'trackEvent', ...args);\n" +
                "    }\n" +
                "    static trackError(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Omega', 0, 'trackError', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Omega = Omega;\n" +
                "var Apollo = class Apollo extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Apollo', ...args);\n" +
                "    }\n" +
                "    static isApolloAllowed(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Apollo', 0, 'isApolloAllowed', ...args);\n" +
                "    }\n" +
                "    static readApolloParam(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Apollo', 0, 'readApolloParam', ...args);\n" +
                "    }\n" +
                "    static getHitGroup(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Apollo', 0, 'getHitGroup', ...args);\n" +
                "    }\n" +
                "    static getAsyncToggle(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Apollo', 0, 'getAsyncToggle', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Apollo = Apollo;\n" +
                "var Cleaner = class Cleaner extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Cleaner', ...args);\n" +
                "    }\n" +
                "    static cleanAllAppData(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Cleaner', 0, 'cleanAllAppData', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Cleaner = Cleaner;\n" +
                "var HttpClient = class HttpClient extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('HttpClient', ...args);\n" +
                "    }\n" +
                "    static get(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HttpClient', 0, 'get', ...args);\n" +
                "    }\n" +
                "    static post(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HttpClient', 0, 'post', ...args);\n" +
                "    }\n" +
                "    static download(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HttpClient', 0, 'download', ...args);\n" +
                "    }\n" +
                "    static upload(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HttpClient', 0, 'upload', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.HttpClient = HttpClient;\n",
                "hummerx.js");
    }

    /**
     * Short static entry point that only delegates to registerInvokers, so both names do the same
     * work. Each call registers fresh invoker objects and evaluates the script again.
     */
    public static void c(HummerContext hummerContext) {
        registerInvokers(hummerContext);
    }

    /**
     * Applies the components directly to the given context without building an instance: it passes
     * fourteen new invoker objects to registerInvoker and then evaluates the script under the name
     * hummerx.js. A null context fails with a NullPointerException at the first call, before
     * anything is registered.
     */
    public static void registerInvokers(HummerContext hummerContext) {
        // This is the same list of fourteen components, in the same order, as addInvokers. Each
        // object here is new, so none is shared with any instance's set.
        hummerContext.registerInvoker(new ImagePicker$$Invoker());
        hummerContext.registerInvoker(new Phone$$Invoker());
        hummerContext.registerInvoker(new Cache$$Invoker());
        hummerContext.registerInvoker(new UniPay$$Invoker());
        hummerContext.registerInvoker(new KopHttpClient$$Invoker());
        hummerContext.registerInvoker(new WheelView$$Invoker());
        hummerContext.registerInvoker(new Logger$$Invoker());
        hummerContext.registerInvoker(new PhotoViewer$$Invoker());
        hummerContext.registerInvoker(new Banner$$Invoker());
        hummerContext.registerInvoker(new BottomSheetDialog$$Invoker());
        hummerContext.registerInvoker(new Omega$$Invoker());
        hummerContext.registerInvoker(new Apollo$$Invoker());
        hummerContext.registerInvoker(new Cleaner$$Invoker());
        hummerContext.registerInvoker(new HttpClient$$Invoker());

        // Evaluating the script defines each class and stores it on __GLOBAL__. Base and
        // __GLOBAL__ must already exist in the context, because extends Base and the global
        // assignment are resolved while the script runs. transArgs, transSingleArg and invoke are
        // looked up only later, when a method is called. The invokers are registered above, so
        // they are in place before any script code can reach them.
        hummerContext.evaluateJavaScript(componentJs, "hummerx.js");
    }

    /**
     * Public constant whose content matches the script that loadJsCode passes to the holder. A
     * component changed in one string but not the other would leave the instance path and the
     * static path offering different JavaScript APIs. The string must also parse as a whole: a
     * syntax error anywhere stops the entire script from running, so none of the fourteen classes
     * would be defined.
     */
    public static final String componentJs = "var ImagePicker = class ImagePicker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('ImagePicker', ...args);\n" +
            "    }\n" +
            "    set maxSize(arg) {\n" +
            "        this._maxSize = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('ImagePicker', this.objID, 'setMaxSize', arg);\n" +
            "    }\n" +
            "    get maxSize() {\n" +
            "        return this._maxSize;\n" +
            "    }\n" +
            "    pickImage(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ImagePicker', this.objID, 'pickImage', ...args);\n" +
            "    }\n" +
            "    takePhoto(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ImagePicker', this.objID, 'takePhoto', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.ImagePicker = ImagePicker;\n" +
            "var Phone = class Phone extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Phone', ...args);\n" +
            "    }\n" +
            "    call(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Phone', this.objID, 'call', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Phone = Phone;\n" +
            "var Cache = class Cache extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Cache', ...args);\n" +
            "    }\n" +
            "    static getDiskCacheSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Cache', 0, 'getDiskCacheSize', ...args);\n" +
            "    }\n" +
            "    static cleanDiskCache(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Cache', 0, 'cleanDiskCache', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Cache = Cache;\n" +
            "var UniPay = class UniPay extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UniPay', ...args);\n" +
            "    }\n" +
            "    openUniPay(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UniPay', this.objID, 'openUniPay', ...args);\n" +
            "    }\n" +
            "    openUniPrepay(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UniPay', this.objID, 'openUniPrepay', ...args);\n" +
            "    }\n" +
            "    closePay(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UniPay', this.objID, 'closePay', ...args);\n" +
            "    }\n" +
            "    closePrePay(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UniPay', this.objID, 'closePrePay', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UniPay = UniPay;\n" +
            "var KopHttpClient = class KopHttpClient extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('KopHttpClient', ...args);\n" +
            "    }\n" +
            "    static post(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'post', ...args);\n" +
            "    }\n" +
            "    static post2(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'post2', ...args);\n" +
            "    }\n" +
            "    static download(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'download', ...args);\n" +
            "    }\n" +
            "    static upload(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'upload', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.KopHttpClient = KopHttpClient;\n" +
            "var WheelView = class WheelView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('WheelView', ...args);\n" +
            "    }\n" +
            "    set data(arg) {\n" +
            "        this._data = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('WheelView', this.objID, 'setData', arg);\n" +
            "    }\n" +
            "    get data() {\n" +
            "        return this._data;\n" +
            "    }\n" +
            "    set selectedPosition(arg) {\n" +
            "        this._selectedPosition = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('WheelView', this.objID, 'setSelectedPosition', arg);\n" +
            "    }\n" +
            "    get selectedPosition() {\n" +
            "        return this._selectedPosition;\n" +
            "    }\n" +
            "    setOnItemSelectedListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('WheelView', this.objID, 'setOnItemSelectedListener', ...args);\n" +
            "    }\n" +
            "    setRowHeight(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('WheelView', this.objID, 'setRowHeight', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.WheelView = WheelView;\n" +
            "var Logger = class Logger extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Logger', ...args);\n" +
            "    }\n" +
            "    static log(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Logger', 0, 'log', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Logger = Logger;\n" +
            "var PhotoViewer = class PhotoViewer extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('PhotoViewer', ...args);\n" +
            "    }\n" +
            "    set src(arg) {\n" +
            "        this._src = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('PhotoViewer', this.objID, 'setSrc', arg);\n" +
            "    }\n" +
            "    get src() {\n" +
            "        return this._src;\n" +
            "    }\n" +
            "    show(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('PhotoViewer', this.objID, 'show', ...args);\n" +
            "    }\n" +
            "    hide(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('PhotoViewer', this.objID, 'hide', ...args);\n" +
            "    }\n" +
            "    setClickListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('PhotoViewer', this.objID, 'setClickEvent', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.PhotoViewer = PhotoViewer;\n" +
            "var Banner = class Banner extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Banner', ...args);\n" +
            "    }\n" +
            "    set data(arg) {\n" +
            "        this._data = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Banner', this.objID, 'setData', arg);\n" +
            "    }\n" +
            "    get data() {\n" +
            "        return this._data;\n" +
            "    }\n" +
            "    setCurrentItem(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'setCurrentItem', ...args);\n" +
            "    }\n" +
            "    onPageChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageChange', ...args);\n" +
            "    }\n" +
            "    onPageScroll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageScroll', ...args);\n" +
            "    }\n" +
            "    onPageScrollStateChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageScrollStateChange', ...args);\n" +
            "    }\n" +
            "    onItemClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onItemClick', ...args);\n" +
            "    }\n" +
            "    onItemView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onItemView', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Banner = Banner;\n" +
            "var BottomSheetDialog = class BottomSheetDialog extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('BottomSheetDialog', ...args);\n" +
            "    }\n" +
            "    set contentView(arg) {\n" +
            "        this._contentView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'setContentView', arg);\n" +
            "    }\n" +
            "    get contentView() {\n" +
            "        return this._contentView;\n" +
            "    }\n" +
            "    set cancelable(arg) {\n" +
            "        this._cancelable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'setCancelable', arg);\n" +
            "    }\n" +
            "    get cancelable() {\n" +
            "        return this._cancelable;\n" +
            "    }\n" +
            "    setContentHeight(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'setContentHeight', ...args);\n" +
            "    }\n" +
            "    show(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'show', ...args);\n" +
            "    }\n" +
            "    dismiss(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'dismiss', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.BottomSheetDialog = BottomSheetDialog;\n" +
            "var Omega = class Omega extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Omega', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Omega', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "    static trackError(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Omega', 0, 'trackError', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Omega = Omega;\n" +
            "var Apollo = class Apollo extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Apollo', ...args);\n" +
            "    }\n" +
            "    static isApolloAllowed(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Apollo', 0, 'isApolloAllowed', ...args);\n" +
            "    }\n" +
            "    static readApolloParam(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Apollo', 0, 'readApolloParam', ...args);\n" +
            "    }\n" +
            "    static getHitGroup(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Apollo', 0, 'getHitGroup', ...args);\n" +
            "    }\n" +
            "    static getAsyncToggle(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Apollo', 0, 'getAsyncToggle', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Apollo = Apollo;\n" +
            "var Cleaner = class Cleaner extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Cleaner', ...args);\n" +
            "    }\n" +
            "    static cleanAllAppData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Cleaner', 0, 'cleanAllAppData', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Cleaner = Cleaner;\n" +
            "var HttpClient = class HttpClient extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HttpClient', ...args);\n" +
            "    }\n" +
            "    static get(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'get', ...args);\n" +
            "    }\n" +
            "    static post(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'post', ...args);\n" +
            "    }\n" +
            "    static download(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'download', ...args);\n" +
            "    }\n" +
            "    static upload(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'upload', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HttpClient = HttpClient;\n";
}
