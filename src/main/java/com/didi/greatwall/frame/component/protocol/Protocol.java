/*
 * Resolves flow steps and switches between them. navigateByResult logs a ProcedureResult, builds
 * an IProcedure for its procedureType, loads the Component registered under that procedure's
 * component key, and hands them to executeNextComponent. navigate instead passes a next procedure
 * id to GreatWallProgressHelper. executeNextComponent pauses the current component, creates,
 * starts and resumes the next one with converted params and a fresh ComponentListenerAdapter, then
 * stops and destroys the current one. Exceptions caught in either navigation method reach the
 * listener as code 101.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;

import com.didi.greatwall.frame.component.act.GreatWallProgressHelper;
import com.didi.greatwall.frame.component.convert.ComponentParamsConvert;
import com.didi.greatwall.frame.component.convert.DefaultParamsConvert;
import com.didi.greatwall.frame.component.procedure.DefaultProcedure;
import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Collections;

/**
 * 协议
 */
public final class Protocol {

    public static GLogger LOG = GLogger.createDefault();

    public static void executeNextComponent(Context context,
                                            ComponentParamsConvert componentParamsConvert,
                                            ProcedureComponent current,
                                            ProcedureComponent next,
                                            ComponentListener externalListener) {

        // The two components overlap: the old one is only paused here and stays alive while the
        // next is created and started. It is stopped and destroyed last.
        if (current != null) {
            // 需要暂停上一个组件
            ComponentExecutor.pause(current.getComponent());
            try {
                LOG.logInfo("Protocol executeNextComponent pause " + current.getProcedure().getAlias());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        {
            // The adapter wraps externalListener, so if that listener is the previous step's
            // ComponentListenerAdapter, its collected JSON and outer listener carry over. If next
            // has no component, nothing is started, but the current component is still torn down
            // below.
            ComponentListenerAdapter adapter = Protocol.createListenerAdapter(context, next, externalListener);
            if (next.getComponent() != null) {

                    Component component = next.getComponent();
                    // Params come from the type-specific converter, applied to the result and to
                    // the token, data and params held in Constants.params.
                    ComponentExecutor.create(component,
                            context, componentParamsConvert.convert(next.getResult(),
                                    Constants.params.getToken(), Constants.params.getData(),
                                    Constants.params.getParams()), adapter);
                    ComponentExecutor.startAndResume(component);
                    // The procedure result is reported only once the component is running. Errors
                    // there are printed and ignored.
                    deliverResult(next);
                    try {
                        LOG.logInfo("Protocol executeNextComponent create " + next.getProcedure().getAlias());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        }

        if (current != null) {
            ComponentExecutor.stopAndDestroy(current.getComponent());
            try {
                LOG.logInfo("Protocol executeNextComponent stopAndDestroy " + current.getProcedure().getAlias());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deliverResult(ProcedureComponent procedureComponent) {
        try {
            procedureComponent.getProcedure().reportProcedureResult(procedureComponent.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches build the same adapter; a null procedureComponent simply gives an adapter with
     * no step attached.
     */
    public static ComponentListenerAdapter createListenerAdapter(Context context, ProcedureComponent procedureComponent, ComponentListener externalListener) {

        if (procedureComponent != null) {
            return ComponentListenerAdapter.create(context, externalListener, procedureComponent);
        }

        return ComponentListenerAdapter.create(context, externalListener, null);
    }


    /**
     * Uses a converter registered under the procedure type and falls back to DefaultParamsConvert
     * when the load returns null. createProcedure does the same with a DefaultProcedure built from
     * the type.
     */
    public static ComponentParamsConvert createParamsConvert(String procedureType) {
        ComponentParamsConvert component = load(ComponentParamsConvert.class, procedureType);
        if (component != null) {
            return component;
        } else {
            return new DefaultParamsConvert();
        }
    }

    public static IProcedure createProcedure(String procedureType) {
        IProcedure component = load(IProcedure.class, procedureType);
        if (component != null) {
            return component;
        } else {
            return new DefaultProcedure(procedureType);
        }
    }

    /**
     * Returns whatever the service loader yields for the class and alias. Callers treat null as
     * "nothing registered".
     */
    public static <T> T load(Class<T> clazz, String alias) {
        return ServiceLoader.load(clazz, alias).get();
    }

    /**
     * 根据跳转信息
     */
    public static void navigate(Context context, String nextProcedureId, ProcedureComponent current, ComponentListener listener) {
        // Any exception, including one from GreatWallProgressHelper.start, becomes onFinish(101,
        // null). With a ComponentListenerAdapter as listener, that ends the flow and tears down
        // the current component.
        try {
            LOG.logInfo("Protocol.navigation procedureId " + nextProcedureId);
            LogReport.getInstance().report("2", Collections.singletonMap("procedureId", nextProcedureId));
            GreatWallProgressHelper.start(context, nextProcedureId, current, listener);
        } catch (Exception e) {
            LOG.logError("Protocol.navigation  " + e.getMessage());
            if (listener != null) {
                listener.onFinish(101, null);
            }
        }
    }

    /**
     * 跳转逻辑
     */
    public static void navigateByResult(Context context, ProcedureComponent current, ProcedureResult procedureResult, ComponentListener listener) {
        try {
            // 记得上报响应信息
            logResult(procedureResult);

            // 创建流程
            IProcedure procedure = Protocol.createProcedure(procedureResult.procedureType);

            // The component is looked up by the procedure's component key, not by procedureType
            // directly. A missing registration ends the flow with 101 instead of switching steps,
            // and this method leaves the current component untouched.
            Component next = load(Component.class, procedure.getComponentKey());
            if (next != null) {
                Protocol.executeNextComponent(context,
                        createParamsConvert(procedureResult.procedureType), current,
                        ProcedureComponent.create(procedure, procedureResult, next), listener);
            } else {
                if (listener != null) {
                    listener.onFinish(101, null);
                }
                LOG.logInfo("Protocol.navigation 2 " +
                        "component == null, ProcedureType: " + procedure.getAlias() + " RealType: "+ procedure.getComponentKey());
            }
        } catch (Exception e) {
            LOG.logError("Protocol.navigation 2 " + e.getMessage());
            if (listener != null) {
                listener.onFinish(101, null);
            }
        }
    }

    /**
     * Serialises the result with GsonUtils and sends it through LogReport. Failures are printed,
     * so logging never stops navigation.
     */
    public static void logResult(ProcedureResult content) {
        try {
            LogReport.getInstance().report("4", Collections.singletonMap("ProcedureResult", GsonUtils.toJsonLegacy(content)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
