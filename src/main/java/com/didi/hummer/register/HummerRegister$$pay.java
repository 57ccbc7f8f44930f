/*
 * Registers the pay module's native components with a Hummer context, then installs their
 * JavaScript front ends. registerComponents adds one invoker object per component. It then
 * evaluates payScript, which defines a JavaScript class for each of the same eleven names and
 * publishes it on __GLOBAL__. Each script class forwards its methods and property setters to the
 * shared invoke function, passing the component name, the object's objID and a native method name.
 * The invokers and the script classes are therefore two halves of one bridge, matched by name. The
 * class holds no state beyond the constant script text.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.pay.web.UPLoadScript$$Invoker;
import com.didi.pay.widget.Button$$Invoker;
import com.didi.pay.widget.Image$$Invoker;
import com.didi.pay.widget.ScrollYogaView$$Invoker;
import com.didi.pay.widget.Text$$Invoker;
import com.didi.pay.widget.UPActivityIndicator$$Invoker;
import com.didi.pay.widget.UPAnimateImageView$$Invoker;
import com.didi.pay.widget.UPLoadingView$$Invoker;
import com.didi.pay.widget.UPScrollView$$Invoker;
import com.didi.pay.widget.UPSuccessView$$Invoker;
import com.didi.pay.widget.View$$Invoker;

/**
 * Has only static members, so it is used without an instance and the caller passes the context on
 * each call. Calling registerComponents twice on the same context runs both the eleven
 * registrations and the script evaluation a second time.
 */
public class HummerRegister$$pay {
  /**
   * Works in two fixed steps on the given context: first the eleven registerInvoker calls, then
   * one evaluateJavaScript call. Because registration comes first, every invoker is already in the
   * context by the time the script's classes exist and page code can call them. A null context
   * fails with a NullPointerException at the first registerInvoker call, before anything is
   * registered or evaluated.
   */
  public static void registerComponents(HummerContext hummer) {
      // Each invoker here pairs with the script class of the same name, which passes that name as
      // the first argument to invoke. Adding or renaming a component means changing both this list
      // and payScript so the names stay matched. For example, the JavaScript Text class sends
      // addClick, setText, setRichText, setFormattedText and setTextCopyEnable under the name
      // Text.
      hummer.registerInvoker(new Text$$Invoker());
      // The script's Image class sends addClick, beginAnimation, endAnimation and load, plus
      // setSrc, setGifSrc and setGifRepeatCount from its src, gifSrc and gifRepeatCount setters.
      hummer.registerInvoker(new Image$$Invoker());
      // The UPActivityIndicator script class sends only startAnimating and stopAnimating, each
      // with the arguments as converted by transArgs.
      hummer.registerInvoker(new UPActivityIndicator$$Invoker());
      // ScrollYogaView and View get identical method lists in the script: child insertion and
      // removal, getElementById, layout, empty, addClick and animation calls. In both, the
      // JavaScript zPosition method sends the native name setZPosition, so their invokers receive
      // the same method names.
      hummer.registerInvoker(new ScrollYogaView$$Invoker());
      // The Button script class sends addClick, beginAnimation and endAnimation, and its text,
      // pressed and disabled setters send setText, setPressed and setDisabled.
      hummer.registerInvoker(new Button$$Invoker());
      // UPScrollView differs from the other containers. Its script class sends appendChild to the
      // native side as add and removeChild as remove, so this invoker receives those names rather
      // than appendChild or removeChild. It also receives setInset, fullScroll, removeAll and
      // updateContentSize.
      hummer.registerInvoker(new UPScrollView$$Invoker());
      // The UPSuccessView script class has a single method, animate, forwarded unchanged.
      hummer.registerInvoker(new UPSuccessView$$Invoker());
      hummer.registerInvoker(new View$$Invoker());
      // UPAnimateImageView receives startAnimating and stopAnimating like UPActivityIndicator,
      // plus setAnimateInfo.
      hummer.registerInvoker(new UPAnimateImageView$$Invoker());
      // The UPLoadingView script class sends only start and stop.
      hummer.registerInvoker(new UPLoadingView$$Invoker());
      // UPLoadScript comes from the web package rather than the widget package. Its script class
      // is used through a static loadScript method that passes 0 in place of an objID, so that
      // call is tied to no instance created in JavaScript.
      hummer.registerInvoker(new UPLoadScript$$Invoker());

      // Evaluated under the name pay.js. The script only defines classes and assigns them to
      // __GLOBAL__, and it makes no invoke calls while it runs. It relies on Base, invoke,
      // transArgs, transSingleArg and __GLOBAL__ already being defined in the context. If Base is
      // missing, the first class definition throws a ReferenceError and the classes after it are
      // never defined.
      hummer.evaluateJavaScript(payScript, "pay.js");
  }

