/*
 * Turns a RequestContext into JSON strings of stage timings. buildContextJson gives one object for
 * the whole request. buildHttpCallsJson gives an array with an entry for a failed TransCall plus
 * one per HttpCall attempt. Both fill timings through putTransTimings or putHttpTimings and strip
 * negative numbers with removeNegativeValues. They then add error text from describeError, an
 * address and, for HTTP, an HTTP-DNS flag. Exceptions while building are printed, and the JSON
 * built so far is returned.
 */
package com.didiglobal.rabbit.stat;

import com.didiglobal.rabbit.Rabbit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分段耗时 Util
 */
class StageUtil {

    public StageUtil() {
    }

    /**
     * Drops Integer or Long values below zero, so unknown stages such as -1 are left out; other
     * types are kept. Removing inside the loop works because names was taken as a separate array
     * before the loop began.
     */
    public static void removeNegativeValues(JSONObject object) throws JSONException {
        JSONArray names = object.names();
        int length = names.length();
        for (int i = 0; i < length; i++) {
            String name = (String) names.get(i);
            Object value = object.get(name);
            if (value != null) {
                if (value instanceof Integer) {
                    if ((int) value < 0) {
                        object.remove(name);
                    }
                }
                if (value instanceof Long) {
                    if ((long) value < 0) {
                        object.remove(name);
                    }
                }
            }
        }
    }

    /**
     * JSON keys of the report. TYPE is 0 for a trans entry and 1 for an HTTP entry.
     */
    public static final String TYPE = "type";
    public static final String IP = "ip";
    public static final String ERROR = "error";
    public static final String HD = "hd";
    public static final String Q_WAIT = "q_wait";
    public static final String ICP_REQ = "icp_req";
    public static final String ICP_RESP = "icp_resp";
    public static final String NET_ICP_REQ = "net_icp_req";
    public static final String NET_ICP_RESP = "net_icp_resp";

    public static final String REQ = "req";
    public static final String RESP = "resp";
    public static final String DNS = "dns";
    public static final String CONN = "conn";
    public static final String TLS = "tls";
    public static final String RESP_WAIT = "resp_wait";
    public static final String CB = "cb";

    /**
     * computeTimings yields the connect cost in slot 0 and TLS in slot 1. The response cost is
     * computed once and also passed to computeWaitCost.
     */
    public static void putHttpTimings(HttpCall call, JSONObject json) throws JSONException {
        json.put(DNS, call.computeDnsCost());
        long[] time = call.computeTimings();
        json.put(CONN, time[0]);
        json.put(TLS, time[1]);
        json.put(NET_ICP_REQ, call.computeConnectCost());
        json.put(REQ, call.computeRequestCost());
        json.put(RESP_WAIT, call.computeReadCost());
        long respCost = call.computeResponseCost();
        json.put(RESP, respCost);
        json.put(NET_ICP_RESP, call.computeWaitCost(respCost));
    }

    /**
     * Trans timings carry no DNS, connect, TLS or response-wait keys.
     */
    public static void putTransTimings(TransCall call, JSONObject json) throws JSONException {
        json.put(NET_ICP_REQ, call.getNetRequestCost());
        json.put(REQ, call.getRequestCost());
        json.put(RESP, call.getResponseCost());
        json.put(NET_ICP_RESP, call.getNetResponseCost());
    }

    /**
     * Reduces the exception, after OmgNpUtil.unwrapException, to a short string. For a socket
     * timeout it is the toString text with the stretch between "from" and "after" cut out; for
     * anything else it is the class name. The string is empty when there is no exception.
     */
    public static String describeError(HttpCall call) {
        String errorDetail = "";
        IOException exception = call.getException();
        if (exception != null) {
            Exception cause = OmgNpUtil.unwrapException(exception);
            if (cause instanceof SocketTimeoutException) {
                try {
                    // "... failed to connect to /<addr> from /<addr> after 3000ms": drop the part between "from" and "after"
                    String s = cause.toString();
                    // split keeps the text before the first "from" and between the first and
                    // second "after". Without both words, only the class name is kept.
                    if (s.contains("from") && s.contains("after")) {
                        String start = s.split("from")[0];
                        String end = "after" + s.split("after")[1];
                        s = start + end;
                    } else {
                        s = cause.getClass().getName();
                    }
                    errorDetail = s;
                } catch (Throwable e) {
                    // A failure while trimming still yields a string, built from the caught error.
                    errorDetail = "错了：" + e;
                }
            } else {
                errorDetail = cause.getClass().getName();
            }
        }
        return errorDetail;
    }

