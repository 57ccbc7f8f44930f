/*
 * Keeps local usage logs in shared preferences, one JSON array per event kind. Each record method
 * builds a timestamped event and passes it to appendEvent under its own preference key.
 * appendEvent reads the stored array, adds the event and writes the whole array back. Event
 * timestamps are converted from milliseconds to whole seconds.
 */
package com.brirara.android;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class UsdkUsageCounter {
    /**
     * The shared Gson instance from SdkUtils, used both to read and to write every event list.
     */
    public static Gson gson = SdkUtils.getGson();

    public static class InitEvent {
        public long timestampSeconds;
        public String locale;

        public InitEvent(long timestampMillis, String locale) {
            // The conversion truncates. For example, 12999 ms becomes 12 s. The same conversion is
            // done in every event constructor below.
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.locale = locale;
        }
    }

    public static class AuthenticateEvent {
        public long timestampSeconds;
        public String directoryServerId;
        public String sdkTransId;

        public AuthenticateEvent(long timestampMillis, String directoryServerId, String sdkTransId) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.directoryServerId = directoryServerId;
            this.sdkTransId = sdkTransId;
        }
    }

    public static class CreateTransactionEvent {
        public long timestampSeconds;
        public String directoryServerId;
        public String messageVersion;
        public String sdkTransId;

        public CreateTransactionEvent(long timestampMillis, String directoryServerId, String messageVersion, String sdkTransId) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.directoryServerId = directoryServerId;
            this.messageVersion = messageVersion;
            this.sdkTransId = sdkTransId;
        }
    }

    public static class BehavioralMetricsEvent {
        public long timestampSeconds;
        public String sdkTransId;
        public String issuerId;
        public String acsRefNumber;
        public String fieldId;

        public BehavioralMetricsEvent(long timestampMillis, String sdkTransId, String issuerId, String acsRefNumber, String fieldId) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
            this.issuerId = issuerId;
            this.acsRefNumber = acsRefNumber;
            this.fieldId = fieldId;
        }
    }

    public static class GetAuthenticationRequestParametersEvent {
        public long timestampSeconds;
        public String sdkTransId;

        public GetAuthenticationRequestParametersEvent(long timestampMillis, String sdkTransId) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
        }
    }

    public static class LocalBioAuthEvent {
        public long timestampSeconds;
        public String sdkTransId;
        public String issuerId;
        public String acsRefNumber;
        public String result;
        public String reason;

        public LocalBioAuthEvent(long timestampMillis, String sdkTransId, String issuerId, String acsRefNumber, String result, String reason) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
            this.issuerId = issuerId;
            this.acsRefNumber = acsRefNumber;
            this.result = result;
            this.reason = reason;
        }
    }


    /**
     * The same event shape is stored under two keys: one for a device cookie sent and one for a
     * device cookie persisted.
     */
    public static class DeviceCookieEvent {
        public long timestampSeconds;
        public String sdkTransId;
        public String issuerId;
        public String acsRefNumber;

        public DeviceCookieEvent(long timestampMillis, String sdkTransId, String issuerId, String acsRefNumber) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
            this.issuerId = issuerId;
            this.acsRefNumber = acsRefNumber;
        }
    }

    public static class DoChallengeEvent {
        public long timestampSeconds;
        public String sdkTransId;
        public String acsRefNumber;
        public String acsTransactionId;
        public String threeDsServerTransactionId;
        public String acsUrl;

        public DoChallengeEvent(long timestampMillis, String sdkTransId, String acsRefNumber, String acsTransactionId, String threeDsServerTransactionId, String acsUrl) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
            this.acsRefNumber = acsRefNumber;
            this.acsTransactionId = acsTransactionId;
            this.threeDsServerTransactionId = threeDsServerTransactionId;
            this.acsUrl = acsUrl;
        }
    }

    /**
     * Unlike the other events, no record method in this class creates this event.
     */
    public static class CloseEvent {
        public long timestampSeconds;
        public String sdkTransId;

        public CloseEvent(long timestampMillis, String sdkTransId) {
            this.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(timestampMillis);
            this.sdkTransId = sdkTransId;
        }
    }

    // Appends the event to the JSON list stored under the given preference key
    public final <T> void appendEvent(Context context, String name, T event, TypeToken<List<T>> typeToken) {
        String jsonString = SdkUtils.getPrefs(context).getString(name, null);
        List<T> list;
        // A key with nothing stored starts a new list, so the first event under a key produces a
        // one-element array.
        if (jsonString == null) {
            list = new ArrayList<T>();
        } else {
            // The TypeToken carries the concrete element type, which generics erase at runtime.
            // Without it, Gson would read the stored elements back as generic maps rather than
            // event objects.
            list = gson.fromJson(jsonString, typeToken.getType());
        }
        list.add(event);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // later read in this process therefore already sees the new event.
        SdkUtils.getPrefs(context).edit()
                .putString(name, gson.toJson(list))
                .apply();

    }

    public void recordInit(Context context, String locale) {
        // Each record method passes an anonymous TypeToken subclass so that the full List of event
        // type is kept for Gson.
        appendEvent(context, "initializeMethod",
                (new InitEvent(System.currentTimeMillis(), locale)),
                new TypeToken<List<InitEvent>>() {
                });
    }

    public void recordAuthenticate(Context context, String directoryServerId, String sdkTransId) {
        appendEvent(context, "authenticateMethod",
                (new AuthenticateEvent(System.currentTimeMillis(), directoryServerId, sdkTransId)),
                new TypeToken<List<AuthenticateEvent>>() {
                });
    }

    public void recordCreateTransaction(Context context, String directoryServerId, String messageVersion, String sdkTransactionId) {
        appendEvent(context, "createTransactionMethod",
                (new CreateTransactionEvent(System.currentTimeMillis(), directoryServerId, messageVersion, sdkTransactionId)),
                new TypeToken<List<CreateTransactionEvent>>() {
                });
    }

    public void recordBehavioralMetrics(Context context, String sdkTransId, String issuerId, String acsRefNumber, String fieldId) {
        appendEvent(context, "sca.behavioralMetricsCaptured",
                (new BehavioralMetricsEvent(System.currentTimeMillis(), sdkTransId, issuerId, acsRefNumber,
                        fieldId)),
                new TypeToken<List<BehavioralMetricsEvent>>() {
                });
    }

    public void recordGetAuthenticationRequestParameters(Context context, String sdkTransId) {
        appendEvent(context, "getAuthenticationRequestParametersMethod",
                (new GetAuthenticationRequestParametersEvent(System.currentTimeMillis(), sdkTransId)),
                new TypeToken<List<GetAuthenticationRequestParametersEvent>>() {
                });
    }

    public void recordDeviceCookieSent(Context context, String sdkTransId, String issuerId, String acsRefNumber) {
        appendEvent(context, "sca.deviceCookieSent",
                (new DeviceCookieEvent(System.currentTimeMillis(), sdkTransId, issuerId, acsRefNumber)),
                new TypeToken<List<DeviceCookieEvent>>() {
                });
    }

    public void recordDeviceCookiePersisted(Context context, String sdkTransId, String issuerId, String acsRefNumber) {
        appendEvent(context, "sca.deviceCookiePersisted",
                (new DeviceCookieEvent(System.currentTimeMillis(), sdkTransId, issuerId, acsRefNumber)),
                new TypeToken<List<DeviceCookieEvent>>() {
                });
    }

    public void recordDoChallenge(Context context, String sdkTransId, String acsRefNumber, String acsTransactionId, String threeDsServerTransactionId, String acsUrl) {
        appendEvent(context, "doChallengeMethod",
                (new DoChallengeEvent(System.currentTimeMillis(), sdkTransId, acsRefNumber, acsTransactionId,
                        threeDsServerTransactionId, acsUrl)),
                new TypeToken<List<DoChallengeEvent>>() {
                });
    }

}
