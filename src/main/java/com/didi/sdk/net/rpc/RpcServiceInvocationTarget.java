/*
 * Describes one proxied method call: the service interface, method and raw arguments, a per-call
 * copy of the properties, a replaceable URI and a process-wide sequence id. The constructor sorts
 * each non-null argument by its parameter annotations into query, body, path, matrix or cookie
 * entries. It keeps plain arguments other than callbacks for interceptor construction. unwrap then
 * collapses each entry list into a map, where a single unnamed entry expands into its fields and
 * repeated names gather into a list. These maps are built once, and nothing here rebuilds them
 * when the URI changes.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.CookieParameter;
import com.didi.sdk.net.rpc.annotation.MatrixParameter;
import com.didi.sdk.net.rpc.annotation.PathParameter;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class RpcServiceInvocationTarget {

    /**
     * Shared by all targets, so ids keep increasing from 1 even when calls are made on several
     * threads.
     */
    private static final AtomicLong sCounter = new AtomicLong();

    private final long mId;
    private final Gson mGson;

    private final Context mContext;
    /**
     * Not final because the deprecated setUri methods replace it; that affects getUri and toString
     * but none of the parameter maps.
     */
    private Uri mUri;
    private final Map<String, String> mProperties;

    private final Class<? extends RpcService> mClazz;
    private final Method mMethod; // eagerly initialized in constructor
    private final Object[] mArgs;
    
    /**
     * Holds only arguments with no annotations at all, minus callbacks and null-like values; the
     * dispatcher hands them to interceptor constructors.
     */
    private final List<Object> mUnannotatedArgs;

    private final Map<String, Object> mBodyParams; // eagerly initialized in constructor
    private final Map<String, Object> mPathParams; // eagerly initialized in constructor
    private final Map<String, Object> mQueryParams; // eagerly initialized in constructor
    private final Map<String, Object> mCookieParams; // eagerly initialized in constructor
    private final Map<String, Object> mMatrixParams; // eagerly initialized in constructor

    public RpcServiceInvocationTarget(Context context, Uri uri,
            Map<String, String> properties, Class<? extends RpcService> clazz,
            Method method, Object[] args) {
        mId = sCounter.incrementAndGet();
        mGson = new Gson();
        mContext = context;
        mUri = uri;
        // Copied so interceptors or handlers can edit this call's properties without touching the
        // dispatcher's map, which may be the immutable empty map.
        mProperties = new HashMap<String, String>(properties);
        mClazz = clazz;
        mMethod = method;
        mArgs = args;
        mUnannotatedArgs = new ArrayList<Object>();

        // One annotation array per declared parameter; a method without parameters gives length
        // zero, so mArgs, which the proxy then passes as null, is never indexed.
        Annotation[][] two = method.getParameterAnnotations();

        List<Entry<String, Object>> pathParams = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> queryParams = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> matrixParams = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> bodyParams = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> cookieParams = new ArrayList<Entry<String, Object>>();

        if (two != null && two.length > 0) {
            for (int i = 0; i < two.length; i++) {
                // null, JSONObject.NULL and Gson's JsonNull are skipped entirely, so they appear
                // in no map and not among the unannotated arguments.
                Object arg = mArgs[i];
                if (null == arg) {
                    continue;
                }
                if (JSONObject.NULL == arg) {
                    continue;
                }
                if (arg instanceof JsonNull &&
                        JsonNull.INSTANCE == (JsonNull) arg) {
                    continue;
                }
                // An argument with several parameter annotations is added under each of them;
                // other annotation types are ignored, and an argument carrying only those lands
                // nowhere.
                Annotation[] one = two[i];
                if (one != null && one.length > 0) {
                    for (int j = 0, size = one.length; j < size; j++) {
                        Annotation annotation = one[j];
                        Class<? extends Annotation> type = annotation
                                .annotationType();
                        if (QueryParameter.class.equals(type)) {
                            String key = ((QueryParameter) annotation).value();
                            queryParams.add(new AbstractMap.SimpleEntry<String, Object>(key, arg));
                        } else if (BodyParameter.class.equals(type)) {
                            String key = ((BodyParameter) annotation).value();
                            bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(key, arg));
                            
                        } else if (PathParameter.class.equals(type)) {
                            String key = ((PathParameter) annotation).value();
                            pathParams.add(new AbstractMap.SimpleEntry<String, Object>(key, arg));
                            
                        } else if (MatrixParameter.class.equals(type)) {
                            String key = ((MatrixParameter) annotation).value();
                            matrixParams.add(new AbstractMap.SimpleEntry<String, Object>(key, arg));
                            
                        } else if (CookieParameter.class.equals(type)) {
                            String key = ((CookieParameter) annotation).value();
                            cookieParams.add(new AbstractMap.SimpleEntry<String, Object>(key, arg));
                        }
                    }
                } else if (!(arg instanceof RpcCallback)) {
                    mUnannotatedArgs.add(arg);
                }
            }
        }
        mBodyParams = unwrap(bodyParams);
        mPathParams = unwrap(pathParams);
        mQueryParams = unwrap(queryParams);
        mCookieParams = unwrap(cookieParams);
        mMatrixParams = unwrap(matrixParams);
    }

    public long getId() {
        return mId;
    }

    public Context getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Replaces the uri of this {@link RpcServiceInvocationTarget} with
     * the specified one.
     * 
     * @param uri
     *            a new URI for the invocation target
     * @throws IllegalArgumentException if the uri is null
     */
    @Deprecated
    public void setUri(Uri uri) {
        if (null == uri) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }
        mUri = uri;
    }

    /**
     * Replaces the uri of this {@link RpcServiceInvocationTarget} with
     * the parsed form of the specified one.
     * 
     * @param uri
     *            a new URI for the invocation target
     * @throws IllegalArgumentException if the uri is null
     */
    @Deprecated
    public void setUri(String uri) {
        if (null == uri) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }
        setUri(Uri.parse(uri));
    }

    /**
     * Returns the live copy, so a change made by one interceptor is seen by later interceptors and
     * by the handler.
     */
    public Map<String, String> getProperties() {
        return mProperties;
    }

    public Class<? extends RpcService> getServiceClass() {
        return mClazz;
    }

    public Method getMethod() {
        return mMethod;
    }

    /**
     * The same array the proxy received, not a copy; it is null for a method without parameters.
     */
    public Object[] getArguments() {
        return mArgs;
    }

    /**
     * Builds a new array on each call, so changing it leaves this target untouched.
     */
    public Object[] getUnannotatedArguments() {
        return mUnannotatedArgs.toArray();
    }

    public Map<String, Object> getQueryParameters() {
        return mQueryParams;
    }

    public Map<String, Object> getMatrixParameters() {
        return mMatrixParams;
    }

    public Map<String, Object> getPathParameters() {
        return mPathParams;
    }

    public Map<String, Object> getCookieParameters() {
        return mCookieParams;
    }

    public Map<String, Object> getBodyParameters() {
        return mBodyParams;
    }

    /**
     * Joins URI, properties and interface.method with spaces and appends the raw arguments, e.g.
     * an empty property map and argument 5 give "{} com.example.Api.load([5])" after the URI.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mUri.toString());
        sb.append(" ");
        sb.append(mProperties.toString());
        sb.append(" ");
        sb.append(mClazz.getName());
        sb.append(".");
        sb.append(mMethod.getName());
        sb.append("(");
        sb.append(Arrays.toString(mArgs));
        sb.append(")");
        return sb.toString();
    }
    
    @SuppressWarnings("unchecked")
    private Map<String, Object> unwrap(List<Entry<String, Object>> entries) {
        // No entries give an empty sorted map, never null.
        if (entries.isEmpty()) {
            return new TreeMap<String, Object>();
        }
        // A lone entry with an empty name stands for a whole object whose top-level fields become
        // the parameters, sorted by name.
        if (1 == entries.size()) {
            Entry<String, Object> entry = entries.get(0);
            if (TextUtils.isEmpty(entry.getKey())) {
                Object value = entry.getValue();
                // A Map argument is copied into a TreeMap, which sorts its keys.
                if (value instanceof Map<?, ?>) {
                    return new TreeMap<String, Object>((Map<String, Object>) value);
                }
                Map<String, Object> map = new TreeMap<String, Object>();
                try {
                    // Other values go through Gson to JSON and then into org.json, so a bean's
                    // fields become entries and nested objects stay JSONObject or JSONArray; a
                    // value that is not a JSON object, such as a number, throws JSONException and
                    // leaves the map empty.
                    JSONObject object = new JSONObject(mGson.toJson(value));
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        map.put(key, object.get(key));
                    }
                } catch (JSONException ex) {
                    // ignored
                }
                return map;
            }
        }
        // Entries keep their first-seen order; among several entries an empty name is kept as an
        // ordinary key.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Map<String, List<Object>> groups = new HashMap<String, List<Object>>();
        for (Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            // A repeated name turns its value into a list: for (a,1), (a,2), (a,4) the first
            // repeat creates [1, 2] and stores it in groups, and the next appends to give [1, 2,
            // 4].
            if (map.containsKey(key)) {
                Object obj = map.get(key);
                List<Object> list;
                if (groups.containsKey(key)) {
                    list = groups.get(key);
                } else {
                    list = new ArrayList<Object>();
                    list.add(obj);
                    groups.put(key, list);
                }
                list.add(entry.getValue());
                map.put(key, list);
            } else {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