  /**
   * Every script method runs its arguments through transArgs and spreads the result into
   * invoke(className, this.objID, methodName, ...); only getElementById returns invoke's result,
   * and the rest return undefined. Setters store the raw value in an underscore field before
   * converting it with transSingleArg, and getters read that field back, so a getter never asks
   * the native side. For example, button.disabled = true stores _disabled = true and calls
   * invoke('Button', objID, 'setDisabled', transSingleArg(true)). Reading button.disabled then
   * yields true; before any assignment it yields undefined.
   */
  public static final String payScript = "var Text = class Text extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Text', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Text', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    set text(arg) {\n" +
          "        this._text = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setText', arg);\n" +
          "    }\n" +
          "    get text() {\n" +
          "        return this._text;\n" +
          "    }\n" +
          "    set richText(arg) {\n" +
          "        this._richText = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setRichText', arg);\n" +
          "    }\n" +
          "    get richText() {\n" +
          "        return this._richText;\n" +
          "    }\n" +
          "    set formattedText(arg) {\n" +
          "        this._formattedText = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setFormattedText', arg);\n" +
          "    }\n" +
          "    get formattedText() {\n" +
          "        return this._formattedText;\n" +
          "    }\n" +
          "    set textCopyEnable(arg) {\n" +
          "        this._textCopyEnable = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setTextCopyEnable', arg);\n" +
          "    }\n" +
          "    get textCopyEnable() {\n" +
          "        return this._textCopyEnable;\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Text = Text;\n" +
          "var Image = class Image extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Image', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    set src(arg) {\n" +
          "        this._src = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setSrc', arg);\n" +
          "    }\n" +
          "    get src() {\n" +
          "        return this._src;\n" +
          "    }\n" +
          "    set gifSrc(arg) {\n" +
          "        this._gifSrc = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setGifSrc', arg);\n" +
          "    }\n" +
          "    get gifSrc() {\n" +
          "        return this._gifSrc;\n" +
          "    }\n" +
          "    set gifRepeatCount(arg) {\n" +
          "        this._gifRepeatCount = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setGifRepeatCount', arg);\n" +
          "    }\n" +
          "    get gifRepeatCount() {\n" +
          "        return this._gifRepeatCount;\n" +
          "    }\n" +
          "    load(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'load', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Image = Image;\n" +
          "var UPActivityIndicator = class UPActivityIndicator extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPActivityIndicator', ...args);\n" +
          "    }\n" +
          "    startAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPActivityIndicator', this.objID, 'startAnimating', ...args);\n" +
          "    }\n" +
          "    stopAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPActivityIndicator', this.objID, 'stopAnimating', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPActivityIndicator = UPActivityIndicator;\n" +
          "var ScrollYogaView = class ScrollYogaView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('ScrollYogaView', ...args);\n" +
          "    }\n" +
          "    zPosition(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'setZPosition', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'appendChild', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'removeChild', ...args);\n" +
          "    }\n" +
          "    insertBefore(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'insertBefore', ...args);\n" +
          "    }\n" +
          "    replaceChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'replaceChild', ...args);\n" +
          "    }\n" +
          "    getElementById(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        return invoke('ScrollYogaView', this.objID, 'getElementById', ...args);\n" +
          "    }\n" +
          "    layout(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'layout', ...args);\n" +
          "    }\n" +
          "    empty(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'empty', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.ScrollYogaView = ScrollYogaView;\n" +
          "var Button = class Button extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Button', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    set text(arg) {\n" +
          "        this._text = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setText', arg);\n" +
          "    }\n" +
          "    get text() {\n" +
          "        return this._text;\n" +
          "    }\n" +
          "    set pressed(arg) {\n" +
          "        this._pressed = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setPressed', arg);\n" +
          "    }\n" +
          "    get pressed() {\n" +
          "        return this._pressed;\n" +
          "    }\n" +
          "    set disabled(arg) {\n" +
          "        this._disabled = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setDisabled', arg);\n" +
          "    }\n" +
          "    get disabled() {\n" +
          "        return this._disabled;\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Button = Button;\n" +
          "var UPScrollView = class UPScrollView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPScrollView', ...args);\n" +
          "    }\n" +
          "    set inset(arg) {\n" +
          "        this._inset = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('UPScrollView', this.objID, 'setInset', arg);\n" +
          "    }\n" +
          "    get inset() {\n" +
          "        return this._inset;\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'add', ...args);\n" +
          "    }\n" +
          "    fullScroll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'fullScroll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'remove', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    updateContentSize(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'updateContentSize', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPScrollView = UPScrollView;\n" +
          "var UPSuccessView = class UPSuccessView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPSuccessView', ...args);\n" +
          "    }\n" +
          "    animate(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPSuccessView', this.objID, 'animate', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPSuccessView = UPSuccessView;\n" +
          "var View = class View extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('View', ...args);\n" +
          "    }\n" +
          "    zPosition(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'setZPosition', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'appendChild', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'removeChild', ...args);\n" +
          "    }\n" +
          "    insertBefore(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'insertBefore', ...args);\n" +
          "    }\n" +
          "    replaceChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'replaceChild', ...args);\n" +
          "    }\n" +
          "    getElementById(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        return invoke('View', this.objID, 'getElementById', ...args);\n" +
          "    }\n" +
          "    layout(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'layout', ...args);\n" +
          "    }\n" +
          "    empty(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'empty', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.View = View;\n" +
          "var UPAnimateImageView = class UPAnimateImageView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPAnimateImageView', ...args);\n" +
          "    }\n" +
          "    startAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'startAnimating', ...args);\n" +
          "    }\n" +
          "    stopAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'stopAnimating', ...args);\n" +
          "    }\n" +
          "    setAnimateInfo(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'setAnimateInfo', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPAnimateImageView = UPAnimateImageView;\n" +
          "var UPLoadingView = class UPLoadingView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPLoadingView', ...args);\n" +
          "    }\n" +
          "    start(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadingView', this.objID, 'start', ...args);\n" +
          "    }\n" +
          "    stop(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadingView', this.objID, 'stop', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPLoadingView = UPLoadingView;\n" +
          "var UPLoadScript = class UPLoadScript extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPLoadScript', ...args);\n" +
          "    }\n" +
          "    static loadScript(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadScript', 0, 'loadScript', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPLoadScript = UPLoadScript;\n";
}
