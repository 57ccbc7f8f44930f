/*
 * Wraps the external listener for one flow step and turns that step's finish callback into either
 * the next navigation or the end of the flow. Step results are gathered into resultJson under each
 * procedure's route name. When the delegate passed in is itself an adapter, the new adapter takes
 * over its resultJson and its inner listener. A chain of steps therefore shares one JSON object
 * and always reports to the outermost listener. Codes 100 and 101, the flow-end component and a
 * failed navigation each close the current component and hand the collected JSON to the delegate.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;

import com.didi.greatwall.frame.component.act.GreatWallEndFlowProcedureComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件回调适配
 * 1 上报当前组件结果
 * 2 获取下一个组件以做跳转
 * 3 拼接现有的结果
 * 4 关闭当前组件
 */
public class ComponentListenerAdapter implements ComponentListener {
    public static GLogger LOG = GLogger.createDefault();
    public final Context context;
    public final ProcedureComponent procedureComponent;
    public final ComponentListener delegate;
    public final JSONObject resultJson;

    public ComponentListenerAdapter(Context context, ComponentListener delegate, ProcedureComponent procedureComponent) {
        this.context = context;
        this.procedureComponent = procedureComponent;
        // Unwrapping keeps the delegate from ever being an adapter. Nested steps therefore never
        // wrap each other, and every step's output lands in the same resultJson.
        if (delegate instanceof ComponentListenerAdapter) {
            ComponentListenerAdapter listenerAdapter = (ComponentListenerAdapter) delegate;
            this.resultJson = listenerAdapter.getResultJson();
            this.delegate = listenerAdapter.getListener();
        } else {
            this.resultJson = new JSONObject();
            this.delegate = delegate;
        }
    }

    /**
     * callback 需要拼接 json 情况
     */
    @Override
    public void onFinish(int finalResultCode, JSONObject json) {

        // Either code ends the flow at once and tears down the current component first. After the
        // mapping, the delegate receives the accumulated resultJson, while the json argument only
        // reaches report.
        if (finalResultCode == 101 ||
                finalResultCode == 100) {

            if(procedureComponent != null && procedureComponent.getComponent() != null) {
                Component current = procedureComponent.getComponent();
                ComponentExecutor.pauseAndStop(current);
                ComponentExecutor.destroy(current);
            }

            // 100 回调为 2, 101 回调为 4
            if (finalResultCode != 101) {
                finalResultCode = 2;
            } else {
                finalResultCode = 4;
            }

            report(finalResultCode, json);
            delegate.onFinish(finalResultCode, resultJson);
            LOG.logInfo("ComponentListenerAdapter " +
                    "finish resultCode: " + finalResultCode + " json : " + (resultJson!= null?resultJson.toString() :""));

        } else {
            // 首先拿到当前组件对象的返回值
            if (json != null) {
                try {
                    // Results are keyed by route name, so a later step with the same route name
                    // replaces the earlier entry. A null procedureComponent or procedure throws
                    // here; the exception is swallowed and the JSON is left unchanged.
                    resultJson.put(procedureComponent.getProcedure().getRouteName(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The flow-end component is not passed through report. The delegate gets the whole
            // resultJson between pauseAndStop and destroy, so the component is stopped but not yet
            // destroyed during that callback.
            if (procedureComponent != null

                    && procedureComponent.getComponent() instanceof GreatWallEndFlowProcedureComponent
            ) {

                // 流程结束组件
                Component current = procedureComponent.getComponent();

                ComponentExecutor.pauseAndStop(current);

                // 将整个 json 全部回调
                delegate.onFinish(
                        finalResultCode, resultJson);

                ComponentExecutor.destroy(current);

                LOG.logInfo("ComponentListenerAdapter " +
                        "end resultCode: " + finalResultCode + " json : " + (resultJson!= null?resultJson.toString() :""));

            } else {

                // Any other step is first reported with its own code and json, then navigation
                // starts. Protocol.navigate catches its own errors and calls this adapter back
                // with 101. A failed navigation therefore re-enters onFinish through the branch
                // above and ends the flow with 4.
                report(finalResultCode, json);

                // 继续执行其他逻辑
                try {
                    // 根据当前流程结果的跳转信息, 启动下一个组件
                    Protocol.navigate(context,
                            procedureComponent.getResult().procedureParam.nextProcedureId, procedureComponent, this);

                    // Logging has its own try, so a failure reading the next id or the alias
                    // cannot reach the outer catch and end the flow after navigate has already
                    // been called.
                    try{
                        LOG.logInfo("ComponentListenerAdapter " +
                                "execute next component nextProcedureId: " + procedureComponent.getResult().procedureParam.nextProcedureId +
                                " currentComponent : " + procedureComponent.getProcedure().getAlias());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    LOG.logError("ComponentListenerAdapter onFinish => " + e.getMessage());
                    if (procedureComponent != null && procedureComponent.getComponent() != null) {
                        Component current = procedureComponent.getComponent();
                        ComponentExecutor.pauseAndStop(current);
                        ComponentExecutor.destroy(current);
                    }
                    if (delegate != null) {
                        // If navigating to the next step throws, the flow ends with code 4 and the
                        // JSON collected so far.
                        delegate.onFinish(4, resultJson);
                    }
                }
            }
        }
    }

    /**
     * Forwards to the procedure's reportResult. Any exception, including one from a null
     * procedureComponent, is printed and dropped, so reporting errors never reach onFinish.
     */
    public final void report(int status, JSONObject json) {
        try {
            procedureComponent.getProcedure().reportResult(status, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ComponentListenerAdapter create(Context context, ComponentListener delegate, ProcedureComponent procedureComponent) {
        return new ComponentListenerAdapter(context, delegate, procedureComponent);
    }

    /**
     * Boxed Double, Integer, Boolean and Float values are turned into primitives through toString
     * and parse, so the matching put overload is used. For example, Integer 5 becomes "5" and then
     * int 5, and a Float goes in as a double. Everything else goes through put(String, Object). A
     * JSONException, such as one from a NaN double, is printed and the put is skipped.
     */
    public static void putValue(JSONObject jsonObject, String key, Object value) {
        try {
            if (value instanceof Double) {
                double realValue = Double.parseDouble(value.toString());
                jsonObject.put(key, realValue);
            } else if (value instanceof Integer) {
                int realValue = Integer.parseInt(value.toString());
                jsonObject.put(key, realValue);
            } else if (value instanceof Boolean) {
                boolean realValue = Boolean.parseBoolean(value.toString());
                jsonObject.put(key, realValue);
            } else if (value instanceof Float) {
                float realValue = Float.parseFloat(value.toString());
                jsonObject.put(key, realValue);
            } else {
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ComponentListener getListener() {
        return delegate;
    }

    public JSONObject getResultJson() {
        return resultJson;
    }
}
