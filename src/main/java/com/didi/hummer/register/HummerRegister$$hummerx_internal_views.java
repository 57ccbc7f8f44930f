/*
 * Exposes two native view components, a staged panel and a date picker, to JavaScript in a Hummer
 * context. One invoker per component is registered, then a single script is evaluated that defines
 * both JS classes and assigns each one to __GLOBAL__. Unlike the static-only modules, every method
 * here is an instance method that sends this.objID. A JS object must therefore be built with new,
 * whose constructor hands the class name to Base, before any of its methods can reach the native
 * side.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.views.HMXIDatePickerView$$Invoker;
import com.didi.hummerx.internal.views.SDDJStagePanelView$$Invoker;

/**
 * SDDJStagePanelView has eleven instance methods, and getCurrentStage is the only one that returns
 * the invoke result. HMXIDatePickerView has two, setConfig and setOnTimeSelectedListener, and
 * neither returns a value, so JS callers get undefined from them.
 */
public class HummerRegister$$hummerx_internal_views implements HummerModuleRegister {

  // JS binding classes evaluated in the Hummer context
  public static final String viewsScript = "var SDDJStagePanelView = class SDDJStagePanelView extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('SDDJStagePanelView', ...args);\n" +
      "    }\n" +
      "    setStagePanelHeights(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setStagePanelHeights', ...args);\n" +
      "    }\n" +
      "    setStagePanelContentView(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setStagePanelContentView', ...args);\n" +
      "    }\n" +
      "    setLeftSuspendedView(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setLeftSuspendedView', ...args);\n" +
      "    }\n" +
      "    setRightSuspendedView(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setRightSuspendedView', ...args);\n" +
      "    }\n" +
      "    getCurrentStage(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        return invoke('SDDJStagePanelView', this.objID, 'getCurrentStage', ...args);\n" +
      "    }\n" +
      "    setSuspendedViewFadeOut(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setSuspendedViewFadeOut', ...args);\n" +
      "    }\n" +
      "    moveToStage(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'moveToStage', ...args);\n" +
      "    }\n" +
      "    setPreparedCallback(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setPreparedCallback', ...args);\n" +
      "    }\n" +
      "    setStageSlideChangingListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setStageSlideChangingListener', ...args);\n" +
      "    }\n" +
      "    setStageSlideStartListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setStageSlideStartListener', ...args);\n" +
      "    }\n" +
      "    setStageSlideStopListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('SDDJStagePanelView', this.objID, 'setStageSlideStopListener', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.SDDJStagePanelView = SDDJStagePanelView;\n" +
      "var HMXIDatePickerView = class HMXIDatePickerView extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('HMXIDatePickerView', ...args);\n" +
      "    }\n" +
      "    setConfig(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXIDatePickerView', this.objID, 'setConfig', ...args);\n" +
      "    }\n" +
      "    setOnTimeSelectedListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXIDatePickerView', this.objID, 'setOnTimeSelectedListener', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.HMXIDatePickerView = HMXIDatePickerView;\n";

  /**
   * The module name is the class's fully qualified name written out as a literal, so moving or
   * renaming the class does not update it.
   */
  @Override
  public String getModuleName() {
    return "com.didi.hummer.register.HummerRegister$$hummerx_internal_views";
  }

  @Override
  public void a(HummerContext context) {
    // Both invokers are registered before the combined script is evaluated, so the native handler
    // for each class is present when either class is defined. Adding a new class to viewsScript
    // needs a matching registerInvoker call here and in install.
    context.registerInvoker(new SDDJStagePanelView$$Invoker());
    context.registerInvoker(new HMXIDatePickerView$$Invoker());
    // A call such as panel.moveToStage(2) in the evaluated script becomes
    // invoke('SDDJStagePanelView', panel.objID, 'moveToStage', ...) with the transArgs result of 2
    // as its arguments.
    context.evaluateJavaScript(viewsScript, "hummerx_internal_views.js");
  }

  /**
   * Static duplicate of a that performs the same registrations and evaluation. Any change to one
   * must be mirrored in the other.
   */
  public static void install(HummerContext context) {
    context.registerInvoker(new SDDJStagePanelView$$Invoker());
    context.registerInvoker(new HMXIDatePickerView$$Invoker());
    context.evaluateJavaScript(viewsScript, "hummerx_internal_views.js");
  }
}
