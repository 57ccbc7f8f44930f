/*
 * Holds one named namespace: its fixed config and the script contexts registered to it.
 * HummerEngine adds and removes contexts and sends notify-center events through
 * notifyScriptContexts, all while holding the engine's lock. Each event is passed to every context
 * in the list.
 */
package com.didi.drn.hummer.framework;

import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;

import java.util.ArrayList;
import java.util.List;

public class HummerNameSpace {

    public final String namespace;
    public final HummerDrnConfig config;

    public final List<HummerScriptContext> scriptContexts;

    public HummerNameSpace(String namespace, HummerDrnConfig config) {
        this.namespace = namespace;
        this.config = config;

        this.scriptContexts = new ArrayList<>();

    }

    /**
     * Duplicates are not checked: a context added twice gets each event twice, and one remove
     * deletes only the first copy.
     */
    public void addScriptContext(HummerScriptContext ctx) {
        scriptContexts.add(ctx);
    }

    public HummerDrnConfig getConfig() {
        return config;
    }

    public String getNamespace() {
        return namespace;
    }

    public void removeScriptContext(HummerScriptContext ctx) {
        scriptContexts.remove(ctx);
    }

    public void notifyScriptContexts(String name, NotifyCenterEvent event) {
        // 创建当前集合的副本，迭代器在复制的集合上
        List<HummerScriptContext> scriptContexts = new ArrayList<>(this.scriptContexts);
        // 遍历
        for (HummerScriptContext ctx : scriptContexts) {
            ctx.triggerSelfEvent(name, event);
        }
    }

}
