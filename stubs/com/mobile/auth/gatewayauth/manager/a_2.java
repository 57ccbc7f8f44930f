package com.mobile.auth.gatewayauth.manager;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.r.c;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the base
 * of one carrier's number-auth task (a subclass per carrier, e.g. {@code com.mobile.auth.y.a_2}).
 * It holds the carrier's app id and key ({@link #b(String, String)}), the request timeout and the
 * context, ends a request with its answer or failure, and records each request's
 * {@link MonitorStruct} (to the log: the SDK's monitor server can't be had).
 */
public abstract class a_2 {
    private static final String TAG = "GatewayAuth";

    /** The carrier's app id, set by {@link #b(String, String)}. */
    protected volatile String a;
    /** The carrier's app key, set by {@link #b(String, String)}. */
    protected volatile String b;
    /** A request's timeout in ms, from the SDK's settings. */
    protected final long c;
    protected final Context d;
    /** The carrier's name in the SDK's records ("cm_ntyd" ...). */
    protected final String e;
    /** The vendor that serves this carrier, where one is named. */
    protected final String f;

    protected a_2(Context context, c config, String vendorSubKey, String vendorKey) {
        this.d = context;
        this.c = config.getRequestTimeoutMs();
        this.e = vendorSubKey;
        this.f = vendorKey;
    }

    /** Sets the task up (carrier SDK init). */
    public abstract void a();

    /** Drops or keeps what the task holds for the session. */
    public abstract void a(boolean keep);

    /** Asks for the SIM's masked number (the login code). */
    public abstract void d(RequestCallback callback, f_2 info);

    /** Asks for the one-tap login token. */
    public abstract void e(RequestCallback callback, f_2 info);

    /** Asks for the number verification token. */
    public abstract void f(RequestCallback callback, f_2 info);

    /** The carrier's app id and key. */
    public void b(String appId, String appKey) {
        this.a = appId;
        this.b = appKey;
    }

    /** A carrier's result code in the SDK's codes; a code the carrier doesn't map gives {@code label}. */
    public String a(String vendorCode, String label) {
        return label;
    }

    /** Records a finished request: its outcome, code and message. */
    protected void a(String code, String message, String data, boolean success, String extra, MonitorStruct struct) {
        struct.setEndTime(System.currentTimeMillis());
        struct.setSuccess(success);
        if (!success) {
            struct.setFailure(code, message);
            if (data != null && !data.isEmpty()) {
                struct.setCarrierFailedResultData(data);
            }
        }
        Log.i(TAG, String.valueOf(struct));
    }

    /** Ends a request with a failure: the carrier's code in the SDK's codes goes to the callback. */
    protected void a(RequestCallback callback, String code, String message, String data, String extra,
            MonitorStruct struct, String tag) {
        String sdkCode = a(code, code);
        a(sdkCode, message, data, false, extra, struct);
        if (callback != null) {
            callback.onError(sdkCode, message);
        }
    }

    /** One request's ids. */
    public static class f_2 {
        private final String requestId;
        private final String sessionId;

        public f_2(String requestId, String sessionId) {
            this.requestId = requestId;
            this.sessionId = sessionId;
        }

        public String a() {
            return requestId;
        }

        public String b() {
            return sessionId;
        }
    }

    /** A carrier's answer: the SIM's number, its sign-in token, the carrier's terms, until when it holds. */
    public static class e_2 {
        private String phoneNumber;
        private String protocolName;
        private String protocolUrl;
        private String token;
        private boolean valid;
        private String appKey;
        private String extra;
        private long expiresAt;

        public static Builder i() {
            return new Builder();
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getToken() {
            return token;
        }

        public String getProtocolName() {
            return protocolName;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        /** Whether the answer still holds at {@code now} (ms). */
        public boolean isValid(long now) {
            return valid && now < expiresAt;
        }

        public static class Builder {
            private final e_2 result = new e_2();

            public Builder b(String phoneNumber) {
                result.phoneNumber = phoneNumber;
                return this;
            }

            public Builder c(String protocolName) {
                result.protocolName = protocolName;
                return this;
            }

            public Builder d(String protocolUrl) {
                result.protocolUrl = protocolUrl;
                return this;
            }

            public Builder e(String token) {
                result.token = token;
                return this;
            }

            public Builder a(boolean valid) {
                result.valid = valid;
                return this;
            }

            public Builder a(String appKey) {
                result.appKey = appKey;
                return this;
            }

            public Builder f(String extra) {
                result.extra = extra;
                return this;
            }

            public Builder a(long expiresAt) {
                result.expiresAt = expiresAt;
                return this;
            }

            public e_2 a() {
                return result;
            }
        }
    }
}