    /**
     * 每次尝试生成一条记录的 JSON 数组
     */
    public static String buildHttpCallsJson(RequestContext requestContext) {

        JSONArray array = new JSONArray();

        try {
            {
                TransCall trans = requestContext.getTransCall();
                // A trans entry is added only when the TransCall ended in failed_trans. Its error
                // is the DGCode and its address is the trans sender's.
                boolean isTransError = trans.getState() == TransCall.TransState.failed_trans;
                if (isTransError) {
                    JSONObject object = new JSONObject();
                    object.put(TYPE, 0);
                    putTransTimings(trans, object);
                    removeNegativeValues(object);
                    object.put(ERROR, "DGCode=" + trans.getErrorCode());
                    object.put(IP, Rabbit.INSTANCE.getConfig().getTransSender().getConnectAddress());
                    array.put(object);
                }
            }


            List<HttpCall> httpCalls = requestContext.getHttpCalls();
            // One entry per recorded attempt, in list order. Timings are stripped of negatives
            // before ERROR, IP and HD are added.
            for (int i = 0; i < httpCalls.size(); i++) {
                JSONObject object = new JSONObject();
                object.put(TYPE, 1);

                HttpCall httpCall = httpCalls.get(i);
                putHttpTimings(httpCall, object);

                removeNegativeValues(object);

                Throwable exception = httpCall.getException();

                if (exception != null) {
                    String error = describeError(httpCall);
                    object.put(ERROR, error);
                }

                InetAddress httpCallInetAddress = httpCall.getConnectInfo().remoteAddress;

                if (httpCallInetAddress != null) {
                    object.put(IP, httpCallInetAddress.getHostAddress());
                }

                object.put(HD, httpCall.isHttpDns() ? 1 : 0);

                array.put(object);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        array.toString();
        return array.toString();
    }

    public static String buildContextJson(RequestContext requestContext) {
        JSONObject contextJson = new JSONObject();
        try {
            boolean isTrans = requestContext.isTrans();
            // TYPE follows isTrans: 0 for trans, otherwise 1.
            contextJson.put(TYPE, isTrans ? 0 : 1 - 0);

            contextJson.put(Q_WAIT, requestContext.getQueueWait());
            contextJson.put(ICP_REQ, requestContext.getWaitTime());

            HttpCall httpCall = requestContext.getHttpCall();

            if (isTrans) {
                putTransTimings(requestContext.getTransCall(), contextJson);
            } else {
                putHttpTimings(httpCall, contextJson);
            }

            // These can be negative, for example -1 from getResponseWait with no end stamp, and
            // are then removed with the other timings.
            contextJson.put(ICP_RESP, requestContext.getResponseWait());
            contextJson.put(CB, requestContext.getQueueTime());

            removeNegativeValues(contextJson);

            // Error priority: canceled comes first. Any trans request, or an HTTP call without an
            // exception, gets success. Otherwise the value is describeError's text.
            if (requestContext.isCanceled()) {
                contextJson.put(ERROR, "isCanceled");
            } else {
                if (requestContext.isTrans() || httpCall.getException() == null) {
                    contextJson.put(ERROR, "success");
                } else {
                    String error = describeError(httpCall);
                    contextJson.put(ERROR, error);
                }
            }

            if (isTrans) {
                contextJson.put(IP, Rabbit.INSTANCE.getConfig().getTransSender().getConnectAddress());
            } else {
                InetAddress httpCallInetAddress = httpCall.getConnectInfo().remoteAddress;
                if (httpCallInetAddress != null) {
                    contextJson.put(IP, httpCallInetAddress.getHostAddress());
                }
                contextJson.put(HD, httpCall.isHttpDns() ? 1 : 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        contextJson.toString();
        return contextJson.toString();
    }

}
