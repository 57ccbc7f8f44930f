/*
 * Registers 24 value-type adapters with a JsiValueRegister, creating a new instance of each. They
 * cover websocket events, tracker records, notify-center events, animations and key frames,
 * page-state events, gesture and view events, HTTP responses and errors, image-load events and
 * navigator pages. The static registerAdapters and the instance register make the same 24 calls in
 * the same order. A caller can therefore use the class directly or hold an instance through the
 * JsiValueAdapterRegister interface. The class keeps no state: each call builds fresh adapter
 * objects and passes them straight to the register it was given.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.adapter.http.HttpResponse$$JsiValueAdapter;
import com.didi.hummer2.adapter.http.HttpResponse$Error$$JsiValueAdapter;
import com.didi.hummer2.adapter.imageloader.OnImageLoadEvent$$JsiValueAdapter;
import com.didi.hummer2.adapter.navigator.NavPage$$JsiValueAdapter;
import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummer2.module.component.Tracker$JSErrorInfo$$JsiValueAdapter;
import com.didi.hummer2.module.component.Tracker$JSPerfCustomInfo$$JsiValueAdapter;
import com.didi.hummer2.module.component.notifycenter.NotifyCenterEvent$$JsiValueAdapter;
import com.didi.hummer2.module.component.websocket.CloseEvent$$JsiValueAdapter;
import com.didi.hummer2.module.component.websocket.ErrorEvent$$JsiValueAdapter;
import com.didi.hummer2.module.component.websocket.MessageEvent$$JsiValueAdapter;
import com.didi.hummer2.module.component.websocket.OpenEvent$$JsiValueAdapter;
import com.didi.hummer2.render.anim.HummerAnimation$$JsiValueAdapter;
import com.didi.hummer2.render.anim.KeyFrame$$JsiValueAdapter;
import com.didi.hummer2.render.event.PageStateEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.LongPressEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.PanEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.PinchEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.StatEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.SwipeEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.TapEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.guesture.TouchEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.view.InputEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.view.ScrollEvent$$JsiValueAdapter;
import com.didi.hummer2.render.event.view.SwitchEvent$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummer_framework implements JsiValueAdapterRegister {

    /**
     * Needs no instance of this class. A null invokerRegister throws NullPointerException on the
     * first call, before any adapter is registered. If an adapter constructor or a register call
     * throws part-way, the adapters already passed stay registered and the later ones are skipped.
     */
    public static void registerAdapters(JsiValueRegister invokerRegister) {
        // The four websocket event adapters come first, then the tracker, notify-center, animation
        // and page-state ones. Calling this method twice passes a second, separate set of 24
        // instances, and what happens to those repeats depends on the register.
        invokerRegister.register(new MessageEvent$$JsiValueAdapter());
        invokerRegister.register(new ErrorEvent$$JsiValueAdapter());
        invokerRegister.register(new CloseEvent$$JsiValueAdapter());
        invokerRegister.register(new OpenEvent$$JsiValueAdapter());
        invokerRegister.register(new Tracker$JSPerfCustomInfo$$JsiValueAdapter());
        invokerRegister.register(new Tracker$JSErrorInfo$$JsiValueAdapter());
        invokerRegister.register(new NotifyCenterEvent$$JsiValueAdapter());
        invokerRegister.register(new HummerAnimation$$JsiValueAdapter());
        invokerRegister.register(new KeyFrame$$JsiValueAdapter());
        invokerRegister.register(new PageStateEvent$$JsiValueAdapter());
        // The seven gesture event adapters are registered together, from swipe through pinch,
        // before the three view events for scroll, switch and input.
        invokerRegister.register(new SwipeEvent$$JsiValueAdapter());
        invokerRegister.register(new PanEvent$$JsiValueAdapter());
        invokerRegister.register(new TouchEvent$$JsiValueAdapter());
        invokerRegister.register(new LongPressEvent$$JsiValueAdapter());
        invokerRegister.register(new TapEvent$$JsiValueAdapter());
        invokerRegister.register(new StatEvent$$JsiValueAdapter());
        invokerRegister.register(new PinchEvent$$JsiValueAdapter());
        invokerRegister.register(new ScrollEvent$$JsiValueAdapter());
        invokerRegister.register(new SwitchEvent$$JsiValueAdapter());
        invokerRegister.register(new InputEvent$$JsiValueAdapter());
        // The HttpResponse type and its nested Error type each get their own adapter instance,
        // registered one after the other.
        invokerRegister.register(new HttpResponse$$JsiValueAdapter());
        invokerRegister.register(new HttpResponse$Error$$JsiValueAdapter());
        invokerRegister.register(new OnImageLoadEvent$$JsiValueAdapter());
        invokerRegister.register(new NavPage$$JsiValueAdapter());
    }

    /**
     * Uses the same list and order as registerAdapters. A caller that reaches this class only
     * through the JsiValueAdapterRegister interface sees only this set, so when adding or removing
     * an adapter, change both methods the same way.
     */
    @Override
    public void register(JsiValueRegister invokerRegister) {
        invokerRegister.register(new MessageEvent$$JsiValueAdapter());
        invokerRegister.register(new ErrorEvent$$JsiValueAdapter());
        invokerRegister.register(new CloseEvent$$JsiValueAdapter());
        invokerRegister.register(new OpenEvent$$JsiValueAdapter());
        invokerRegister.register(new Tracker$JSPerfCustomInfo$$JsiValueAdapter());
        invokerRegister.register(new Tracker$JSErrorInfo$$JsiValueAdapter());
        invokerRegister.register(new NotifyCenterEvent$$JsiValueAdapter());
        invokerRegister.register(new HummerAnimation$$JsiValueAdapter());
        invokerRegister.register(new KeyFrame$$JsiValueAdapter());
        invokerRegister.register(new PageStateEvent$$JsiValueAdapter());
        invokerRegister.register(new SwipeEvent$$JsiValueAdapter());
        invokerRegister.register(new PanEvent$$JsiValueAdapter());
        invokerRegister.register(new TouchEvent$$JsiValueAdapter());
        invokerRegister.register(new LongPressEvent$$JsiValueAdapter());
        invokerRegister.register(new TapEvent$$JsiValueAdapter());
        invokerRegister.register(new StatEvent$$JsiValueAdapter());
        invokerRegister.register(new PinchEvent$$JsiValueAdapter());
        invokerRegister.register(new ScrollEvent$$JsiValueAdapter());
        invokerRegister.register(new SwitchEvent$$JsiValueAdapter());
        invokerRegister.register(new InputEvent$$JsiValueAdapter());
        invokerRegister.register(new HttpResponse$$JsiValueAdapter());
        invokerRegister.register(new HttpResponse$Error$$JsiValueAdapter());
        invokerRegister.register(new OnImageLoadEvent$$JsiValueAdapter());
        invokerRegister.register(new NavPage$$JsiValueAdapter());
    }
}
